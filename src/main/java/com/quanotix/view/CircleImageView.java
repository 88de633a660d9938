/*
 * Reuses one Path and rebuilds it on every draw, so changes to size or padding apply without extra
 * bookkeeping. The canvas save and restore around super.onDraw limits the clip to the image
 * drawing only.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a circle of its smaller side, centred in the content area. */
public class CircleImageView extends ImageView {

	private final Path clip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no content area, nothing is drawn, not even the unclipped image.
		if (w <= 0 || h <= 0) {
			return;
		}
		// E.g. 200x100 content with left and top padding 10 gives centre (110, 60) and radius 50.
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		clip.reset();
		clip.addCircle(cx, cy, Math.min(w, h) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Removes the clip so that drawing after this view's onDraw is not confined to the circle.
		canvas.restoreToCount(save);
	}
}
