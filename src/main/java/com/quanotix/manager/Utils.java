/*
 * Turns a server path into a full URL on DataHandler.DOMAIN. For example, "img/a.png" becomes
 * DOMAIN + "/img/a.png", while "/img/a.png" gets no second slash. The "http" prefix test also
 * covers https URLs.
 */
package com.quanotix.manager;

import com.quanotix.engine.DataHandler;

public class Utils {

	/** A server path made a full URL on DataHandler.DOMAIN; full URLs and blanks stay. */
	public static String getImageUrl(String path) {
		if (path == null || path.length() == 0 || path.startsWith("http")) {
			return path;
		}
		return DataHandler.DOMAIN + (path.startsWith("/") ? "" : "/") + path;
	}
}
