/*
 * Unwraps a response whose data object Gson parses into a single CollectFavorite, with the status
 * fields coming from BaseBean.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

public class CollectData extends BaseBean{

	@SerializedName("data")
	private CollectFavorite collectUnCollect;

	public CollectFavorite getCollectUnCollect() {
		return collectUnCollect;
	}

	public static CollectData fromJson(String s){
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, CollectData.class);
	}
}
