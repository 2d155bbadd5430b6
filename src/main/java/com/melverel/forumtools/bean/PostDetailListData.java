/*
 * Maps a post-detail answer through the shared Gson. The "data" object becomes a PostDetailData,
 * and toJson writes it back under the same key.
 */
package com.melverel.forumtools.bean;

import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

public class PostDetailListData extends BaseBean {

	/**
	 * Makes Gson read and write this field under the JSON key "data" instead of the field name.
	 */
	@SerializedName("data")
	private PostDetailData postAndReplyData;

	/***从json 里面获取数据**/
	public static PostDetailListData fromJson(String json){
		PostDetailListData list = GsonHolder.getGson().fromJson(json, PostDetailListData.class);
		
		return list;
	}
	
	
	
	/**
	 * Returns null when the parsed JSON had no "data" key.
	 */
	public PostDetailData getPostAndReplyData() {
		return postAndReplyData;
	}



	/***把数据转成json**/
	public String toJson(){
		
		String json=GsonHolder.getGson().toJson(this, PostDetailListData.class);
		return json;
	}
	
}
