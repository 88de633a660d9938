/*
 * Lays a horizontal ProgressBar over the top edge of a WebView and drives it from the
 * WebChromeClient's progress callbacks, hiding it at 100 and passing every value on to an optional
 * listener. The bar is a child placed with AbsoluteLayout params, so onScrollChanged moves it to
 * the scroll offset.
 */
package com.quanotix.trusteeship;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** A WebView with a thin loading bar along its top. */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	/** Told of each loading progress (0-100). */
	public interface IProgressChangeLis {
		int getCurProgress(int progress);
	}

	private final ProgressBar progressBar;
	private IProgressChangeLis progressLis;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// Converts 3 dp to pixels rounded to nearest, e.g. density 2.0 gives (int)(6.5) = 6.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		addView(progressBar, new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		// A later setWebChromeClient call replaces this client, after which the bar and the
		// listener stop receiving progress.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				if (progressLis != null) {
					// The listener's return value is ignored.
					progressLis.getCurProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public void setProgressChangeListener(IProgressChangeLis lis) {
		progressLis = lis;
	}

	/**
	 * Hides only until the next progress below 100, which shows the bar again.
	 */
	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Keep the bar at the visible top while the page scrolls (null while the WebView is built)
		if (progressBar != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
			lp.x = l;
			lp.y = t;
			progressBar.setLayoutParams(lp);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
