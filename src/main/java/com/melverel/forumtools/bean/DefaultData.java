/*
 * Parses replies that carry only the status fields inherited from BaseBean and no payload of their
 * own.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

public class DefaultData extends BaseBean {
	

	public static DefaultData fromJson(String s){
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, DefaultData.class);
	}
}
