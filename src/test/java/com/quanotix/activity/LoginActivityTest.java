/*
 * Logs in through the real LoginActivity form against the stub server's OPT 1 and checks the
 * request that was sent. It also checks the server message or local prompt shown on failure, and
 * that a successful login is stored so a freshly created BaseApplication reads the same user back.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.engine.DataHandler;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginActivityTest extends ServerTestBase {

	private LoginActivity login(String name, String pwd) {
		// Any user left by earlier setup is cleared, so every login starts logged out.
		BaseApplication.getInstance().clearUserInfo();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_pwd)).setText(pwd);
		activity.findViewById(R.id.login_ok).performClick();
		return activity;
	}

	@Test
	public void rightLoginKeepsTheUserAcrossARestart() {
		LoginActivity activity = login("zhangsan", "secret");
		Map<String, String> sent = request("1");
		assertEquals("zhangsan", sent.get("name"));
		// The password travels through encrypt3DES, not as typed.
		assertEquals(DataHandler.encrypt3DES("secret"), sent.get("pwd"));
		waitFor(activity::isFinishing);
		// a new application reads the stored user back
		BaseApplication restarted = new BaseApplication();
		ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		assertEquals("1001", restarted.getCurrentUser().getId());
		assertEquals("zhangsan", restarted.getCurrentUser().getUsername());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		server.reply("1", "{\"error\":-11,\"msg\":\"密码错误\"}");
		LoginActivity activity = login("zhangsan", "wrong");
		waitFor(() -> "密码错误".equals(toast()));
		assertNull(BaseApplication.getInstance().getCurrentUser());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void emptyFieldSendsNothing() {
		login("zhangsan", "");
		assertEquals("请输入密码", toast());
		// settle runs pending work, so a request queued by the click would already be counted.
		settle();
		assertEquals(0, count("1"));
	}
}
