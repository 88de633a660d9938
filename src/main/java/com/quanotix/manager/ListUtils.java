/*
 * Gives one null-safe emptiness check for any List, so callers skip a separate null test.
 */
package com.quanotix.manager;

import java.util.List;

public class ListUtils {

	/** Null or empty. */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
