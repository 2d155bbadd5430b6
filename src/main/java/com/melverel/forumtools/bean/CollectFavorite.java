/*
 * Read-only holder for an int favorite flag, with no setter.
 */
package com.melverel.forumtools.bean;

public final class CollectFavorite {

	private int isFavorite;
	
	public final int getIsFavorite() {
		return isFavorite;
	}

	CollectData collectData;
	
	public CollectFavorite() {
	
	}
	
}
