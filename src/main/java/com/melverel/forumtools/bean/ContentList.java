/*
 * Parses a JSON object whose statuses array holds entries, each with a pic_urls array and an
 * optional user object, into mlist. setJson builds one ContentList per status and fills it from
 * the status keys. It gathers every thumbnail_pic of the entry's pictures into a new list and
 * attaches a SinalUserInfo built from the user keys. The instance setJson runs on acts only as the
 * container; its own id, text and similar fields are not set.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentList extends BaseBean implements Serializable{
	private static final long serialVersionUID = 2317296725345575587L;
	public String id;
	public boolean favorited;
	public String idstr;
	public String mid;
	public String source;
	public String text;
	public   List<ContentList> mlist;  
	public   List<String> pic_urls;
	public   ContentList mbean;
	public   SinalUserInfo mUser;
	
	
	public String getId() {
		return id;
	}
	public String getIdstr() {
		return idstr;
	}
	public ContentList getMbean() {
		return mbean;
	}
	public String getMid() {
		return mid;
	}
	public List<ContentList> getMlist() {
		return mlist;
	}
	public List<String> getPic_urls() {
		return pic_urls;
	}
	public String getSource() {
		return source;
	}
	public String getText() {
		return text;
	}
	public boolean isFavorited() {
		return favorited;
	}
	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIdstr(String idstr) {
		this.idstr = idstr;
	}
	
	public void setJson(String json)throws JSONException{
		JSONObject obj;
		JSONObject user;
		JSONArray array;
		JSONArray array1;
		obj = new JSONObject(json);
		// statuses must be present as an array. If it is missing, optString yields empty text,
		// which JSONArray cannot parse, so the call throws JSONException before mlist is created.
		array = new JSONArray(obj.optString("statuses"));
		mlist = new ArrayList<ContentList>();
		for (int i = 0; i < array.length(); i++) {
			// mUser, mbean and pic_urls are fields of this container reassigned on every pass.
			// After the loop they point at the last status's objects, the same ones stored at the
			// end of mlist.
			mUser = new SinalUserInfo();
			mbean = new ContentList();
			pic_urls = new ArrayList<String>();
			final String json1 = array.optString(i); 
			obj = new JSONObject(json1);
			mbean.id = obj.optString("id");
			mbean.mid = obj.optString("mid");
			mbean.idstr =  obj.optString("idstr");
			mbean.text = obj.optString("text");
			mbean.source = obj.optString("source");
			mbean.favorited = obj.optBoolean("favorited");
			// Each status needs pic_urls as an array in the same way. For
			// [{"thumbnail_pic":"a"},{"thumbnail_pic":"b"}] the status gets the list [a, b], in
			// that order.
			array1  = new JSONArray(obj.optString("pic_urls"));
			for (int j = 0; j < array1.length(); j++) {
				final String json2 = array1.optString(j); 
				JSONObject pic = new JSONObject(json2);
				pic_urls.add(pic.optString("thumbnail_pic"));
			}
			mbean.pic_urls = pic_urls;
			user = obj.optJSONObject("user");	
			// A deleted or restricted status has no user: its user fields stay empty.
			if (user == null) user = new JSONObject();
			
			mUser.id = user.optString("id");
			mUser.idstr = user.optString("idstr");
			mUser.screen_name =  user.optString("screen_name");
			mUser.name = user.optString("name");
			mUser.location = user.optString("location");
			mUser.description = user.optString("description");
			
			mUser.profile_image_url =  user.optString("profile_image_url");
			mUser.profile_url = user.optString("profile_url");
			mUser.followers_count = user.optString("followers_count");
			mUser.friends_count = user.optString("friends_count");
			mUser.following = user.optBoolean("following");
			
			mbean.mUser = mUser;
			mlist.add(mbean);	
		}
	}
	public void setMbean(ContentList mbean) {
		this.mbean = mbean;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	
	public void setMlist(List<ContentList> mlist) {
		this.mlist = mlist;
	}
	
	public void setPic_urls(List<String> pic_urls) {
		this.pic_urls = pic_urls;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setText(String text) {
		this.text = text;
	}
	public SinalUserInfo getmUser() {
		return mUser;
	}
	public void setmUser(SinalUserInfo mUser) {
		this.mUser = mUser;
	}
	
	
	
}
