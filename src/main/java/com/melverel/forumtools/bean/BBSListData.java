/*
 * Wraps a list response: Gson maps its data array to BbsItem entries, and the status fields come
 * from BaseBean. fromJson and toJson use the helper's Gson in both directions.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.util.List;

public class BBSListData extends BaseBean {
	@SerializedName("data")
	private List<BbsItem> bbsDataList;
	
	public List<BbsItem> getBbsDataList() {
		return bbsDataList;
	}
	
	@Override
	public String getErrmsg() {
		return errmsg;
	}

	public static BBSListData fromJson(String s) {
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, BBSListData.class);
	}

	public String toJson() {
		Gson gson = GsonHolder.getGson();
		return gson.toJson(this, BBSListData.class);
	}

}
