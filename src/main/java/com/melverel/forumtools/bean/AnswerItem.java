/*
 * Holds one answer read by Gson, which maps the keys user_name, user_id and user_header onto the
 * fields through @SerializedName.
 */
package com.melverel.forumtools.bean;

import com.google.gson.annotations.SerializedName;

public final class AnswerItem {

	private String id;
	private String content;
	@SerializedName("user_name")
	private String userName;
	/**
	 * Filled from JSON like the others, but has no getter.
	 */
	@SerializedName("user_id")
	private String userId;
	@SerializedName("user_header")
	private String userAvatar;
	private String time;
	
	public final String getId() {
		return id;
	}

	public final String getContent() {
		return content;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getUserAvatar() {
		return userAvatar;
	}

	public final String getTime() {
		return time;
	}

	AnswerListData answerListData;
	
	public AnswerItem() {
		
	}
	
}
