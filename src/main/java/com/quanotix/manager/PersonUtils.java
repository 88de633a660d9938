/*
 * Delegates to Utils.getImageUrl, so null, empty and http paths come back unchanged.
 */
package com.quanotix.manager;

public class PersonUtils {

	/** The user's head image as a full URL. */
	public static String getImgPath(String path) {
		return Utils.getImageUrl(path);
	}
}
