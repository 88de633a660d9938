/*
 * Clicks buttons of the dialogs that PayManager and UIManager show, and of AccountInfoActivity's
 * photo action sheet. Each click must dismiss its dialog and start the expected screen or action,
 * or nothing.
 */
package com.quanotix.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.PayManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UIManagerTest extends ServerTestBase {
	private final Activity act = Robolectric.setupActivity(Activity.class);

	private String click(Activity a, int id) {
		Dialog d = dialog();
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the dismissal and the started
		// intent are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		Intent i = shadowOf(a).getNextStartedActivity();
		// An explicit intent yields its class name, an implicit one its action, and no started
		// activity null, so all three cases fit one string assertion.
		return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	@Test
	public void buttonsRunTheirListenerThenDismiss() {
		PayManager.showOpenDialog(act);
		assertEquals(OpenPayActivity.class.getName(), click(act, R.id.dialog_ok));
		assertTrue(act.isFinishing());
		// act is already finishing after the open dialog, so the auth dialog needs a fresh
		// activity for the isFinishing check to mean anything.
		Activity other = Robolectric.setupActivity(Activity.class);
		PayManager.showAuthDialog(other, Volley.newRequestQueue(other));
		assertEquals("马上授权", ((TextView) dialog().findViewById(R.id.dialog_ok)).getText());
		// Cancel on the auth dialog starts nothing, yet still finishes the activity.
		assertNull(click(other, R.id.dialog_cancel));
		assertTrue(other.isFinishing());
		UIManager.getLoginDialog(act, R.string.please_login_expired);
		assertEquals(LoginActivity.class.getName(), click(act, R.id.dialog_ok));
	}

	@Test
	public void actionSheetHandsTakeAndPickToTheScreen() {
		AccountInfoActivity a = Robolectric.setupActivity(AccountInfoActivity.class);
		a.findViewById(R.id.userImage).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, click(a, R.id.action_take));
		a.findViewById(R.id.userImage).performClick();
		assertEquals(Intent.ACTION_PICK, click(a, R.id.action_pick));
		a.findViewById(R.id.userImage).performClick();
		// Cancel dismisses the sheet without starting anything.
		assertNull(click(a, R.id.cancel));
	}
}
