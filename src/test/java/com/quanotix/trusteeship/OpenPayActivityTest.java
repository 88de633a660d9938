/*
 * OpenPayActivity must fill its form from the user's data and refuse an empty ID number. It then
 * sends request 201 with the typed number and starts the next screen with type 开户.
 */
package com.quanotix.trusteeship;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;

import com.quanotix.R;
import com.quanotix.ServerTestBase;

import org.junit.Test;

public class OpenPayActivityTest extends ServerTestBase {

	@Test
	public void opensTheAccountWithTheUsersData() {
		var a = setup(OpenPayActivity.class, null).get();
		assertEquals("张三", text(a, R.id.edt_realname));
		type(a, R.id.edt_idNo, "");
		a.findViewById(R.id.bn_ok).performClick();
		assertEquals("请输入身份证号", toast());
		type(a, R.id.edt_idNo, "110105");
		a.findViewById(R.id.bn_ok).performClick();
		assertEquals("110105", request("201").get("idNo"));
		// One request in all shows that the refused click with an empty ID sent nothing.
		assertEquals(1, count("201"));
		assertEquals("开户", next(a).getStringExtra("type"));
	}

	@Test
	public void fillingStopsAtTheFirstMissingField() {
		server.reply("3", "{\"error\":-1,\"email\":null,\"realName\":\"李四\",\"cellPhone1\":\"139\"}");
		var a = setup(OpenPayActivity.class, null).get();
		assertEquals("", text(a, R.id.edt_email));
		assertEquals("李四", text(a, R.id.edt_realname));
		// cellPhone1 has a value in the reply but stays empty, while realName is filled.
		assertEquals("", text(a, R.id.edt_phone1));
	}
}
