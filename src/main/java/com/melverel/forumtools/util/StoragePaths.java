/*
 * Builds the app's storage root, Forumtools under external storage, ending in a slash.
 */
package com.melverel.forumtools.util;

import android.os.Environment;

public final class StoragePaths {
	public static final String rootDir = Environment
			.getExternalStorageDirectory().toString() + "/Forumtools/";
}
