/*
 * Builds one text log line from a priority code, a tag and a message, with an optional throwable
 * appended.
 */
package com.melverel.healthlibrary.client;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LogFormatter {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm:ss");

	public static String formatEntry(int priority, String tag, String content) {
		return formatEntryWithError(priority, tag, content, null);
	}

	public static String formatEntryWithError(int priority, String tag,
                                              String content, Throwable t) {
		StringBuilder sb = new StringBuilder();
		sb.append(dateFormat.format(new Date()));
		sb.append(": ");
		// These are Logger's own codes 1 to 4, not the android.util.Log constants; any other value
		// prints as V.
		switch (priority) {
		case 1:
			sb.append("D");
			break;
		case 4:
			sb.append("E");
			break;
		case 2:
			sb.append("I");
			break;
		case 3:
			sb.append("W");
			break;
		default:
			sb.append("V");
			break;
		}
		// A warning on tag "Net" reads "<MM-dd HH:mm:ss>: W/Net: timeout".
		sb.append("/").append(tag).append(": ");
		sb.append(content);
		if (t != null) {
			// A throwable goes on a new line indented by four tabs, using only its toString, not
			// its stack trace.
			sb.append("\n\t\t\t\t");
			sb.append(t.toString());
		}
		return sb.toString();
	}
}
