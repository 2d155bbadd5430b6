/*
 * Holds one post with all values kept as strings; ThreadPost extends it, and the final accessors
 * cannot be overridden there. Only message, dateline, author and avatar have setters, so pid,
 * subject, reply count and images stay as read.
 */
package com.melverel.forumtools.bean;

import java.util.List;

public class PostItem {

	private String pid;
	private String author;
	private String subject;
	private String message;
	private String dateline;
	private String replies;
	private String avatar;
	private String avatarstatus;
	private String favtimes;
	private List<String> attachment;
	public final String getPid() {
		return pid;
	}

	public final String getAuthor() {
		return author;
	}

	public final String getSubject() {
		return subject;
	}

	public final String getMessage() {
		return message;
	}

	public final String getDateline() {
		return dateline;
	}

	/**
	 * Backed by the replies field.
	 */
	public final String getReplyCount() {
		return replies;
	}
	
	public final String getAvatar() {
		return avatar;
	}

	/**
	 * Returns the attachment list itself, not a copy, and null while it is unset.
	 */
	public final List<String> getImages() {
		return attachment;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
