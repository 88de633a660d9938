/*
 * Checks the withdraw replies that show a message instead of a payment page: a plain accepted
 * toast, a failed authorization, and a missing escrow account that leads to OpenPayActivity.
 */
package com.quanotix.trusteeship;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;

import com.quanotix.ServerTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PayManagerTest extends ServerTestBase {

	@Test
	public void repliesWithoutAPaymentPage() {
		var a = open(false);
		server.reply("144", "{\"error\":-1,\"msg\":\"提现已受理\"}");
		loaded(() -> commit(a, "100"));
		assertEquals("提现已受理", toast());
		// a failed authorization leaves the screen open with its message
		server.reply("144", "{\"error\":-32,\"msg\":\"\"}");
		server.reply("202", "{\"error\":-5,\"msg\":\"授权失败\"}");
		loaded(() -> commit(a, "100"));
		loaded(() -> ok());
		assertEquals("授权失败", msg());
		// The same 500 ms after which finishesLater expects a finish, so the screen still being
		// open here is meaningful.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(a.isFinishing());
		server.reply("144", "{\"error\":-31,\"msg\":\"\"}");
		loaded(() -> commit(a, "100"));
		assertEquals("您未开通资金托管账号", msg());
		ok();
		opened(a, OpenPayActivity.class);
	}
}
