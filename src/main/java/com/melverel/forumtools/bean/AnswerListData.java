/*
 * Holds a post with its author fields and the replies listed under reply_list, parsed from a JSON
 * reply. Gson fills every field in fromJson, with SerializedName mapping the snake_case keys, and
 * toJson writes the same keys back. There are no setters, so Gson is the only writer.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.util.List;

public class AnswerListData extends BaseBean {

	private String age;
	@SerializedName("arr_pic")
	private String arrPic;
	@SerializedName("audit_status")
	private String auditStatus;
	private String content;
	@SerializedName("fav_status")
	private String favStatus;
	/**
	 * id and result are int while the other scalars are strings, so an absent key leaves them at
	 * 0, whereas absent string fields stay null.
	 */
	private int id;
	@SerializedName("is_delete")
	private String isDelete;
	@SerializedName("is_show")
	private String isShow;
	@SerializedName("last_reply_time")
	private String lastReplyTime;
	@SerializedName("reply_count")
	private String replyCount;
	/**
	 * Each element of the JSON reply_list array becomes an AnswerItem; when the key is missing the
	 * list is null, not empty.
	 */
	@SerializedName("reply_list")
	private List<AnswerItem> replyList;
	private int result;
	private String sex;
	private String time;
	private String title;
	private String type;
	@SerializedName("user_id")
	private String userId;
	@SerializedName("user_name")
	private String userName;

	public String getAge() {
		return age;
	}

	public String getArrPic() {
		return arrPic;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public String getContent() {
		return content;
	}

	public String getFavStatus() {
		return favStatus;
	}

	public int getId() {
		return id;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public String getIsShow() {
		return isShow;
	}

	public String getLastReplyTime() {
		return lastReplyTime;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public List<AnswerItem> getReplyList() {
		return replyList;
	}

	public int getResult() {
		return result;
	}

	public String getSex() {
		return sex;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public static AnswerListData fromJson(String s) {
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, AnswerListData.class);
	}

	public String toJson() {
		Gson gson = GsonHolder.getGson();
		return gson.toJson(this, AnswerListData.class);
	}

}
