/*
 * Builds the main screen and the gesture-lock screen, then checks that the application lists them
 * in creation order. It then checks that one back press on the lock screen leaves the main screen
 * running and a second finishes both. Destroying the main screen removes it from the list.
 */
package com.quanotix;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.UnlockGesturePasswordActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseApplicationTest extends ServerTestBase {

	@Test
	public void backTwiceOnTheLockFinishesEveryScreen() {
		BaseApplication app = BaseApplication.getInstance();
		app.setLockScreen(false);
		ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
		UnlockGesturePasswordActivity lock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class)
				.create().get();
		// Both activities are added to app.activitys as they are created, in that order.
		assertEquals(List.of(main.get(), lock), app.activitys);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.get().isFinishing());
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.get().isFinishing() && lock.isFinishing());
		main.destroy();
		// Only destruction removes an entry; the lock screen is still listed while finishing.
		assertEquals(List.of(lock), app.activitys);
	}
}
