/*
 * Turns the home-screen JSON answer into one container HomeBean. Its "data" object holds an
 * "article" array, a "thread" array and an "online" value. setJson builds a new HomeBean for each
 * article, adds it to mlist, and fills a ThreadBean for each thread into mthreadlist. The class
 * therefore serves both as the response container and as the type of each article item.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean extends BaseBean implements Serializable
{
	private static final long serialVersionUID = 8938189118139583340L;
	/**
	 * Article items built by setJson; each item has only its article fields set, and its own lists
	 * stay null.
	 */
	public List<HomeBean> mlist;
	/**
	 * Left holding the last article parsed; setJson never resets it, so with no articles it keeps
	 * its earlier value.
	 */
	public HomeBean mbean;
	public String id;
	public String article_title;
	public String litpic;//图片
	public String url;
	public String article_short_content;
	/**
	 * Read with optLong, so a missing or non-numeric value becomes 0.
	 */
	public long update_time;
	public String is_collect;
	/**
	 * Only the container gets this value; article items leave it null.
	 */
	public String online;
	public List<ThreadBean> mthreadlist;
	/**
	 * Like mbean, ends as the last thread parsed and is not cleared between calls.
	 */
	public ThreadBean mthreadbean;
	
	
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
	public HomeBean getMbean()
	{
		return mbean;
	}
	public List<HomeBean> getMlist()
	{
		return mlist;
	}
	public ThreadBean getMthreadbean()
	{
		return mthreadbean;
	}
	public List<ThreadBean> getMthreadlist()
	{
		return mthreadlist;
	}
	public String getOnline()
	{
		return online;
	}
	public long getUpdate_time()
	{
		return update_time;
	}
	public String getUrl()
	{
		return url;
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
	/**
	 * Replaces both lists on every call and writes code and errmsg into the fields inherited from
	 * BaseBean; throws JSONException if s is not a JSON object.
	 */
	public void setJson(String s) throws JSONException
	{
		JSONObject obj = new JSONObject(s);
		this.code = obj.optString("code");
		this.errmsg = obj.optString("errmsg");
		// mlist is created before "data" is checked, so callers get an empty list rather than null
		// on an error answer.
		mlist = new ArrayList<HomeBean>();
		JSONObject obj2 = obj.optJSONObject("data");
		// An error answer has no data: the lists stay empty and code and errmsg tell the caller.
		if (obj2 == null) obj2 = new JSONObject();
		JSONArray array2 = obj2.optJSONArray("article");
		JSONArray array3 = obj2.optJSONArray("thread");
		// optString gives "" when "online" is absent.
		online = obj2.optString("online");
		mthreadlist = new ArrayList<ThreadBean>();
		// The null test sits in the loop condition, so a missing "article" array skips the loop
		// and leaves mlist empty.
		for (int j = 0; array2 != null && j < array2.length(); j++)
		{
			mbean = new HomeBean();
			String libString = array2.optString(j);
			// Each element is read as text and parsed again; an element that is not object text
			// throws JSONException, which leaves the items added so far in mlist.
			JSONObject obj3 = new JSONObject(libString);
			mbean.id = obj3.optString("id");
			mbean.article_title = obj3.optString("article_title");
			mbean.litpic = obj3.optString("litpic");
			mbean.url = obj3.optString("url");
			mbean.article_short_content = obj3.optString("article_short_content");
			mbean.update_time = obj3.optLong("update_time");
			mbean.is_collect = obj3.optString("is_collect");
			mlist.add(mbean);
		}
		// Works the same way as the article loop, but fills ThreadBean objects into mthreadlist.
		for (int k = 0; array3 != null && k < array3.length(); k++)
		{
			mthreadbean = new ThreadBean();
			String liString = array3.optString(k);
			JSONObject obj4 = new JSONObject(liString);
			mthreadbean.subject = obj4.optString("subject");
			mthreadbean.message = obj4.optString("message");
			mthreadbean.dateline = obj4.optString("dateline");
			mthreadbean.author = obj4.optString("author");
			mthreadbean.replies = obj4.optString("replies");
			mthreadbean.favtimes = obj4.optString("favtimes");
			// tid is read as an int, so a missing or non-numeric value becomes 0, while the other
			// thread fields stay strings.
			mthreadbean.tid = obj4.optInt("tid");
			mthreadlist.add(mthreadbean);
		}
	}
	public void setLitpic(String litpic)
	{
		this.litpic = litpic;
	}
	public void setMbean(HomeBean mbean)
	{
		this.mbean = mbean;
	}
	public void setMlist(List<HomeBean> mlist)
	{
		this.mlist = mlist;
	}
	public void setMthreadbean(ThreadBean mthreadbean)
	{
		this.mthreadbean = mthreadbean;
	}
	public void setMthreadlist(List<ThreadBean> mthreadlist)
	{
		this.mthreadlist = mthreadlist;
	}
	public void setOnline(String online)
	{
		this.online = online;
	}
	public void setUpdate_time(long update_time)
	{
		this.update_time = update_time;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	

}
