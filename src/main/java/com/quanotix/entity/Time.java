/*
 * Holds one long time value, 0 until set; Serializable, so it can be put in an Intent extra.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * A time as the server sends it: {"time": millis}.
 */
public class Time implements Serializable {
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
