/*
 * Reads fields from a server reply. optInt and optString do not throw on a missing key, and a
 * missing msg yields an empty string.
 */
package com.quanotix.manager;

import org.json.JSONObject;

/**
 * Reads the server's reply: "error" (-1 on success) and "msg".
 */
public class JSONManager {

	/** The reply's error code, Constant.ERROR when it has none. */
	public static int getError(JSONObject json) {
		return json.optInt("error", Constant.ERROR);
	}

	public static String getMsg(JSONObject json) {
		return json.optString("msg");
	}
}
