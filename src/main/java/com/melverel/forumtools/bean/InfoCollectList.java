/*
 * Parses a favourites answer whose "data" array holds article entries into CollectInfo objects in
 * mlist. code and errmsg go into the fields inherited from BaseBean.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoCollectList extends BaseBean implements Serializable
{
	private static final long serialVersionUID = -8997525542021182828L;
	public List<CollectInfo> mlist;
	/**
	 * Holds the last entry parsed and is not reset when "data" is absent.
	 */
	public CollectInfo mbean;
	
	public CollectInfo getMbean()
	{
		return mbean;
	}
	public List<CollectInfo> getMlist()
	{
		return mlist;
	}

	public void setJson(String s) throws JSONException
	{
		JSONObject obj = new JSONObject(s);
		code = obj.optString("code");
		errmsg = obj.optString("errmsg");
		JSONArray array = obj.optJSONArray("data");
		// The list is replaced on each call and created before the null check, so a missing "data"
		// array yields an empty list, not null.
		mlist = new ArrayList<CollectInfo>();
		if (null !=array)
		{
			for (int j = 0; j < array.length(); j++)
			{
				mbean = new CollectInfo();
				String string = array.optString(j);
				// Re-parses each element's text; a non-object element throws JSONException after
				// the earlier entries have been added.
				JSONObject obj2 = new JSONObject(string);
				mbean.id = obj2.optString("id");
				mbean.litpic = obj2.optString("litpic");
				mbean.article_title = obj2.optString("article_title");
				mbean.is_collect = obj2.optString("is_collect");
				mbean.article_short_content = obj2.optString("article_short_content");
				mbean.add_time = obj2.optString("add_time");
				mbean.url = obj2.optString("url");
				mlist.add(mbean);
			}
		}
	}
	public void setMbean(CollectInfo mbean)
	{
		this.mbean = mbean;
	}
	public void setMlist(List<CollectInfo> mlist)
	{
		this.mlist = mlist;
	}
	
	
	
}
