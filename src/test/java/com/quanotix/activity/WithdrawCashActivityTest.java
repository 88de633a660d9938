/*
 * Drives the withdraw form with setup, type, text, opened, loaded and next, imported from
 * RechargeWithdrawActivityTest. One test walks the validation prompts in order, then sends OPT 144
 * with the chosen card's bank id, the amount and the encrypted pay password. The other starts from
 * an empty card list in OPT 145, adds a card through AlterCreditActivity with OPT 131, and opens
 * the withdraw records.
 */
package com.quanotix.activity;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.*;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.engine.DataHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawCashActivityTest extends ServerTestBase {

	private WithdrawCashActivity a;

	/**
	 * The form checks card, amount and password in that order, so each call shows which check is
	 * the first to fail.
	 */
	private void send(String toast) {
		a.findViewById(R.id.withdraw_ok).performClick();
		assertEquals(toast, toast());
	}

	@Test
	public void withdrawToTheChosenCard() {
		var c = setup(WithdrawCashActivity.class, null);
		a = c.get();
		send("请选择银行卡");
		((Spinner) a.findViewById(R.id.withdraw_spinner)).setSelection(2);
		settle();
		assertEquals("银行名称：工商银行\n账号：6222020200005678\n收款人：张三", text(a, R.id.withdraw_bk_info));
		send("请输入提现金额");
		type(a, R.id.withdraw_amount, "100");
		send("请输入交易密码");
		// the password field shows once the user comes back from setting a trade password
		a.findViewById(R.id.setTransPass).performClick();
		opened(a, AccountSecurityActivity.class);
		// Pausing and resuming reloads the form, which makes the password field appear.
		loaded(() -> c.pause().resume());
		type(a, R.id.withdraw_pw, "123456");
		a.findViewById(R.id.withdraw_ok).performClick();
		var sent = request("144");
		assertEquals("72", sent.get("bankId"));
		assertEquals("100", sent.get("amount"));
		assertEquals(DataHandler.encrypt3DES("123456"), sent.get("payPassword"));
		waitFor(a::isFinishing);
		assertEquals("提现成功！", toast());
	}

	@Test
	public void withoutACardTheUserAddsOneAndSeesTheRecords() {
		server.reply("145", "{\"error\":-1,\"userBalance\":0,\"withdrawalAmount\":0,\"bankList\":[]}");
		a = setup(WithdrawCashActivity.class, null).get();
		// With no card the send button is disabled, so only adding a card can continue.
		assertFalse(a.findViewById(R.id.withdraw_ok).isEnabled());
		a.findViewById(R.id.bindBankCard).performClick();
		Activity add = Robolectric.buildActivity(AlterCreditActivity.class, next(a)).setup().get();
		type(add, R.id.bank_name, "招商银行");
		type(add, R.id.account, "6225880100001234");
		type(add, R.id.account_name, "张三");
		add.findViewById(R.id.ok).performClick();
		assertEquals("6225880100001234", request("131").get("account"));
		waitFor(add::isFinishing);
		a.findViewById(R.id.top_right_ll).performClick();
		ListView list = Robolectric.buildActivity(WithdrawRecordActivity.class, next(a)).setup().get().findViewById(R.id.listView);
		waitFor(() -> list.getCount() == 1);
		// Records come from a later asynchronous reply, so the single row is awaited before its
		// text is matched.
		assertTrue(((String) list.getItemAtPosition(0)).matches("提现金额：500.00元\n时间：.+  状态：已到账"));
	}
}
