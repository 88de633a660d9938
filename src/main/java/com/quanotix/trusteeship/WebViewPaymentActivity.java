/*
 * Shows a custodial payment page in a WebView and reads the result back from it. The HTML and the
 * operation label arrive in the "html" and "type" extras. The onPageStarted callback records each
 * URL in callUrl. When loading reaches 100 on a "/payment/mmm/" URL, the page is hidden and its
 * markup is passed through the "localObj" bridge to showResult. showResult either loads a
 * follow-up page or shows the outcome and then finishes with PayManager.PROCESSED. findViews, init
 * and setListener must run in that order, because each uses fields set by the one before.
 */
package com.quanotix.trusteeship;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quanotix.R;
import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金托管网页支付处理回调页面
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class WebViewPaymentActivity extends BaseActivity implements
		OnClickListener, ProgressWebView.IProgressChangeLis {
	// Shown by onReceivedError and hidden again after a resend.
	private RelativeLayout ly_error;
	private Button btnResend;
	private ProgressWebView webView;
	private WebSettings settings;
	// Starts as the intent HTML and is replaced by each follow-up page, so a resend reloads the
	// latest step.
	private String htmlParam;
	// URL of the most recently started page, set in onPageStarted.
	private String callUrl;
	// Operation label; only "投标" triggers the refresh broadcast.
	private String mType;

	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		
		setContentView(R.layout.act_payment_web);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(fa, null, TrusteeshipMgr.getPlatformName(),
				true, 0, R.string.back, 0);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		webView = (ProgressWebView) findViewById(R.id.webView);
		ly_error = (RelativeLayout) findViewById(R.id.ly_error);
		btnResend = (Button) findViewById(R.id.loadErrorBn);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void init() {
		super.init();
		// The name "localObj" must match the script built in getCurProgress.
		webView.addJavascriptInterface(new InJavaScript(), "localObj");
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClientSub());
		settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		htmlParam = getIntent().getStringExtra("html");
		mType = getIntent().getStringExtra("type");
	}

	@Override
	protected void setListener() {
		super.setListener();
		webView.setProgressChangeListener(this);
		btnResend.setOnClickListener(this);
		// The DOMAIN base URL lets relative links in the HTML resolve against the server.
		webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html",
				"utf-8", null);
	}

	/**
	 * WebView进度监听
	 */
	@Override
	public int getCurProgress(int progress) {
		L.d("WebViewPaymentActivity" + "getCurProgress() " + progress);
		// Only a finished result page is read; other pages stay visible while loading.
		if (progress == 100 && callUrl.contains("/payment/mmm/")) {
			webView.setVisibility(View.INVISIBLE);
			// The script hands the whole html element's inner markup to showResult.
			webView.loadUrl("javascript:window.localObj.showResult("
					+ "document.getElementsByTagName('html')[0].innerHTML);");
		}
		return progress;
	}

	/**
	 * 支付结果处理
	 */
	final class InJavaScript {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void showResult(String html) {
			L.d("HTML.result.resource " + html);
			// The JSON is cut from the first "{" to the last "}". For example,
			// "<body>{\"error\":-1}</body>" yields {"error":-1}. With no braces the whole text is
			// parsed, and the parse failure makes the view visible again.
			final int idx = html.indexOf("{");
			final int lastIndex = html.lastIndexOf("}") + 1;
			String jsonText = idx >= 0 && lastIndex > idx ? html.substring(idx, lastIndex) : html;
			L.d("HTML.result " + jsonText);
			try {
				final JSONObject json = new JSONObject(jsonText);
				// Bridge calls run off the UI thread, so WebView work is posted. Error -1 with an
				// htmlParam means another page must be shown.
				if (json.optInt("error") == -1 && !json.isNull("htmlParam")) {
					htmlParam = json.optString("htmlParam");
					webView.post(new Runnable() {

						@Override
						public void run() {
							webView.setVisibility(View.VISIBLE);
							webView.loadDataWithBaseURL(DataHandler.DOMAIN,
									htmlParam, "text/html", "utf-8", null);
						}
					});

				} else {
					// The dialog's button returns msg, error and the full JSON to the caller.
					final OnClickListener _listen = new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent data = new Intent();
							data.putExtra("msg", json.optString("msg"));
							data.putExtra("error", json.optInt("error"));
							data.putExtra("returnData", json.toString());
							setResult(PayManager.PROCESSED, data);
							finish();
						}
					};
					// A missing "msg" throws here, which leads to the catch block: the page is
					// shown again and no dialog appears.
					final String msg = json.getString("msg");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Dialog dialog = UIManager.getCommonDialog(fa, msg, _listen);
							dialog.setCanceledOnTouchOutside(false);// 点击对话框外部不能关闭
							dialog.show();
						}
					});
					// 如果是投标，发送广播通知
					if (mType.equals("投标")) {
						sendBroadcast(new Intent("com.quanotix.refresh_index"));
					}
					// Blanks the WebView 100 ms later so the raw result page is not left visible
					// behind the dialog.
					handler.sendEmptyMessageDelayed(
							MyHandler.CLEAR_VIEW, 100);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				webView.post(new Runnable() {

					@Override
					public void run() {
						webView.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * 扩展自定义WebViewClient，记录当前地址，及错误时的页面显示
	 */
	class WebViewClientSub extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			L.d("WebViewPaymentActivity.WebViewClientSub" + "onPageStarted() "
					+ url);
			callUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Image loading is switched on after each page finishes.
			settings.setLoadsImagesAutomatically(true);
			L.d("WebViewPaymentActivity.WebViewClientSub"
					+ "onPageFinished() " + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the progress bar with the error overlay.
			webView.hideProgressBar();
			ly_error.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	class MyHandler extends Handler {
		public static final int CLEAR_VIEW = 0;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLEAR_VIEW:
				webView.stopLoading();
				webView.clearView();
				webView.clearFormData();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Reloads the latest HTML. Does nothing if no HTML was ever supplied.
		if (htmlParam != null) {
			webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam,
					"text/html", "utf-8", null);
			ly_error.setVisibility(View.GONE);// 重新加载后隐藏错误页
		}
	}

}
