/*
 * Serializable holder for one collected item, all of its fields strings apart from mlist. It
 * parses nothing itself: callers fill it with the six-argument constructor, with the setters or by
 * writing the public fields directly. Unlike most beans here it does not extend BaseBean, so it
 * has no code or errmsg.
 */
package com.melverel.forumtools.bean;

import java.io.Serializable;
import java.util.List;

public class CollectInfo implements Serializable{
	/**
	 * The fixed serialVersionUID keeps earlier serialized forms readable while field changes stay
	 * compatible; changing the value breaks reading them back.
	 */
	private static final long serialVersionUID = 1L;
	private String favid;
	private String reply_count;
	private String title;
	private String description;
	private String dateline;
	public String url;
	public String add_time;
	public String article_title;
	/**
	 * mlist has no getter or setter and nothing here assigns it, so it is reached only as a public
	 * field and is null unless a caller sets it.
	 */
	public List<InformationList> mlist;
	public String id;
	public String litpic;
	public String tid;
	private String is_delete;
	private String username;
	private String is_show;
	private String audit_status;
	private String content;
	public String is_collect;
	public String article_short_content;
	public String getAdd_time() {
		return add_time;
	}
	public String getArticle_short_content() {
		return article_short_content;
	}
	public String getArticle_title() {
		return article_title;
	}
	public String getAudit_status() {
		return audit_status;
	}
	public String getContent() {
		return content;
	}
	public String getDateline() {
		return dateline;
	}
	public String getDescription() {
		return description;
	}
	
	public String getFavid() {
		return favid;
	}
	public String getId() {
		return id;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public String getIs_show() {
		return is_show;
	}
	public String getLitpic() {
		return litpic;
	}
	public String getReply_count() {
		return reply_count;
	}
	
	public String getTid() {
		return tid;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getUsername() {
		return username;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setArticle_short_content(String article_short_content) {
		this.article_short_content = article_short_content;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFavid(String favid) {
		this.favid = favid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Sets only the six fields that toString prints; every other field stays null.
	 */
	public CollectInfo(String favid, String reply_count, String title,
			String description, String dateline, String url) {
		this.favid = favid;
		this.reply_count = reply_count;
		this.title = title;
		this.description = description;
		this.dateline = dateline;
		this.url = url;
	}
	
	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public CollectInfo() {
	}
	/**
	 * Prints under the label PostCollectInfo and includes only the six constructor fields, so id,
	 * tid, the article fields and the rest never appear.
	 */
	@Override
	public String toString() {
		return "PostCollectInfo [favid=" + favid + ", reply_count="
				+ reply_count + ", title=" + title + ", description="
				+ description + ", dateline=" + dateline + ", url=" + url
				+ "]";
	}
	
}
