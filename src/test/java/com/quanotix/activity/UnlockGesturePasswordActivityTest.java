/*
 * Checks the gesture lock. save stores a pattern through the app's LockPatternUtils, unlock builds
 * UnlockGesturePasswordActivity from a given intent, and draw feeds one touch gesture across the
 * grid. Tests cover unlocking from the main screen and with no extras, and a 30-second lockout
 * after five failures whose count outlives the screen. They also cover the login and forget links,
 * a double back press to exit, and the create screen shown when no pattern is saved.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.view.LockPatternView;
import com.quanotix.view.LockPatternView.Cell;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UnlockGesturePasswordActivityTest extends ServerTestBase {

	/** Draws through the cells given as row*3+column. */
	private static void draw(Activity a, int... cells) {
		LockPatternView v = grid(a);
		int act = MotionEvent.ACTION_DOWN;
		// The loop sends cells.length + 1 events: DOWN on the first cell, MOVE on the rest, then
		// UP repeated on the last cell, whose index Math.min clamps. An empty cells array throws.
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			// Each touch lands at the centre of its cell. For cell 5, column 5 % 3 = 2 and row 5 /
			// 3 = 1 give x = 2.5·w/3 and y = 1.5·h/3, so the grid must already be laid out.
			float x = (c % 3 + 0.5f) * v.getWidth() / 3, y = (c / 3 + 0.5f) * v.getHeight() / 3;
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == cells.length ? MotionEvent.ACTION_UP : act, x, y, 0));
			act = MotionEvent.ACTION_MOVE;
		}
	}

	private static LockPatternView grid(Activity a) {
		// The create and unlock screens keep the grid under different ids.
		return (LockPatternView) a.findViewById(a instanceof CreateGesturePasswordActivity
				? R.id.gesturepwd_create_lockview : R.id.gesturepwd_unlock_lockview);
	}

	private static Activity unlock(Intent intent) {
		return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, intent).setup().get();
	}

	private static String text(Activity a) {
		return ((TextView) a.findViewById(R.id.gesturepwd_unlock_text)).getText().toString();
	}

	private static void save(int... cells) {
		Cell[] p = new Cell[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// Cell.of takes row then column, matching the row*3+column numbers that draw uses.
			p[i] = Cell.of(cells[i] / 3, cells[i] % 3);
		}
		BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(p));
	}

	@Test
	public void theRightPatternReturnsToTheApp() {
		save(0, 1, 2, 5);
		MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
		// The intent MainActivity2 started carries STARTMODE 0. In that mode a right pattern only
		// finishes the lock screen, starts nothing, and leaves main running.
		Intent lock = shadowOf(main).getNextStartedActivity();
		assertEquals(0, lock.getIntExtra(UnlockGesturePasswordActivity.STARTMODE, -1));
		Activity a = unlock(lock);
		draw(a, 0, 1, 2, 5);
		assertTrue(a.isFinishing());
		assertFalse(BaseApplication.getInstance().isLockScreen());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void withoutExtrasItClosesTheOtherScreensAndOpensTheMainOne() {
		save(0, 1, 2, 5);
		Activity other = Robolectric.setupActivity(AccountInfoActivity.class);
		Activity a = unlock(null);
		draw(a, 0, 1, 2, 5);
		assertTrue(a.isFinishing() && other.isFinishing());
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
		// the main screen does not ask again
		assertNull(shadowOf(Robolectric.buildActivity(MainActivity2.class, main).setup().get()).getNextStartedActivity());
	}

	@Test
	public void fiveWrongPatternsLockTheGridFor30Seconds() {
		save(0, 1, 2, 5);
		Activity a = unlock(null);
		// A three-cell pattern only brings back the prompt and uses none of the five tries, so the
		// count below still runs 4 down to 0.
		draw(a, 0, 1, 2);
		assertEquals("请绘制手势密码", text(a));
		for (int i = 4; i >= 0; i--) {
			draw(a, 0, 1, 2, 4);
			assertEquals("密码错误，还可以再输入" + i + "次", text(a));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds into the 30-second lockout, the countdown reads 29.
		assertEquals("29 秒后重试", text(a));
		assertFalse(grid(a).isEnabled());
		// While the grid is disabled, a right pattern is ignored.
		draw(a, 0, 1, 2, 5);
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("请绘制手势密码", text(a));
		assertTrue(grid(a).isEnabled());
		draw(a, 0, 1, 2, 5);
		assertTrue(a.isFinishing());
	}

	@Test
	public void failuresCountOnWhenTheScreenIsOpenedAgain() {
		save(0, 1, 2, 5);
		Activity a = unlock(null);
		for (int i = 0; i < 4; i++) {
			draw(a, 0, 1, 2, 4);
		}
		// Four failures happen on one instance, and the fifth, on a new instance, leaves 0. The
		// count is therefore kept outside the activity.
		a.finish();
		a = unlock(null);
		draw(a, 0, 1, 2, 4);
		assertEquals("密码错误，还可以再输入0次", text(a));
		a.finish(); // the lockout holds on the screen opened again
		a = unlock(null);
		// Idling lets the reopened screen apply the stored lockout.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(grid(a).isEnabled());
		// 32 seconds covers the 30-second lockout with slack.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
		draw(a, 0, 1, 2, 5);
		assertTrue(a.isFinishing());
		// a right pattern starts the count again
		a = unlock(null);
		draw(a, 0, 1, 2, 4);
		assertEquals("密码错误，还可以再输入4次", text(a));
		draw(a, 0, 1, 2, 5);
	}

	@Test
	public void forgetAndOtherAccountGoToLogin() {
		save(0, 1, 2, 5);
		Activity a = unlock(null);
		// The other-account link goes to login but keeps the current user.
		a.findViewById(R.id.gesturepwd_unlock_other).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNotNull(BaseApplication.getInstance().getCurrentUser());
		a = unlock(null);
		a.findViewById(R.id.gesturepwd_unlock_forget).performClick();
		((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNull(BaseApplication.getInstance().getCurrentUser());
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		save(0, 1, 2, 5);
		Activity other = Robolectric.setupActivity(AccountInfoActivity.class), a = unlock(null);
		// The same event is sent twice with no time advanced, so the second press falls inside the
		// two-second window.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing() && other.isFinishing());
	}

	@Test
	public void withNoPatternTheCreateScreenSavesOneThatThenUnlocks() {
		Activity a = unlock(null);
		// With no saved pattern, the unlock screen finishes at once and starts the create screen.
		assertTrue(a.isFinishing());
		Activity c = Robolectric.buildActivity(CreateGesturePasswordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		draw(c, 0, 4, 8);
		// Three points are rejected with a prompt; four are accepted, saved, and then unlock.
		assertEquals("至少连接4个点，请重新绘制", ((TextView) c.findViewById(R.id.gesturepwd_create_text)).getText().toString());
		assertFalse(c.isFinishing());
		draw(c, 0, 4, 8, 7);
		assertTrue(c.isFinishing());
		assertFalse(BaseApplication.getInstance().isLockScreen());
		a = unlock(null);
		draw(a, 0, 4, 8, 7);
		assertTrue(a.isFinishing());
	}
}
