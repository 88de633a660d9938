/*
 * Saving, clearing and checking all go through one preferences key, so checkPattern compares
 * against whatever the latest saveLockPattern stored. Cells are hashed in drawing order, so the
 * same cells drawn in another order do not match.
 */
package com.quanotix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotix.view.LockPatternView;

/**
 * Saves and checks the gesture lock pattern. Only a SHA-1 digest of the
 * pattern (bytes row*3+column, hex encoded) is kept in SharedPreferences.
 */
public class LockPatternUtils {

	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_DIGEST = "pattern_sha1";

	private final SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		// Both contexts reach the same preferences file; the application context is preferred when
		// present.
		Context app = context.getApplicationContext();
		mPrefs = (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean savedPatternExists() {
		return mPrefs.getString(KEY_DIGEST, null) != null;
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = mPrefs.getString(KEY_DIGEST, null);
		// An empty list still hashes to a digest of zero bytes, so it matches only a saved empty
		// pattern.
		return saved != null && pattern != null && saved.equals(digest(pattern));
	}

	public void clearLock() {
		// commit writes synchronously, so a following savedPatternExists already sees the change.
		mPrefs.edit().remove(KEY_DIGEST).commit();
	}

	/** Stores the digest of the pattern; a null pattern clears the lock. */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			clearLock();
			return;
		}
		mPrefs.edit().putString(KEY_DIGEST, digest(pattern)).commit();
	}

	private static String digest(List<LockPatternView.Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(bytes);
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking keeps negative bytes to two hex digits; the 20-byte digest becomes 40
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
