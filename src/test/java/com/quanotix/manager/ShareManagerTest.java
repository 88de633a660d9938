/*
 * Opens ShareManager's platform list three times on a bare activity. For row i it checks the row's
 * platform label, then the ACTION_SEND intent that clicking the row wraps in the system chooser,
 * with that platform's subject and text.
 */
package com.quanotix.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.quanotix.ServerTestBase;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShareManagerTest extends ServerTestBase {

	@Test
	public void eachPlatformSharesItsOwnContent() {
		Activity act = Robolectric.setupActivity(Activity.class);
		ShareManager share = new ShareManager(act, new UMImage(act, "http://h/i.png"), "标题", "内容", "http://h/p");
		// Weibo's expected text has no space before the link, so the link must already be part of
		// the text ShareManager gives; postShare appends " " plus the link only when the text
		// lacks it, as it does for WeChat and Moments.
		String[][] want = { { "微信", "标题", "内容 http://h/p" }, { "朋友圈", "标题", "内容 http://h/p" },
				{ "微博", null, "内容http://h/p" } };
		for (int i = 0; i < 3; i++) {
			share.share(act);
			// Two share calls per round add only one shown dialog, as the count of i + 1 checks.
			share.share(act);
			AlertDialog d = (AlertDialog) dialog();
			assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
			ListAdapter rows = d.getListView().getAdapter();
			assertEquals(3, rows.getCount());
			assertEquals(want[i][0], ((Map<?, ?>) rows.getItem(i)).get("platform"));
			shadowOf(d).clickOnItem(i);
			Intent chooser = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(want[i][1], send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(want[i][2], send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
