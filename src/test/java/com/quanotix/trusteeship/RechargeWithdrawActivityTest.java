/*
 * Tests RechargeWithdrawActivity in both modes and holds the static helpers the other trusteeship
 * and update tests import. setup and loaded wait out the loading dialog, next and opened consume
 * started intents, and msg and ok act on the latest dialog. finishesLater checks a finish held
 * back by a delay. The withdraw tests check the amount limits and the replies that lead to a card,
 * account or authorization step.
 */
package com.quanotix.trusteeship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.*;

import com.quanotix.R;
import com.quanotix.ServerTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class RechargeWithdrawActivityTest extends ServerTestBase {

	static RechargeWithdrawActivity open(boolean recharge) {
		return setup(RechargeWithdrawActivity.class, new Intent().putExtra("isRechange", recharge)).get();
	}

	public static <T extends Activity> ActivityController<T> setup(Class<T> cls, Intent it) {
		var c = Robolectric.buildActivity(cls, it);
		// setup runs the whole create-to-resume sequence and returns only once the loading dialog
		// it shows is gone.
		loaded(c::setup);
		return c;
	}

	// runs the action and waits for the loading dialog it shows to go
	public static void loaded(Runnable action) {
		// n is the index the action's first dialog will get: with two dialogs shown earlier, it
		// waits on the third. The action must show a dialog, or get(n) has no element to return.
		int n = ShadowDialog.getShownDialogs().size();
		action.run();
		waitFor(() -> !ShadowDialog.getShownDialogs().get(n).isShowing());
	}

	public static String text(Activity a, int id) {
		// Appending "" turns the CharSequence into a String for assertEquals.
		return ((TextView) a.findViewById(id)).getText() + "";
	}

	// the latest dialog's message
	public static String msg() {
		return ((TextView) dialog().findViewById(R.id.dialog_msg)).getText() + "";
	}

	public static void ok() {
		dialog().findViewById(R.id.dialog_ok).performClick();
	}

	public static Intent next(Activity a) {
		// Waits before taking, since the start may follow a reply; getNextStartedActivity then
		// removes the intent, so each intent is read once.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	public static Intent opened(Activity a, Class<?> c) {
		Intent it = next(a);
		// Fails on an implicit intent, whose component is null.
		assertEquals(c.getName(), it.getComponent().getClassName());
		return it;
	}

	public static void finishesLater(Activity a) {
		assertFalse(a.isFinishing());
		// A screen that finishes by itself must not do so at once, but within 500 ms of
		// main-looper time.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(a.isFinishing());
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void commit(Activity a, String amount) {
		type(a, R.id.withdraw_amount, amount);
		a.findViewById(R.id.withdraw_ok).performClick();
	}

	@Test
	public void rechargeOpensThePaymentPage() {
		RechargeWithdrawActivity a = open(true);
		assertEquals("12000.50", text(a, R.id.totalAmount));
		assertEquals("10000.00", text(a, R.id.restAmount));
		commit(a, "100");
		assertEquals("100", request("203").get("amount"));
		Intent it = opened(a, WebViewPaymentActivity.class);
		assertTrue(it.getStringExtra("html").contains("充值</form>"));
		assertEquals("充值", it.getStringExtra("type"));
		finishesLater(a);
	}

	@Test
	public void withdrawRefusesMoreThanTheWithdrawableAmount() {
		RechargeWithdrawActivity a = open(false);
		assertEquals("本次最高可提现金额：8000.00元", text(a, R.id.available_amount));
		commit(a, ".");
		assertEquals("请输入正确的提现金额", toast());
		// 8000.01 is refused against the 8000.00 shown as the most withdrawable, while 8000 passes
		// and sends request 144 once with type 1.
		commit(a, "8000.01");
		assertEquals("提现金额超出可提金额，请重新输入", toast());
		commit(a, "8000");
		assertEquals("1", request("144").get("type"));
		assertEquals(1, count("144"));
	}

	@Test
	public void balanceRepliesOfferCardAccountAndAuthorization() {
		// For -320 the dialog shows the server's msg and leads to request 172, while -31 and -32
		// show their own text. After OK, -31 opens OpenPayActivity with no request, and the others
		// open WebViewPaymentActivity after request 172 or 202.
		String[][] cases = { { "-320", "请先绑定", "172" }, { "-31", "您还未开通托管账户，是否开通？", null },
				{ "-32", "您尚未签约授权", "202" } };
		for (String[] c : cases) {
			server.reply("145", "{\"error\":" + c[0] + ",\"msg\":\"请先绑定\"}");
			RechargeWithdrawActivity a = open(true);
			assertEquals(c[1], msg());
			ok();
			opened(a, c[2] == null ? OpenPayActivity.class : WebViewPaymentActivity.class);
			assertTrue(c[2] == null || count(c[2]) == 1);
		}
	}
}
