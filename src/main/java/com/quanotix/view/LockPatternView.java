/*
 * Draws a 3x3 grid of rings and dots, turns touch points into a sequence of distinct cells and
 * reports start, growth, end and clearing to a listener. mPattern keeps the order of cells and
 * mUsed marks which are taken; both are reset at each ACTION_DOWN. While mInProgress, the line
 * extends to the last touch point. Geometry is recomputed from size and padding on every call, and
 * the display mode only recolours chosen cells and the line.
 */
package com.quanotix.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 gesture-pattern grid. The user draws through cells with a finger;
 * chosen cells are joined by a line. Reports progress via {@link OnPatternListener}.
 */
public class LockPatternView extends View {

	/** One cell of the 3x3 grid; instances are cached, so equal cells are the same object. */
	public static class Cell {
		/**
		 * Filled once in the static block and handed out only by of, so cells can be compared with
		 * == and used as map keys.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/** Returns the cached cell for row/column (0..2). */
		public static Cell of(int row, int column) {
			// Rejects out-of-range indices with a clear message rather than an array index
			// failure.
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in 0..2");
			}
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",column=" + column + ")";
		}
	}

	/** How the current pattern is coloured. */
	public enum DisplayMode {
		Correct, Wrong
	}

	/** Callbacks for pattern drawing. */
	public interface OnPatternListener {
		/**
		 * Called on the first cell hit, not on touch down, so a touch that misses every cell never
		 * starts a pattern.
		 */
		void onPatternStart();

		void onPatternCleared();

		/**
		 * Receives a copy of the pattern so far, in drawing order.
		 */
		void onPatternCellAdded(List<Cell> pattern);

		/**
		 * Called on ACTION_UP or ACTION_CANCEL, and only when at least one cell was chosen.
		 */
		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_IDLE = 0xFF9E9E9E;
	private static final int COLOR_CORRECT = 0xFF2F80ED;
	private static final int COLOR_WRONG = 0xFFE53935;
	/** Hit radius as a fraction of the cell size. */
	private static final float HIT_FACTOR = 0.35f;

	/**
	 * Capacity 9 because each cell can appear at most once.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column] alongside mPattern; it gives detectAndAdd a constant-time duplicate
	 * check and tells onDraw which cells to colour.
	 */
	private final boolean[][] mUsed = new boolean[3][3];
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private OnPatternListener mListener;
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mTactileFeedback = false;
	private boolean mInProgress = false;
	/**
	 * End of the line to the finger while mInProgress; -1 until the first handled touch.
	 */
	private float mTouchX = -1;
	private float mTouchY = -1;
	private float mDensity;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// A zero density would make stroke widths and the measured fallback size zero.
		if (mDensity <= 0) {
			mDensity = 1;
		}
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(2 * mDensity);
		mDotPaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(4 * mDensity);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		mDisplayMode = mode == null ? DisplayMode.Correct : mode;
		// Only the colour changes; the pattern and the used cells are kept.
		invalidate();
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		mTactileFeedback = enabled;
	}

	/** Empties the pattern, resets the mode to Correct and notifies the listener. */
	public void clearPattern() {
		// resetPattern also puts the mode back to Correct.
		resetPattern();
		if (mListener != null) {
			mListener.onPatternCleared();
		}
		invalidate();
	}

	/**
	 * Shared by clearPattern and ACTION_DOWN; it neither notifies nor redraws, leaving that to its
	 * callers.
	 */
	private void resetPattern() {
		mPattern.clear();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				mUsed[r][c] = false;
			}
		}
		mDisplayMode = DisplayMode.Correct;
		mInProgress = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Used when neither side is constrained: 300 dp, e.g. 900 px at density 3.
		int fallback = (int) (300 * mDensity);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int size;
		// Keeps the view square, ignoring the difference between AT_MOST and EXACTLY. A
		// constrained side wins when only one side is constrained; otherwise the smaller side is
		// used, e.g. width 1080 and height 800 give 800x800.
		if (wMode == MeasureSpec.UNSPECIFIED && hMode == MeasureSpec.UNSPECIFIED) {
			size = fallback;
		} else if (wMode == MeasureSpec.UNSPECIFIED) {
			size = h;
		} else if (hMode == MeasureSpec.UNSPECIFIED) {
			size = w;
		} else {
			size = Math.min(w, h);
		}
		setMeasuredDimension(size, size);
	}

	// Geometry, computed from the current size.

	private float cellWidth() {
		// A view narrower than its padding gives a non-positive width, which hitCell and onDraw
		// treat as nothing to do.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return getPaddingTop() + (row + 0.5f) * cellHeight();
	}

	/** Returns the cell whose centre is within the hit radius of (x, y), or null. */
	private Cell hitCell(float x, float y) {
		float cw = cellWidth();
		float ch = cellHeight();
		if (cw <= 0 || ch <= 0) {
			return null;
		}
		// Floor division finds the containing cell, e.g. cell width 100 and left padding 20 put x
		// = 250 in column 2.
		int c = (int) Math.floor((x - getPaddingLeft()) / cw);
		int r = (int) Math.floor((y - getPaddingTop()) / ch);
		// Points in the padding or past the grid fall outside 0..2 and are dropped before Cell.of
		// would throw.
		if (r < 0 || r > 2 || c < 0 || c > 2) {
			return null;
		}
		// Only a circle of 35% of the smaller cell side counts, e.g. radius 35 for 100-pixel
		// cells, so a finger can pass near a cell without picking it.
		float radius = Math.min(cw, ch) * HIT_FACTOR;
		float dx = x - centerX(c);
		float dy = y - centerY(r);
		// Compares squared distances, so no square root is needed.
		return dx * dx + dy * dy <= radius * radius ? Cell.of(r, c) : null;
	}

	/** Adds the cell under (x, y) if it is new, notifying the listener. */
	private void detectAndAdd(float x, float y) {
		Cell cell = hitCell(x, y);
		// A cell joins once; passing over it again does nothing, and cells crossed between two
		// sampled points are not added.
		if (cell == null || mUsed[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (mPattern.isEmpty()) {
			mInProgress = true;
			if (mListener != null) {
				mListener.onPatternStart();
			}
		}
		mUsed[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mTactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (mListener != null) {
			// A copy is passed, so the listener neither changes mPattern nor sees its later
			// changes.
			mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets a disabled view pass the gesture on.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts from an empty pattern in Correct mode without calling
			// onPatternCleared.
			resetPattern();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			detectAndAdd(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Include batched points so fast swipes don't skip cells.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAdd(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is treated like lifting the finger, so a cut-short gesture still reaches
			// onPatternDetected.
			mInProgress = false;
			if (!mPattern.isEmpty() && mListener != null) {
				mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			break;
		default:
			// Other actions, such as extra pointers, are consumed without storing the point or
			// redrawing.
			return true;
		}
		// Stored after every handled event; after UP the line stops at the last cell because
		// mInProgress is false.
		mTouchX = x;
		mTouchY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cw = cellWidth();
		float ch = cellHeight();
		if (cw <= 0 || ch <= 0) {
			return;
		}
		// One colour, chosen by the display mode, serves both chosen cells and the line.
		int active = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		// For a cell side of 100, rings get radius 30 and dots radius 8, or 16 when chosen.
		float ring = Math.min(cw, ch) * 0.3f;
		float dot = Math.min(cw, ch) * 0.08f;

		// Line through the chosen cells, then to the finger while drawing.
		if (!mPattern.isEmpty()) {
			// rewind empties the path but keeps its storage, since the path is rebuilt every
			// frame.
			mPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = centerX(cell.getColumn());
				float cy = centerY(cell.getRow());
				if (i == 0) {
					mPath.moveTo(cx, cy);
				} else {
					mPath.lineTo(cx, cy);
				}
			}
			// While drawing, the line runs on to the finger, which may lie outside every cell.
			if (mInProgress) {
				mPath.lineTo(mTouchX, mTouchY);
			}
			mLinePaint.setColor(active);
			// Set after setColor, because setColor replaces the alpha with the colour's own.
			mLinePaint.setAlpha(160);
			canvas.drawPath(mPath, mLinePaint);
		}

		// Cells: grey ring and dot, or coloured when chosen.
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				int color = mUsed[r][c] ? active : COLOR_IDLE;
				float cx = centerX(c);
				float cy = centerY(r);
				mRingPaint.setColor(color);
				canvas.drawCircle(cx, cy, ring, mRingPaint);
				mDotPaint.setColor(color);
				canvas.drawCircle(cx, cy, mUsed[r][c] ? dot * 2 : dot, mDotPaint);
			}
		}
	}
}
