/*
 * Reads an image-upload answer through the shared Gson; the "data" array becomes a list of
 * UploadedPic entries, found by matching the field name.
 */
package com.melverel.forumtools.bean;

import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.util.List;

public class PostUploadData extends BaseBean {

	private List<UploadedPic> data;

	public PostUploadData() {
	}

	/** **从json 里面获取数据** */
	public static PostUploadData fromJson(String json) {
		
		return GsonHolder.getGson().fromJson(json,	PostUploadData.class);
	}

	/**
	 * Returns null if the JSON had no "data" key.
	 */
	public List<UploadedPic> getData() {
		return data;
	}

}
