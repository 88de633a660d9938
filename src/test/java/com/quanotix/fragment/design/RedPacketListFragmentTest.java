/*
 * Tests the red packet lists in RedPacketActivity; each pager page is a RedPacketListFragment
 * loading OPT 175 by type and currPage. page finds a fragment by its pager tag, row renders one
 * adapter row, pullUp triggers a load-more, and last prints the latest request. Tests cover the
 * first load, pull-down refresh, paging, switching tabs, and an empty page ending paging. They
 * also cover session expiry, reloads that replace the list, and failed loads that ask for the same
 * page again.
 */
package com.quanotix.fragment.design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.RedPacketActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RedPacketListFragmentTest extends ServerTestBase {
	private RedPacketActivity a;

	private RedPacketListFragment page(int i) {
		// The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form;
		// the lookup returns null until that page is created.
		return (RedPacketListFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	private String row(RedPacketListFragment f, int pos, int id) {
		// A null convertView makes the adapter build a fresh row to read.
		View row = f.mInvestListView.getAdapter().getView(pos, null, f.mInvestListView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls to the last row and stops there twice: one page is asked for until it arrives. */
	private void pullUp(RedPacketListFragment f) {
		ListView lv = f.mInvestListView;
		// Selecting the second-to-last row brings the list's end into view, and settle lets that
		// layout apply before the scroll events.
		lv.setSelection(lv.getCount() - 2);
		settle();
		for (int i = 0; i < 2; i++) {
			((AbsListView.OnScrollListener) f.mInvestPullRefresh).onScrollStateChanged(lv,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	private String last() {
		// This is the toString of the latest request's parameter map, so the expected strings
		// depend on that map's key order.
		return server.getRequests().get(server.getRequests().size() - 1).toString();
	}

	@Test
	public void listsFillRefreshAndPage() {
		a = Robolectric.setupActivity(RedPacketActivity.class);
		// Setup sends two requests before any user action.
		waitFor(() -> count("175") == 2);
		settle();
		RedPacketListFragment f = page(0);
		assertEquals(2, f.listInvest.size());
		assertEquals("新手红包\n50元", row(f, 0, R.id.packetName));
		assertEquals("使用条件：大于50元使用", row(f, 0, R.id.rule));
		assertEquals("使用状态：已使用", row(f, 1, R.id.status));
		long t = SystemClock.uptimeMillis();
		// Down at y 20, a move to 400 and up there make a 380-pixel pull-down drag, which reloads
		// from currPage 1.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			f.mInvestPullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		waitFor(() -> count("175") == 3);
		assertEquals("{OPT=175, type=0, userId=1001, currPage=1}", last());
		settle();
		pullUp(f);
		// Each page adds two rows, so pages 2 and 3 bring the list to 4 and then 6.
		waitFor(() -> f.listInvest.size() == 4);
		assertEquals("{OPT=175, type=0, userId=1001, currPage=2}", last());
		pullUp(f);
		waitFor(() -> f.listInvest.size() == 6);
		assertEquals("{OPT=175, type=0, userId=1001, currPage=3}", last());
		ViewPager pager = a.findViewById(R.id.pager);
		assertEquals("已过期", pager.getAdapter().getPageTitle(2));
		pager.setCurrentItem(2);
		// Opening the third tab sends one more request, for type 2 starting at page 1.
		waitFor(() -> count("175") == 6);
		assertEquals("{OPT=175, type=2, userId=1001, currPage=1}", last());
	}

	@Test
	public void expiredListEmptyPageAndExpiredSession() {
		server.reply("175", "{\"error\":-1,\"type\":2,\"page\":[{\"name\":\"a\",\"amount\":5,\"status\":0,\"end_time\":{\"time\":0}}]}");
		a = Robolectric.setupActivity(RedPacketActivity.class);
		waitFor(() -> page(0) != null && page(0).listInvest.size() == 1);
		RedPacketListFragment f = page(0);
		// A row with status 0 in this type 2 reply is shown as expired.
		assertEquals("使用状态：已过期", row(f, 0, R.id.status));
		server.reply("175", "{\"error\":-1,\"type\":2,\"page\":[]}");
		pullUp(f);
		// An empty page ends paging, so the later pullUp sends nothing and the one row stays.
		waitFor(() -> !f.mInvestPullRefresh.hasMoreData());
		settle();
		int sent = count("175");
		pullUp(f);
		settle();
		assertEquals(sent, count("175"));
		assertEquals(1, f.listInvest.size());
		server.reply("175", "{\"error\":-2}");
		// An error -2 from a refresh sends the user to login.
		f.mInvestPullRefresh.doPullRefreshing(false, 0);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reloadsReplaceAndFailedPullUpsAskTheirPageAgain() {
		ActivityController<RedPacketActivity> c = Robolectric.buildActivity(RedPacketActivity.class).setup();
		a = c.get();
		waitFor(() -> count("175") == 2);
		settle();
		RedPacketListFragment f = page(0);
		// There are two reload paths: resuming with DataHandler.update set, and a ReqBid OK
		// result. Each sends one request and cuts the list from 4 rows back to 2.
		for (Runnable reload : new Runnable[] {() -> {
			DataHandler.update = true;
			c.pause().resume();
		}, () -> f.onActivityResult(Constant.ReqBid, Activity.RESULT_OK, null)}) {
			pullUp(f);
			waitFor(() -> f.listInvest.size() == 4);
			int n = count("175") + 1;
			reload.run();
			waitFor(() -> count("175") == n);
			settle();
			assertEquals(2, f.listInvest.size());
		}
		// An error reply, an unparsable body and a reply without page each leave the 2 rows as
		// they are. The next pull therefore asks for page 2 again, as last() shows.
		for (String reply : new String[] {"{\"error\":-3,\"msg\":\"出错\"}", "x", "{\"error\":-1,\"type\":0}"}) {
			server.reply("175", reply);
			int n = count("175") + 1;
			pullUp(f);
			waitFor(() -> count("175") == n);
			settle();
		}
		assertEquals("{OPT=175, type=0, userId=1001, currPage=2}", last());
		assertEquals(2, f.listInvest.size());
	}
}
