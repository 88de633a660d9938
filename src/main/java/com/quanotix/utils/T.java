/*
 * Formats a double as plain text rounded half-up to two places, going through its shortest string
 * form, e.g. 2.345 gives 2.35.
 */
package com.quanotix.utils;

import java.math.BigDecimal;

public class T {

	/** An amount as text with two decimals. */
	public static String parseDouble(double amount) {
		return new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
	}
}
