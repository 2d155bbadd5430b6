/*
 * Gson maps a response with result, version_time and a list array onto this bean, turning the list
 * into ForumTitle entries. Missing numbers stay 0 and a missing list stays null.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.util.List;

public class DrugsData extends BaseBean {

	private int result;
	
	@SerializedName("version_time")
	private long versionTime;
	
    @SerializedName("list")
	private List<ForumTitle> drugList;

	public List<ForumTitle> getDrugList() {
		return drugList;
	}

	public int getResult() {
		return result;
	}

	public long getVersionTime() {
		return versionTime;
	}

	public static DrugsData fromJson(String s) {
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, DrugsData.class);
	}

}
