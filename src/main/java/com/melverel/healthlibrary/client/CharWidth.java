/*
 * Static text helpers: a width by character class, an email format check, and two methods that
 * hand the work to KeyboardUtil and DisplayUtil.
 */
package com.melverel.healthlibrary.client;

import android.content.Context;
import android.os.IBinder;

import java.util.regex.Pattern;

/**
 * Width of text in half-width units: an ASCII character counts 1, any other character (Chinese,
 * full-width signs) counts 2. For example "ab中" measures 4.
 */
public final class CharWidth {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static int measureChar(char c) {
		// Counts per UTF-16 char, so a character outside the basic plane, which is stored as two
		// chars, counts 4.
		return c < 0x80 ? 1 : 2;
	}

	public static int measure(CharSequence text) {
		int width = 0;
		for (int i = 0, n = text.length(); i < n; i++) {
			width += measureChar(text.charAt(i));
		}
		return width;
	}

	public static int count(CharSequence text) {
		return measure(text);
	}

	public static boolean isValidEmail(String email) {
		// Null gives false, and spaces around the address are trimmed before matching.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		KeyboardUtil.hideKeyboard(context, windowToken);
	}

	public static int dpToPx(Context context, int dp) {
		return DisplayUtil.dpToPx(dp, context);
	}
}
