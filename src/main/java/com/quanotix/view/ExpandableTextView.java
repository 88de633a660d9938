/*
 * Switches a TextView between a three-line fold ending in an ellipsis and unlimited lines. The
 * constructor applies the folded state, and a click listener flips the flag and reapplies it.
 */
package com.quanotix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A TextView showing a few lines with an ellipsis; a tap expands it to all lines or folds it back. */
public class ExpandableTextView extends TextView {

	// Lines shown while folded
	private static final int FOLDED_LINES = 3;

	private boolean expanded;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		// Passing textViewStyle as the default style gives the look of a plain TextView when the
		// view is built from XML.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs after the super constructor has applied XML attributes, so it overrides any
		// maxLines or ellipsize set there.
		applyState();
		// This makes the view clickable; a later setOnClickListener by a caller replaces the
		// toggle.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				applyState();
			}
		});
	}

	/** Shows the given (e.g. Html.fromHtml) text, keeping the folded/expanded state. */
	public void setHtmlText(CharSequence text) {
		// setText leaves maxLines and ellipsize untouched, so the current fold state carries over
		// to the new text.
		setText(text);
	}

	// Applies the line limit of the current state
	private void applyState() {
		if (expanded) {
			setMaxLines(Integer.MAX_VALUE);
			setEllipsize(null);
		} else {
			setMaxLines(FOLDED_LINES);
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}
