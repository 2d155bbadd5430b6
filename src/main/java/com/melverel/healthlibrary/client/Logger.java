/*
 * Logging front end that always writes to logcat and also prints a formatted line to a PrintWriter
 * when one is set. The file line is written only for tags in enabledTags. Each method passes its
 * own priority code (debug 1, info 2, warn 3, error 4) to LogFormatter.
 */
package com.melverel.healthlibrary.client;

import android.util.Log;

import java.io.PrintWriter;
import java.util.ArrayList;

public final class Logger {
	private static PrintWriter writer;
	private static final ArrayList<String> enabledTags = new ArrayList<String>();

	private static void writeLine(int type, String tag, String msg) {
		// Both conditions are required; a null writer or an unlisted tag means logcat output only.
		if ((writer != null) && (enabledTags.contains(tag))) {
			String content = LogFormatter.formatEntry(type, tag, msg);
			writer.println(content);
		}
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
		writeLine(1, tag, msg);
	}

	public static void error(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
		// Unlike logError, this path adds the throwable to the file line as well as to logcat.
		if ((writer != null) && (enabledTags.contains(tag))) {
			String content = LogFormatter.formatEntryWithError(4, tag,
					msg, throwable);
			writer.println(content);
		}
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
		writeLine(2, tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
		writeLine(3, tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
		writeLine(4, tag, msg);
	}
}
