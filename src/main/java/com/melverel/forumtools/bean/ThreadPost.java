/*
 * A PostItem plus an int favorite flag with only a getter.
 */
package com.melverel.forumtools.bean;

public final class ThreadPost extends PostItem {

	private int isFavorite;

	public final int getIsFavorite() {
		return isFavorite;
	}
	
	public ThreadPost() {
		
	}
}
