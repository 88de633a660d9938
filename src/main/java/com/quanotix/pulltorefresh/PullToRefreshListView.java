/*
 * Supplies a ListView wrapped so that this view always stays its real scroll listener. Calling
 * setOnScrollListener on the list only records the app's listener in mScrollListener, and both
 * scroll callbacks forward to it after this view's own handling. A footer row that cannot be
 * selected shows the pull-up state. When scrolling stops or flings with the last data row visible,
 * startLoading is called.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView: pull down to refresh, and reaching the last row
 * loads more (footer "正在加载..."). An OnScrollListener set by the app on the
 * list is kept and still called.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	// no field initializers: createRefreshableView runs inside the super constructor
	private TextView mFooterText;
	/**
	 * The app's listener, null until set on the list.
	 */
	private AbsListView.OnScrollListener mScrollListener;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		InnerListView list = new InnerListView(context);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		mFooterText = new TextView(context);
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		mFooterText.setPadding(0, pad, 0, pad);
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Passing isSelectable false means the footer row cannot be clicked or selected, but it
		// still adds one to the count of the adapter that getAdapter returns.
		list.addFooterView(footer, null, false);
		// Calls ListView's own setOnScrollListener with this view, bypassing the override that
		// would only store it in mScrollListener.
		list.attach();
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// With no rows, a pull may always start.
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		// The list counts as at its top only when row 0 is first and its top has not scrolled
		// above the padding.
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	/** True when the last data row (before the footer) is on screen. */
	protected boolean isLastItemVisible() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return false;
		}
		// The adapter count includes the footer, so it is subtracted; for example, 20 data rows
		// plus 1 footer give count 21 and lastData 19.
		int lastData = adapter.getCount() - 1 - list.getFooterViewsCount();
		return list.getLastVisiblePosition() >= lastData;
	}

	@Override
	protected void onFooterStateChanged() {
		// Guards any call made before createRefreshableView has built the footer.
		if (mFooterText == null) {
			return;
		}
		if (!isPullLoadEnabled()) {
			mFooterText.setVisibility(View.GONE);
			return;
		}
		mFooterText.setVisibility(View.VISIBLE);
		if (!hasMoreData()) {
			mFooterText.setText("没有更多数据了");
		} else if (isPullLoading()) {
			mFooterText.setText("正在加载...");
		} else {
			mFooterText.setText("上拉加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// startLoading itself ignores repeats, disabled loading and no more data, so repeated
		// scroll stops are harmless.
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isLastItemVisible()) {
			startLoading();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** ListView that keeps our scroll listener and forwards to the app's one. */
	private class InnerListView extends ListView {
		InnerListView(Context context) {
			super(context);
		}

		void attach() {
			super.setOnScrollListener(PullToRefreshListView.this);
		}

		@Override
		public void setOnScrollListener(OnScrollListener l) {
			mScrollListener = l;
		}
	}
}
