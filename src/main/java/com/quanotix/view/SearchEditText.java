/*
 * An EditText with only the two-argument constructor, so it is created through layout inflation,
 * not with a bare Context.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The title bar's search box.
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
