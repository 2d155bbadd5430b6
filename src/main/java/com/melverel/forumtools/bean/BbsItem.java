/*
 * Read-only holder for one forum thread entry, with no setters. Every field, counts and dateline
 * included, is a String, so any number must be parsed by the reader; pid, avatarstatus and
 * favtimes have no getter.
 */
package com.melverel.forumtools.bean;

import java.util.List;

public final class BbsItem{

	private String tid;
	private String pid;
	private String subject;
	private String message;
	private String dateline;
	private String replies;
	private String author;
	private String avatar;
	private String avatarstatus;
	private String favtimes;
	private List<String> attachment;
	
	public final String getTid() {
		return tid;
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
	public final String getAuthor() {
		return author;
	}
	public final String getReplies() {
		return replies;
	}
	public final String getAvatar() {
		return avatar;
	}
	/**
	 * Returns the stored list itself rather than a copy, and null while it is unset.
	 */
	public final List<String> getAttachment() {
		return attachment;
	}
	
	BBSListData bbsListData;
	
	public BbsItem() {
		
	}
}
