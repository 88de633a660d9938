/*
 * Appends text to a SpannableStringBuilder through chained calls, where each piece may carry a
 * colour span and an additional sp size span. Colour and size are read at each call, so setColor
 * affects only later pieces.
 */
package com.quanotix.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a styled text piece by piece: plain, in the colour, or in the colour and size (sp).
 */
public class TextStyle {
	private int color;
	private int size;
	private SpannableStringBuilder text = new SpannableStringBuilder();

	public TextStyle(int color, int size) {
		this.color = color;
		this.size = size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public TextStyle clear() {
		text = new SpannableStringBuilder();
		return this;
	}

	public TextStyle span(String str) {
		text.append(str);
		return this;
	}

	public TextStyle spanColor(String str) {
		int start = text.length();
		text.append(str);
		// The span covers just the appended range and is exclusive at both ends, so text appended
		// afterwards stays uncoloured.
		text.setSpan(new ForegroundColorSpan(color), start, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public TextStyle spanColorAndSize(String str) {
		int start = text.length();
		spanColor(str);
		// start is taken before spanColor appends, so the size span covers the same range as the
		// colour span.
		text.setSpan(new AbsoluteSizeSpan(size, true), start, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public CharSequence getText() {
		// Returns the live builder, so later appends show up in it until clear swaps in a new one.
		return text;
	}
}
