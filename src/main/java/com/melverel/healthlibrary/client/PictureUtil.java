/*
 * Helpers for finding where a picked or captured image lives and how it is rotated.
 * queryOrientation matches a recent MediaStore row by file size. getImagePath works out a file
 * path from the result intent or from the output extra of the launching intent.
 * readExifOrientation returns the raw EXIF orientation string, which ImageUtil falls back to.
 */
package com.melverel.healthlibrary.client;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public final class PictureUtil {

	public static int queryOrientation(Context context, String imagePath,
			long time) {
		int cursor_Orientation = -1;
		// File.length gives 0 for a missing file, so only a zero-size row could then match.
		long fileSize = new File(imagePath).length();
		// DATE_ADDED is in seconds, so time in milliseconds is divided by 1000 with one second of
		// slack: time 5500 selects rows added at second 4 or later, newest first.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION,
						MediaStore.Images.ImageColumns.SIZE },
				MediaStore.Images.ImageColumns.DATE_ADDED + ">=?",
				new String[] { String.valueOf(time / 1000 - 1) },
				MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The first row whose size equals the file length is taken as the same image; -1
				// is returned when none matches or the query yields no cursor.
				if (cursor.getLong(1) == fileSize) {
					cursor_Orientation = cursor.getInt(0);
					break;
				}
			}
			cursor.close();
		}
		return cursor_Orientation;
	}

	public static String getImagePath(Context context, Intent intent,
			Intent data) {
		String imagePath = null;
		try {
			// The result intent is tried first: a content URI is resolved through its DATA column
			// and a file URI is used directly.
			if (data != null) {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					if (originalUri.getScheme().startsWith(
							ContentResolver.SCHEME_CONTENT)) { // ConentResolver
						Cursor cursor = context.getContentResolver().query(
								originalUri, new String[] { MediaStore.Images.Media.DATA }, null,
								null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								imagePath = cursor.getString(cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
							}
							cursor.close();
						}
					} else if (originalUri.getScheme().startsWith(
							ContentResolver.SCHEME_FILE)) { // uri
						imagePath = originalUri.getPath();
					}
				}
				// An empty result is only logged, and the method falls through to the launching
				// intent.
				if (StringUtil.isEmpty(imagePath)) {
					Logger.warn(
							"ImagePictureUtil",
							String.format(
									"retrievePath failed from dataIntent:%s, extras:%s",
									new Object[] { data, data.getExtras() }));
				} else {
					return imagePath;
				}
			}
			// The launching intent's "output" extra is accepted only as a file URI.
			if (intent != null) {
				Uri imageUri = (Uri) intent.getParcelableExtra("output");
				if (imageUri != null
						&& imageUri.getScheme().startsWith(
								ContentResolver.SCHEME_FILE)) {
					imagePath = imageUri.getPath();
				}

				// A missing file is only logged; the path is still returned.
				if (!StringUtil.isEmpty(imagePath)) {
					File f = new File(imagePath);
					if (!f.exists() || !f.isFile()) {
						Logger.warn(
								"ImagePictureUtil",
								String.format(
										"retrievePath file not found from sourceIntent path:%s",
										new Object[] { imagePath }));

					}
				}
			}
			return imagePath;
		} finally {
			// Runs on every exit, including the early return, and logs the final path.
			Logger.debug("ImagePictureUtil", "retrievePath(" + intent + ","
					+ data + ") ret: " + imagePath);
		}
	}

	public static String readExifOrientation(String savePath) {
		String orientation = null;
		try {
			ExifInterface e;
			e = new ExifInterface(savePath);
			orientation = e
					.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (final IOException e) {
			// unreadable file: orientation stays null
		}
		// Null when the file cannot be read or has no orientation tag.
		return orientation;
	}
}
