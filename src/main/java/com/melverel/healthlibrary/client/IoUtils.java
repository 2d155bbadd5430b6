/*
 * Small file and storage helpers that report failure by printing a stack trace or returning false,
 * never by throwing.
 */
package com.melverel.healthlibrary.client;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class IoUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardMounted() {
		return isExternalStorageMounted();
	}

	/**
	 * Puts an empty ".nomedia" file in dir so the gallery does not list its images.
	 */
	public static void ensureNoMedia(File dir) {
		final File noMedia = new File(dir, ".nomedia");
		// Creating the file fails when dir does not exist; the error is only printed.
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				// A failed close is printed, not thrown.
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes the file at path; an empty path or a missing file does nothing.
	 */
	public static boolean deleteFile(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		final File file = new File(path);
		// Also returns false when the delete itself fails.
		return file.exists() && file.delete();
	}

	public static boolean delete(String path) {
		return deleteFile(path);
	}
}
