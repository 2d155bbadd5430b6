/*
 * Parses one JSON object text into public fields that callers read directly. setJson overwrites
 * every field on each call, so a second call replaces all earlier values. getScreen_name is the
 * only accessor, and the Serializable id keeps saved copies readable.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo user reply (users/show). Every key is read with optString, so counts are kept as text and
 * an absent key gives "".
 */
public class SinalUserInfo extends BaseBean implements Serializable{
	private static final long serialVersionUID = 5196417528317052215L;
	public String id;
	public String idstr;
	public String screen_name;
	public String name;
	public String location;
	public String description;
	public String profile_image_url;
	public String profile_url;
	public String followers_count;
	public String friends_count;
	public boolean following;
	
	public String getScreen_name() {
		return screen_name;
	}
	
	/**
	 * Throws JSONException only when the text is not a JSON object; missing keys never throw. A
	 * missing or non-boolean following key leaves following false, and a numeric count such as 120
	 * is stored as the text "120".
	 */
	public void setJson(String json)throws JSONException{
		JSONObject user = new JSONObject(json);
		id = user.optString("id");
		idstr = user.optString("idstr");
		screen_name = user.optString("screen_name");
		name = user.optString("name");
		location = user.optString("location");
		description = user.optString("description");
		profile_image_url = user.optString("profile_image_url");
		profile_url = user.optString("profile_url");
		followers_count = user.optString("followers_count");
		friends_count = user.optString("friends_count");
		following = user.optBoolean("following");
	}
}
