/*
 * Control passes screen to screen through getNextStartedActivity. Each screen is built with
 * setup(), given about a second of looper idling with real sleeps so replies from other threads
 * land, and then its visible texts are gathered by a depth-first walk. The loop ends at ten
 * screens or when a screen starts nothing.
 */
package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.engine.DataHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import platform.PlatformServer;

/**
 * The start: the server's stand-in on a free port, then the launcher activity under Robolectric,
 * following each activity a screen starts; prints each screen and saves the last one to
 * target/launch.png. Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Port 0 has the server take a free port, read back through getUrl.
		PlatformServer server = new PlatformServer(new File("stubs/server/data.json"), 0);
		// Set before any activity starts, so every request goes to this server.
		DataHandler.DOMAIN = server.getUrl();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quanotix");
		Activity activity = null;
		// The cap of ten ends the walk even if screens keep starting each other.
		for (int screens = 0; intent != null && screens < 10; screens++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Fifty rounds of idling plus 20 ms sleeps, about one second, let work posted from
			// other threads run on the main looper.
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			List<String> texts = new ArrayList<String>();
			collectTexts(activity.getWindow().getDecorView(), texts);
			System.out.println(cls.getSimpleName() + ": " + texts);
			// Null when the screen started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View decor = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size; native graphics mode makes the drawing produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	private static void collectTexts(View view, List<String> texts) {
		// Skips invisible and gone subtrees entirely, so hidden texts are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Leaves out empty texts; any TextView subclass, such as a Button or EditText, is
		// included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
