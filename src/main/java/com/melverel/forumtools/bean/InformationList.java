/*
 * Parses a "data" array of article entries into a list of InformationList objects. The same class
 * acts as the container, holding mlist, and as each entry, holding the id, title, picture and link
 * fields. Unlike the other list parsers here, setJson does not read code or errmsg, so those
 * inherited fields keep whatever value they had.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationList extends BaseBean implements Serializable
{
	

	private static final long serialVersionUID = -5278084429758408784L;
	/**
	 * Left holding the last entry parsed; an empty or missing array leaves it unchanged.
	 */
	public InformationList mbean;
	/**
	 * Filled only on the container; entries built by setJson keep this null.
	 */
	public List<InformationList> mlist;
	public String id;
	public String litpic;
	public String article_title;
	public String is_collect;
	public String article_short_content;
	/**
	 * Kept as the raw string from the JSON; it is not converted to a number.
	 */
	public String add_time;
	public String url;
	

	public String getAdd_time()
	{
		return add_time;
	}
	
	public String getArticle_short_content()
	{
		return article_short_content;
	}
	public String getArticle_title()
	{
		return article_title;
	}
	public String getId()
	{
		return id;
	}
	public String getIs_collect()
	{
		return is_collect;
	}
	public String getLitpic()
	{
		return litpic;
	}
	public InformationList getMbean()
	{
		return mbean;
	}
	public List<InformationList> getMlist()
	{
		return mlist;
	}
	public String getUrl()
	{
		return url;
	}
	public void setAdd_time(String add_time)
	{
		this.add_time = add_time;
	}

	public void setArticle_short_content(String article_short_content)
	{
		this.article_short_content = article_short_content;
	}
	public void setArticle_title(String article_title)
	{
		this.article_title = article_title;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public void setIs_collect(String is_collect)
	{
		this.is_collect = is_collect;
	}
	public void setJson(String s) throws JSONException
	{
		JSONObject obj= new JSONObject(s);
		JSONArray array = obj.optJSONArray("data");
		// The list is replaced on each call, so a second parse drops the earlier entries, and a
		// missing "data" array leaves it empty rather than null.
		mlist = new ArrayList<InformationList>();
		if (null !=array)
		{
			for (int j = 0; j < array.length(); j++)
			{
				mbean = new InformationList();
				String libString = array.optString(j);
				// An element whose text is not a JSON object throws JSONException, leaving the
				// entries parsed so far in mlist.
				JSONObject obj2 = new JSONObject(libString);
				mbean.id = obj2.optString("id");
				mbean.litpic = obj2.optString("litpic");
				mbean.article_title = obj2.optString("article_title");
				mbean.is_collect = obj2.optString("is_collect");
				mbean.article_short_content = obj2.optString("article_short_content");
				mbean.add_time = obj2.optString("add_time");
				// optString fills "" for any key the entry lacks, so no entry field is null after
				// parsing.
				mbean.url = obj2.optString("url");
				mlist.add(mbean);
			}
		}
	}
	public void setLitpic(String litpic)
	{
		this.litpic = litpic;
	}
	public void setMbean(InformationList mbean)
	{
		this.mbean = mbean;
	}
	public void setMlist(List<InformationList> mlist)
	{
		this.mlist = mlist;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	
}
