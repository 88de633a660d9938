/*
 * Follows WebViewPaymentActivity through a failed load, a retry, and the platform's result page,
 * whose content the page hands back through the localObj JavaScript bridge. A result with error -1
 * and htmlParam loads the next form into the same web view. Another error broadcasts a refresh and
 * shows the message; once OK is pressed, the screen returns result code 100 with the error and
 * message and finishes.
 */
package com.quanotix.trusteeship;

import static com.quanotix.trusteeship.RechargeWithdrawActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quanotix.R;
import com.quanotix.ServerTestBase;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewPaymentActivityTest extends ServerTestBase {

	@Test
	public void resultPageLoadsTheNextFormOrReturnsTheResult() throws Exception {
		Intent it = new Intent().putExtra("html", "<form>1</form>").putExtra("type", "投标");
		var a = Robolectric.buildActivity(WebViewPaymentActivity.class, it).setup().get();
		WebView web = a.findViewById(R.id.webView);
		var sw = shadowOf(web);
		var client = sw.getWebViewClient();
		// a page that fails to load shows the error page, whose button loads the form again
		client.onReceivedError(web, -2, "offline", "x");
		View error = a.findViewById(R.id.ly_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		// Kept by reference, so assertNotSame shows that the retry loaded the data again.
		Object first = sw.getLastLoadDataWithBaseURL();
		a.findViewById(R.id.loadErrorBn).performClick();
		assertNotSame(first, sw.getLastLoadDataWithBaseURL());
		assertEquals(View.GONE, error.getVisibility());
		// the platform's result page is read once it has loaded
		client.onPageStarted(web, "http://h/payment/mmm/bid", null);
		// Reaching 100 on a result URL makes the page run a script that hands its content to
		// localObj.showResult.
		sw.getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(sw.getLastLoadedUrl().contains("window.localObj.showResult("));
		Object js = sw.getJavascriptInterface("localObj");
		var show = js.getClass().getMethod("showResult", String.class);
		show.invoke(js, "<body>{\"error\":-1,\"htmlParam\":\"<form>2</form>\"}</body>");
		settle();
		assertEquals("<form>2</form>", sw.getLastLoadDataWithBaseURL().data);
		assertEquals(View.VISIBLE, web.getVisibility());
		// Content with no JSON in it is passed without further checks, so it only has to not
		// throw.
		show.invoke(js, "<p>完成</p>");
		// the bridge calls in on its own thread
		var bridge = new FutureTask<>(() -> show.invoke(js, "<pre>{\"error\":-5,\"msg\":\"余额不足\"}</pre>"));
		new Thread(bridge).start();
		// get waits for the bridge call and rethrows anything it threw.
		bridge.get();
		// Runs the work the bridge call left for the main thread before the broadcast and dialog
		// are read.
		settle();
		assertEquals("com.quanotix.refresh_index", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals("余额不足", msg());
		ok();
		assertEquals(100, shadowOf(a).getResultCode());
		it = shadowOf(a).getResultIntent();
		assertEquals(-5, it.getIntExtra("error", 0));
		assertEquals("余额不足", it.getStringExtra("msg"));
		assertTrue(a.isFinishing());
	}
}
