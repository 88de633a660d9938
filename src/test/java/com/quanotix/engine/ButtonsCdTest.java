/*
 * Runs ButtonsCd for 60 seconds at one-second ticks on a disabled button. It checks the countdown
 * text at the start and after 30 seconds, then the final label and re-enabled state once the full
 * time has passed.
 */
package com.quanotix.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.quanotix.ServerTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ButtonsCdTest extends ServerTestBase {

	@Test
	public void countsDownThenReenables() {
		Button b = new Button(RuntimeEnvironment.getApplication());
		b.setEnabled(false);
		new ButtonsCd(60000, 1000, b).start();
		// Idling runs the first tick, which already shows 60.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("60秒后重新获取", b.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("30秒后重新获取", b.getText().toString());
		assertFalse(b.isEnabled());
		// 30 + 31 seconds passes the 60-second end, so the finish step has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("重新获取", b.getText().toString());
		assertTrue(b.isEnabled());
	}
}
