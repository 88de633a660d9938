/*
 * Masks an ID for display. An 18-character number keeps its first and last 4 characters with 10
 * stars between, while a null input or one of 8 characters or fewer is returned unchanged.
 */
package com.quanotix.manager;

public class StringManager {

	/** The ID number with all but its first and last four characters hidden by '*'. */
	public static String getIdentityStar(String idNo) {
		if (idNo == null || idNo.length() <= 8) {
			return idNo;
		}
		StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
		for (int i = 4; i < idNo.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(idNo.substring(idNo.length() - 4)).toString();
	}
}
