/*
 * Implements pull-to-refresh by resizing a header view instead of scrolling: a downward drag while
 * the content is at its top grows the header, and a release past mRefreshHeight starts refreshing
 * and calls the listener. The state goes from RESET to PULL or RELEASE while dragging, then to
 * REFRESHING, and back to RESET only through onPullDownRefreshComplete or an unfinished drag.
 * Pull-up loading is separate: mPullLoadEnabled, mHasMoreData and mPullLoading gate startLoading,
 * and every change to them calls onFooterStateChanged.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container with a pull-down header above a refreshable view.
 * Subclasses create the content view and tell when it is at its top;
 * they may also start pull-up loading via {@link #startLoading()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Callbacks for refresh (pull down) and load more (pull up). */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** Drag distance is divided by this to get the header height. */
	private static final float PULL_RATIO = 1.5f;

	/**
	 * A main-looper handler, so the posted refresh always runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mTimeText;
	private T mRefreshableView;
	private OnRefreshListener<T> mListener;
	private int mState = STATE_RESET;
	/**
	 * Header height, 60dp in pixels, at which a drag becomes STATE_RELEASE. The header also holds
	 * this height while refreshing.
	 */
	private int mRefreshHeight;
	private int mTouchSlop;
	/**
	 * Raw screen Y of the last ACTION_DOWN, from which every move measures its drag distance.
	 */
	private float mDownY;
	private boolean mDragging;
	private boolean mPullLoadEnabled;
	/**
	 * Starts true, so loading works until a caller reports that the data ran out.
	 */
	private boolean mHasMoreData = true;
	private boolean mPullLoading;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs during construction, so subclass field initializers have not run yet when
		// createRefreshableView and onFooterStateChanged are called from it.
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// For example, on a screen of density 3 this is 180px.
		mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		// header: state words plus last-updated time, height 0 when hidden
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mHeader.addView(mHeaderText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTimeText = new TextView(context);
		mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTimeText.setVisibility(View.GONE);
		mHeader.addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Height 0 keeps the header hidden until a drag sets its height.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mRefreshableView = createRefreshableView(context, attrs);
		// Weight 1 with height 0 lets the content fill whatever space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		setState(STATE_RESET);
		// The first footer update, made while the constructor is still running.
		onFooterStateChanged();
	}

	/** Creates the content view (called once, from the constructor). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content is scrolled to its top. */
	protected abstract boolean isReadyForPullDown();

	/** Called when loading / more-data / enabled state changes; update the footer here. */
	protected void onFooterStateChanged() {
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
		onFooterStateChanged();
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	/** false: footer says no more data and no pull-up load starts; true re-allows. */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Reporting no more data also ends any running load, so the footer shows the no-more text
		// instead of the loading text.
		if (!hasMoreData) {
			mPullLoading = false;
		}
		onFooterStateChanged();
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	public boolean isPullLoading() {
		return mPullLoading;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (label == null || label.length() == 0) {
			mTimeText.setVisibility(View.GONE);
		} else {
			mTimeText.setText("最后更新：" + label);
			mTimeText.setVisibility(View.VISIBLE);
		}
	}

	/** Shows the header refreshing and calls onPullDownToRefresh after the delay. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// A negative delay counts as 0. startRefreshing ignores the call if a refresh is already
		// running.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, Math.max(0, delayMillis));
	}

	public void onPullDownRefreshComplete() {
		// Only leaves REFRESHING; in any other state it does nothing, so a drag in progress is not
		// cut short.
		if (mState == STATE_REFRESHING) {
			setState(STATE_RESET);
			setHeaderHeight(0);
		}
	}

	public void onPullUpRefreshComplete() {
		// Clears the flag unconditionally; without a running load this only refreshes the footer.
		mPullLoading = false;
		onFooterStateChanged();
	}

	/** Starts a pull-up load once: needs load enabled, more data, and no load running. */
	protected void startLoading() {
		if (!mPullLoadEnabled || !mHasMoreData || mPullLoading) {
			return;
		}
		// Set before the listener runs, so a second scroll event during the callback cannot start
		// another load.
		mPullLoading = true;
		onFooterStateChanged();
		if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		if (mState == STATE_REFRESHING) {
			return;
		}
		// Ends any drag. With STATE_REFRESHING, canPull is false, so touches cannot resize the
		// header until onPullDownRefreshComplete.
		mDragging = false;
		setState(STATE_REFRESHING);
		setHeaderHeight(mRefreshHeight);
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	private void setState(int state) {
		mState = state;
		if (state == STATE_REFRESHING) {
			mHeaderText.setText("正在刷新...");
		} else if (state == STATE_RELEASE) {
			mHeaderText.setText("松开后刷新");
		} else {
			mHeaderText.setText("下拉可以刷新");
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		// Skips setLayoutParams when the height is unchanged, avoiding a layout request on every
		// move event.
		if (lp.height != height) {
			lp.height = height;
			mHeader.setLayoutParams(lp);
		}
	}

	private boolean canPull() {
		// While refreshing, touches are not intercepted, so the content can still scroll.
		return mState != STATE_REFRESHING;
	}

	/** Starts a drag when moved down past the slop at the top; returns mDragging. */
	private boolean handleMove(float y) {
		// A drag starts only once the finger is more than mTouchSlop below the down point and the
		// content is at its top. Upward moves never start one.
		if (!mDragging && y - mDownY > mTouchSlop && isReadyForPullDown()) {
			mDragging = true;
		}
		if (mDragging) {
			// For example, a finger 270px below mDownY gives height 180; if mRefreshHeight is 180
			// the state becomes RELEASE, while 269px gives 179 and stays PULL. Moving above mDownY
			// clamps the height to 0.
			int height = (int) (Math.max(0f, y - mDownY) / PULL_RATIO);
			setHeaderHeight(height);
			setState(height >= mRefreshHeight ? STATE_RELEASE : STATE_PULL);
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev.getRawY());
			break;
		default:
			break;
		}
		// True once a drag has started, which takes the rest of the gesture from the child and
		// sends it to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			// During a refresh, events go to LinearLayout's own handling.
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			mDragging = false;
			// Claiming ACTION_DOWN keeps the later events coming here when no child took the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev.getRawY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Only a real release in RELEASE starts a refresh. A cancel, or a release below
				// mRefreshHeight, snaps the header back to 0.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && mState == STATE_RELEASE) {
					startRefreshing();
				} else {
					setState(STATE_RESET);
					setHeaderHeight(0);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
