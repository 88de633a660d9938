/*
 * Before each test it starts a PlatformServer on a free port with the stub data, points
 * DataHandler at it, turns off DataHandler.update and sets a current user; the server is stopped
 * after the test. Helpers drive the Robolectric main looper with short real sleeps so replies from
 * other threads are handled. They also read back the requests the server recorded, keyed by their
 * OPT parameter, along with the latest toast and dialog.
 */
package com.quanotix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * Runs each test against a new stand-in server, with the app pointed at it and a user logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer(new File("stubs/server/data.json"), 0);
		DataHandler.DOMAIN = server.getUrl();
		DataHandler.update = false;
		// Subclass tests expect this id, 1001, in the requests the screens send.
		User user = new User();
		user.setId("1001");
		user.setUsername("zhangsan");
		BaseApplication.getInstance().setUser(user);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for up to five seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// The condition is checked right after each idle, so a wait that is already satisfied
		// returns without sleeping.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Lets replies in flight arrive and be handled. */
	protected static void settle() {
		// Thirty rounds of 10 ms, about 0.3 s, then one final idle so work posted during the last
		// sleep still runs.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The parameters of the latest request with this OPT, waiting for it to arrive. */
	protected Map<String, String> request(String opt) {
		// find runs once inside the wait and again for the result, each time taking the newest
		// match.
		waitFor(() -> find(opt) != null);
		return find(opt);
	}

	/**
	 * Does not wait; tests settle first so that a count of 0 shows the request was never sent.
	 */
	protected int count(String opt) {
		int n = 0;
		for (Map<String, String> r : server.getRequests()) {
			if (opt.equals(r.get("OPT"))) {
				n++;
			}
		}
		return n;
	}

	private Map<String, String> find(String opt) {
		List<Map<String, String>> all = server.getRequests();
		// Scans from the end, so the latest matching request wins.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (opt.equals(all.get(i).get("OPT"))) {
				return all.get(i);
			}
		}
		return null;
	}

	/**
	 * Null if no toast has been shown in this test.
	 */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Null if no dialog has been shown in this test.
	 */
	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}
