/*
 * Tests DataHandler's requests against the stub server. post shows a progress dialog, sends OPT
 * 145 and waits for the dialog to close, while got collects whatever reaches the Handler. Tests
 * cover how error codes are routed with onlySuccess set, the wording for each Volley error kind,
 * parameter encoding on GET, and encrypt3DES output.
 */
package com.quanotix.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.*;
import com.android.volley.toolbox.Volley;
import com.quanotix.ServerTestBase;
import com.quanotix.activity.LoginActivity;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DataHandlerTest extends ServerTestBase {
	/**
	 * Replies handed to the Handler, in arrival order.
	 */
	private final List<JSONObject> got = new ArrayList<>();
	private final Activity act = Robolectric.setupActivity(Activity.class);

	private void post(String reply, boolean onlySuccess) {
		server.reply("145", reply);
		DataHandler.sendPostRequest(Volley.newRequestQueue(act), DataHandler.getParameters("145"), act,
				new Handler(Looper.getMainLooper(), m -> got.add((JSONObject) m.obj)), true, onlySuccess);
		// The dialog shows as the request goes out and closes once the reply is handled, so
		// waiting for it to close marks the request as done.
		assertTrue(dialog().isShowing());
		waitFor(() -> !dialog().isShowing());
	}

	@Test
	public void onlySuccessPassesJustMinusOne() {
		// With onlySuccess, only error -1 reaches the Handler. -2 opens login and -7 shows its msg
		// as a toast, so got stays at one entry until onlySuccess is false.
		post("{\"error\":-1}", true);
		assertEquals(1, got.size());
		post("{\"error\":-2}", true);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		post("{\"error\":-7,\"msg\":\"余额不足\"}", true);
		assertEquals("余额不足", toast());
		assertEquals(1, got.size());
		post("{\"error\":-7}", false);
		assertEquals(-7, got.get(1).optInt("error"));
	}

	@Test
	public void failuresAreWordedByKind() {
		// With the server stopped the connection fails, and the failure is reported as a toast
		// rather than passed to the Handler.
		server.stop();
		post("{}", true);
		assertEquals("无法连接服务器，请检查网络", toast());
		assertEquals("网络连接超时，请稍后重试", DataHandler.getErrorMsg(new TimeoutError()));
		assertEquals("服务器异常，请稍后重试", DataHandler.getErrorMsg(new ServerError()));
		assertEquals("请求失败，请稍后重试", DataHandler.getErrorMsg(new ParseError()));
		assertTrue(got.isEmpty());
	}

	@Test
	public void getSendsEncodedParameters() {
		Map<String, String> map = DataHandler.getParameters("30");
		map.put("q", "a b&c=张三");
		DataHandler.sendRequest(Volley.newRequestQueue(act), map, r -> got.add(r), act);
		// Spaces, &, = and non-ASCII text arrive intact, so the GET parameters are encoded.
		assertEquals("a b&c=张三", request("30").get("q"));
		waitFor(() -> got.size() == 1);
		assertEquals("", DataHandler.encrypt3DES(""));
		// Even a long input yields output with no line break.
		assertFalse(DataHandler.encrypt3DES("a long trade password, longer than a line").contains("\n"));
	}
}
