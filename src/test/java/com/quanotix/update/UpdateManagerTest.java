/*
 * UpdateManager must offer an update only for a newer version code, and accepting must queue one
 * DownloadManager request for the apk. A later check with that download queued shows no second
 * dialog.
 */
package com.quanotix.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.quanotix.ServerTestBase;
import com.quanotix.engine.DataHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class UpdateManagerTest extends ServerTestBase {

	@Test
	public void newerCodeOffersTheDownloadOnce() {
		Activity act = Robolectric.setupActivity(Activity.class);
		UpdateManager update = new UpdateManager(act, DataHandler.URL_DOWNURL);
		// checkUpdate(1) returns false without a dialog, while checkUpdate(2) returns true and
		// shows one.
		assertFalse(update.checkUpdate(1));
		assertNull(dialog());
		assertTrue(update.checkUpdate(2));
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click left on the main looper before the download manager is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDownloadManager dm = shadowOf((DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		ShadowDownloadManager.ShadowRequest req = shadowOf(dm.getRequest(0));
		assertEquals(DataHandler.DOMAIN + "/download/quanotix.apk", req.getUri().toString());
		assertEquals("quanotix.apk", req.getDestination().getLastPathSegment());
		// the shadow's query does not filter by status: any queued download of the apk counts
		update.checkUpdate(2);
		// Still one dialog: the queued download of the apk keeps the second check from prompting
		// again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
