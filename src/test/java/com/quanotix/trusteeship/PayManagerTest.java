package com.quanotix.trusteeship;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;

import com.quanotix.ServerTestBase;

import org.junit.Test;

public class PayManagerTest extends ServerTestBase {

	@Test
	public void repliesWithoutAPaymentPage() {
		var a = open(false);
		server.reply("144", "{\"error\":-1,\"msg\":\"提现已受理\"}");
		loaded(() -> commit(a, "100"));
		assertEquals("提现已受理", toast());
		server.reply("144", "{\"error\":-31,\"msg\":\"\"}");
		loaded(() -> commit(a, "100"));
		assertEquals("您未开通资金托管账号", msg());
		ok();
		opened(a, OpenPayActivity.class);
	}
}
