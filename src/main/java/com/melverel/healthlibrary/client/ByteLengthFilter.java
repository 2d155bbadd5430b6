/*
 * Input filter that caps text by a total width measured with CharWidth rather than by character
 * count, trimming an insertion to the longest prefix that fits.
 */
package com.melverel.healthlibrary.client;

import android.text.InputFilter;
import android.text.Spanned;

public final class ByteLengthFilter implements InputFilter {

	private int maxLength;

	public final void setMaxLength(int max) {
		this.maxLength = max;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (source.length() <= 0) {
			return source;
		}
		// Start from the width of the text kept on both sides of the replaced range, then add the
		// inserted characters one by one.
		int sui = (dstart > 0 ? CharWidth.measure(dest.subSequence(0, dstart)) : 0)
				+ CharWidth.measure(dest.subSequence(dend, dest.length()));
		int destw = 0;
		for (int j = 0, uj = source.length(); j < uj; ++j) {
			char cs = source.charAt(j);
			sui += CharWidth.measureChar(cs);
			// With maxLength 10, kept width 7 and each character measuring 1, inserting "abcd"
			// gives 8, 9, 10: the third reaches the cap exactly and is kept, so "abc" is returned.
			if (sui < maxLength) {
				++destw;
			} else {
				if (sui == maxLength) {
					++destw;
				}
				break;
			}
		}
		return destw > 0 ? source.subSequence(0, destw) : "";
	}
}
