/*
 * Checks where MainActivity2 sends the user on start: to login when nobody is logged in, and to
 * the gesture unlock screen with STARTMODE 0 when the lock flag is set. When neither applies,
 * nothing is started and each entry view opens its own screen.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.manager.Constant;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivity2Test extends ServerTestBase {

	private Intent started(MainActivity2 a) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// started screen or null.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void nobodyLoggedInGoesToLogin() {
		BaseApplication.getInstance().clearUserInfo();
		assertEquals(LoginActivity.class.getName(),
				started(Robolectric.setupActivity(MainActivity2.class)).getComponent().getClassName());
	}

	@Test
	public void lockFlagAsksForTheGesture() {
		BaseApplication.getInstance().setLockScreen(true);
		Intent i = started(Robolectric.setupActivity(MainActivity2.class));
		assertEquals(UnlockGesturePasswordActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(0, i.getIntExtra(UnlockGesturePasswordActivity.STARTMODE, -1));
	}

	@Test
	public void eachEntryOpensItsScreen() {
		BaseApplication.getInstance().setLockScreen(false);
		MainActivity2 a = Robolectric.setupActivity(MainActivity2.class);
		assertNull(started(a));
		int[] ids = { R.id.entry_account, R.id.entry_recharge, R.id.entry_withdraw,
				R.id.entry_red_packet, R.id.entry_open_pay };
		Class<?>[] screens = { AccountInfoActivity.class, RechargeWithdrawActivity.class,
				RechargeWithdrawActivity.class, RedPacketActivity.class, OpenPayActivity.class };
		for (int k = 0; k < ids.length; k++) {
			a.findViewById(ids[k]).performClick();
			Intent i = started(a);
			assertEquals(screens[k].getName(), i.getComponent().getClassName());
			// Recharge and withdraw open the same activity; only index 1, the recharge entry,
			// carries KEY_IS_RECHANGE as true.
			assertEquals(k == 1, i.getBooleanExtra(Constant.KEY_IS_RECHANGE, false));
		}
	}
}
