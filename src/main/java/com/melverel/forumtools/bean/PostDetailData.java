/*
 * Gson maps the reply through @SerializedName: the thread object becomes a ThreadPost and the
 * posts array a list of PostItem.
 */
package com.melverel.forumtools.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PostDetailData {

	@SerializedName("posts")
	private List<PostItem> replyDataList;
	@SerializedName("thread")
	private ThreadPost postValueData;
	public final List<PostItem> getReplyList() {
		return replyDataList;
	}
	
	public final ThreadPost getPostValueData() {
		return postValueData;
	}
	PostDetailListData postDetailListData;
	
	public PostDetailData() {
		
	}
}
