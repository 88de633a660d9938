/*
 * Runs recharge, bid, repayment and withdrawal with TrusteeshipMgr set to IPS_PNR. Each must reach
 * the plugin through the intent IPSp2pPluginAssist starts, with the expected business code and
 * fields. The helpers play both sides: plugin reads the intent the screen started, and answer
 * delivers the plugin's reply back through onNewIntent. answer then checks the toast, the
 * broadcast, the result and the delayed finish.
 */
package com.quanotix.trusteeship;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.activity.*;
import com.quanotix.engine.DataHandler;

import java.util.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class IPSManagerTest extends ServerTestBase {

	@Before
	public void ips() {
		TrusteeshipMgr.platform = TrusteeshipMgr.PayPlatform.IPS_PNR;
	}

	@After
	public void reset() {
		// platform is a static field, so it is put back after each test; otherwise the IPS choice
		// would leak into tests that run later.
		TrusteeshipMgr.platform = TrusteeshipMgr.PayPlatform.SHUANGQIAN;
	}

	// the extras of the plugin's intent that the screen started
	static Bundle plugin(Activity a, int code) {
		Intent it = next(a);
		assertEquals("com.ips.p2p.action.BUSINESS", it.getAction());
		assertEquals("com.ips.p2p", it.getPackage());
		// A missing businessCode reads as 0, which fails against every code these tests pass.
		assertEquals(code, it.getIntExtra("businessCode", 0));
		return it.getExtras();
	}

	static void answer(ActivityController<? extends Activity> c, String toast, String action) {
		// an extra without a value is passed over
		c.newIntent(new Intent().putExtra("a", (String) null).putExtra("resp", "MG00000F"));
		assertEquals(toast, toast());
		var sent = shadowOf(c.get().getApplication()).getBroadcastIntents();
		// Only the last broadcast counts, whatever others came before it.
		assertEquals(action, sent.get(sent.size() - 1).getAction());
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		finishesLater(c.get());
	}

	@Test
	public void rechargeGoesToThePlugin() {
		var c = setup(RechargeWithdrawActivity.class, new Intent().putExtra("isRechange", true));
		commit(c.get(), "100");
		assertEquals("1", request("203").get("app"));
		// only the non-blank "p" fields
		assertEquals(Set.of("pTrdAmt", "pIpsAcctNo", "businessCode"), plugin(c.get(), 101).keySet());
		answer(c, "充值成功", "com.quanotix.refresh_user");
	}

	@Test
	public void bidAndRepaymentGoToThePlugin() {
		var bid = Robolectric.buildActivity(TenderBidSeekActivity.class).setup();
		waitFor(() -> bid.get().findViewById(R.id.toBid).isEnabled());
		bid.get().findViewById(R.id.toBid).performClick();
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("B2001", plugin(bid.get(), 104).getString("pMerBillNo"));
		answer(bid, "投标成功", "com.quanotix.refresh_index");

		var repay = Robolectric.buildActivity(BorrowBillDetailActivity.class, new Intent().putExtra("billId", "B")).setup();
		request("88");
		settle();
		repay.get().findViewById(R.id.btn_paybill).performClick();
		assertEquals("888.85", plugin(repay.get(), 105).getString("pRepayAmt"));
		// Cleared first, so the assertTrue after the reply shows that the reply itself set the
		// flag.
		DataHandler.update = false;
		answer(repay, "还款受理中", "com.quanotix.refresh_user");
		assertTrue(DataHandler.update);
	}

	@Test
	public void repliesThatDoNotReachThePlugin() {
		RechargeWithdrawActivity a = open(false);
		// An error of -1 with a blank pMemo gives the parameter-failure toast instead of a plugin
		// launch; -31 next asks to open an IPS account.
		server.reply("144", "{\"error\":-1,\"pMemo\":\" \"}");
		commit(a, "100");
		waitFor(() -> "环讯业务参数构造失败，请重试".equals(toast()));
		server.reply("144", "{\"error\":-31}");
		commit(a, "100");
		waitFor(() -> dialog().isShowing());
		assertEquals("检测到您尚未开户，立即开户？", msg());
		ok();
		opened(a, OpenIpsAccountActivity.class);
		// Accepting the account dialog also finishes the withdraw screen after the delay.
		finishesLater(a);
	}
}
