/*
 * Drives TitleManager's static showTitle overloads against LoginActivity's title bar and checks
 * which title, search, side and icon views each call leaves visible, as a string of V and G
 * letters. showSlidFragTitle is checked on a separately inflated title_bar. Assertions read the
 * shared views after each call, so every expected string depends on the calls made before it.
 */
package com.quanotix.manager;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TitleManagerTest extends ServerTestBase {
	private final LoginActivity a = Robolectric.setupActivity(LoginActivity.class);

	/** V or G for each view, in order. */
	private String shown(View root, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// Any state other than VISIBLE, including INVISIBLE, reads as G.
			s.append(root.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : 'G');
		}
		return s.toString();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void titleSearchAndSides() {
		View r = a.getWindow().getDecorView();
		int[] mid = { R.id.top_title_tv, R.id.top_search_edit, R.id.top_transfer_search_edit };
		TitleManager.showTitle(a, null, null, false, TitleManager.INVESTSEARCH, 0, R.string.tv_ok);
		assertEquals("GVG", shown(r, mid));
		assertEquals("V" + a.getString(R.string.tv_ok), shown(r, R.id.top_right_ll) + text(r, R.id.top_right_tv));
		TitleManager.showTitle(a, null, null, false, TitleManager.TRANSFERSEARCH, 0, 0);
		assertEquals("GGV", shown(r, mid));
		TitleManager.showTitle(a, null, R.string.app_name, true, 0, 0, 0);
		assertEquals("VGG" + a.getString(R.string.app_name), shown(r, mid) + text(r, R.id.top_title_tv));
		View bar = View.inflate(a, R.layout.title_bar, null);
		TitleManager.showSlidFragTitle(bar, 0, true, false, 0, R.string.tv_ok);
		assertEquals("VV", shown(bar, R.id.top_left_ll, R.id.top_right_ll));
		// The inflated bar is not attached, so this clicks the activity's own left area, last set
		// up by the showTitle call passing true; the click finishes LoginActivity.
		r.findViewById(R.id.top_left_ll).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void flagsSetTheIconsLaterOnesWinning() {
		View r = a.getWindow().getDecorView();
		int[] icons = { R.id.top_left_icon, R.id.top_right_icon, R.id.top_right_icon2, R.id.top_right_icon3 };
		TitleManager.showTitle(a, new int[] { TitleManager.USER_CENTER }, 0);
		assertEquals("VGGG", shown(r, icons));
		TitleManager.showTitle(a, new int[] { TitleManager.Screen }, 0);
		assertEquals("VGVG", shown(r, icons));
		TitleManager.showTitle(a, new int[] { TitleManager.MESSAGE, TitleManager.FILTRATE }, 0);
		assertEquals("VVGG", shown(r, icons));
		// HOME hides the right icon that MESSAGE and FILTRATE showed, so the flags of an earlier
		// call do not carry over.
		TitleManager.showTitle(a, new int[] { TitleManager.HOME }, 0);
		assertEquals("VGGG", shown(r, icons));
	}
}
