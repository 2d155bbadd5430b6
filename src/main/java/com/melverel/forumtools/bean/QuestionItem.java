/*
 * Read-only holder for one question, built by Gson when QuestionList.fromJson reads the list
 * array; user_name and reply_count reach their fields through @SerializedName.
 */
package com.melverel.forumtools.bean;

import com.google.gson.annotations.SerializedName;

public final class QuestionItem {

	private String id;
	private String title;
	@SerializedName("user_name")
	private String userName;
	private String content;
	private String time;
	@SerializedName("reply_count")
	private String reply;
	/**
	 * Filled from the count key and returned by getCollectCount.
	 */
	private String count;
	
	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getContent() {
		return content;
	}

	public final String getTime() {
		return time;
	}

	public final String getReplyCount() {
		return reply;
	}

	public final String getCollectCount() {
		return count;
	}

	QuestionList questionList;
	
	public QuestionItem() {
	
	}
}
