/*
 * Opens an IPS account: the screen loads the profile by request 201, enables its button, and
 * passes the real name to the plugin with business code 100. The plugin's replies then decide the
 * toast. A profile with a null field instead shows a dialog leading to AccountInfoActivity.
 */
package com.quanotix.trusteeship;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.activity.AccountInfoActivity;

import org.junit.*;
import org.robolectric.Robolectric;

public class OpenIpsAccountActivityTest extends ServerTestBase {

	@After
	public void reset() {
		TrusteeshipMgr.platform = TrusteeshipMgr.PayPlatform.SHUANGQIAN;
	}

	@Test
	public void opensAnAccountOnceTheProfileIsComplete() {
		// Set inside the test rather than in a @Before; the @After still restores it.
		TrusteeshipMgr.platform = TrusteeshipMgr.PayPlatform.IPS_PNR;
		var c = Robolectric.buildActivity(OpenIpsAccountActivity.class).setup();
		assertEquals("1001", request("201").get("userId"));
		assertEquals("1", request("201").get("app"));
		waitFor(() -> c.get().findViewById(R.id.btnOpen).isEnabled());
		c.get().findViewById(R.id.btnOpen).performClick();
		assertEquals("张三", IPSManagerTest.plugin(c.get(), 100).getString("pRealName"));
		c.newIntent(new Intent().putExtra("resp", "MG01003F"));
		assertEquals("开户失败，请检查用户资料是否正确", toast());
		// A reply with no resp extra gives the generic failure toast.
		c.newIntent(new Intent());
		assertEquals("环讯操作失败", toast());

		// a profile field reading "null" asks for the profile
		server.reply("201", "{\"error\":-1,\"pIdentNo\":\"1\",\"pRealName\":\"张三\",\"pEmail\":null,\"pMobileNo\":\"1\"}");
		var a = Robolectric.setupActivity(OpenIpsAccountActivity.class);
		waitFor(() -> dialog() != null);
		assertEquals("您尚未完善个人信息，立即完善？", msg());
		ok();
		opened(a, AccountInfoActivity.class);
		// The button stays disabled while the profile is incomplete.
		assertFalse(a.findViewById(R.id.btnOpen).isEnabled());
	}
}
