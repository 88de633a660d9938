/*
 * Parses JSON text into an object whose getString returns an empty string for a key explicitly set
 * to JSON null, so nullable fields can be read as text.
 */
package com.quanotix.trusteeship;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose getString gives "" for a JSON null; a missing key still throws.
 */
public class JSONObjectForNull extends JSONObject {

	public JSONObjectForNull(String json) throws JSONException {
		super(json);
	}

	@Override
	public String getString(String name) throws JSONException {
		// get throws JSONException for a missing key before the comparison runs, so only a present
		// null is mapped.
		return get(name) == JSONObject.NULL ? "" : super.getString(name);
	}
}
