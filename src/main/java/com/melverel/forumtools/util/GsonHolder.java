/*
 * Creates two shared Gson instances once, in the static initializer. getGson excludes only static
 * fields, so transient fields are serialized too. gsonNoTransient excludes both, which is Gson's
 * default.
 */
package com.melverel.forumtools.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public final class GsonHolder {

	private static final Gson gson;
	private static final Gson gsonNoTransient;

	static {

		gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC)
				.create();
		gsonNoTransient = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.TRANSIENT, Modifier.STATIC).create();
	}

	public static Gson getGson() {
		return gson;
	}
}
