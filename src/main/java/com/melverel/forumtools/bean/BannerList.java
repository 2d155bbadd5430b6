/*
 * setJson parses a top-level JSON array into banner entries and stores them in mlist of the
 * instance it was called on. Each entry is itself a BannerList holding only sort, url and
 * skip_type.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerList  extends BaseBean implements Serializable{
	private static final long serialVersionUID = -1676786784623499999L;
	public   List<BannerList> mlist;  
	public   BannerList mbean;
	public String skip_type;
	public String sort;
	public String url;
	public List<BannerList> getMlist() {
		return mlist;
	}
	public String getSkip_type() {
		return skip_type;
	}
	public String getSort() {
		return sort;
	}
	public String getUrl() {
		return url;
	}
	public void setJson(String json)throws JSONException{
		JSONObject obj;
		JSONArray array = new JSONArray(json);	
		mlist = new ArrayList<BannerList>();
		for (int i = 0; i < array.length(); i++) {
			// Each element is read as text and parsed again as an object, so an element that is
			// not an object throws JSONException and ends the call. For
			// [{"sort":"1","url":"u","skip_type":"2"}], mlist gets one entry with those three
			// strings, and mbean is left pointing at it.
			final String json1 = array.optString(i); 
			mbean = new BannerList();
			obj = new JSONObject(json1);
			mbean.sort =  obj.optString("sort");
			mbean.url =  obj.optString("url");
			mbean.skip_type =  obj.optString("skip_type");
			mlist.add(mbean);	
		}
		setMlist(mlist);
	}
	
	
	public void setMlist(List<BannerList> list) {
		this.mlist = list;
	}
	public void setSkip_type(String skip_type) {
		this.skip_type = skip_type;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
}
