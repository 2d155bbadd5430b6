/*
 * Converts dp to screen pixels using the display density; dipToPx does the same conversion under
 * another name.
 */
package com.melverel.healthlibrary.client;

import android.content.Context;

public final class DisplayUtil {

	/**
	 * dp to whole pixels, rounded. For example 1.5dp at density 2.0 gives 3px.
	 */
	public static int dpToPx(float dp, Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int dipToPx(float dip, Context context) {
		return dpToPx(dip, context);
	}
}
