/*
 * Holds a forum title and an id; only the title has a getter.
 */
package com.melverel.forumtools.bean;

public final class ForumTitle{
	
	private int id;
	private String title;
	
	public final String getTitle() {
		return title;
	}

	public ForumTitle() {
		
	}
}
