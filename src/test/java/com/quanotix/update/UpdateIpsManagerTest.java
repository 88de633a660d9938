/*
 * UpdateIpsManager must copy the bundled plugin apk from the assets to ips1 on external storage,
 * replacing a file already there. Over two checks, with installed versions 1.0 and 0.9, it prompts
 * once to install. Accepting the prompt starts ACTION_VIEW on the copied file.
 */
package com.quanotix.update;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;

import com.quanotix.R;
import com.quanotix.ServerTestBase;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateIpsManagerTest extends ServerTestBase {

	@Test
	public void copiesThePluginAndOffersItWhenTheInstalledOneDiffers() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		var pm = a.getPackageManager();
		File apk = new File(Environment.getExternalStorageDirectory() + "/ips1/ips_p2plugin.apk");
		apk.getParentFile().mkdirs(); // a stale or altered copy gives way to the bundled plugin
		Files.write(apk.toPath(), "old".getBytes());
		for (String version : new String[] { "1.0", "0.9" }) {
			PackageInfo p = new PackageInfo();
			p.packageName = "com.ips.p2p";
			p.versionName = version;
			p.applicationInfo = new ApplicationInfo();
			// Installing again replaces the package, so the second check sees version 0.9.
			shadowOf(pm).installPackage(p);
			new UpdateIpsManager(a).checkIpsUpdate();
			assertTrue(apk.exists());
		}
		// Only one of the two checks shows the prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("ips控件有新的更新，点击确认安装，避免交易出现异常", msg());
		ok();
		Intent it = next(a);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(apk.getPath(), it.getData().getPath());
		try (InputStream in = a.getAssets().open("ips_p2plugin.apk")) {
			// The copy matches the asset byte for byte, so the "old" content written first was
			// overwritten.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}
}
