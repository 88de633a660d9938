/*
 * Validates an ID number through the single static call validateCard. It normalizes the text,
 * picks the 15- or 18-character rule, and both rules share the birth-date check in isBirthDate.
 */
package com.quanotix.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a Chinese resident ID number: 18 characters with the check character, or the older
 * 15 digits, each with a real birth date.
 */
public class IdcardUtils {
	/**
	 * Weights for the first 17 digits. CHECK_CODES is indexed by the weighted sum mod 11, so a
	 * remainder of 2 means the number must end in 'X'.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Upper-casing lets a lowercase x check character match.
		String card = idCard.trim().toUpperCase();
		if (card.matches("\\d{15}")) {
			// Old numbers hold a two-digit year at positions 6 to 11, read as 19YYMMDD. They have
			// no check character, so the date is their only test.
			return isBirthDate("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[\\dX]") || !isBirthDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
	}

	private static boolean isBirthDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing makes a date like 19990230 fail instead of rolling into March. Dates
		// after now are rejected too.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
