/*
 * setJson collects a user's profile values from a JSON reply. It reads code and errmsg at the top
 * level, then the data object, then its nested unread object. Every value is kept as a string, and
 * optString gives empty text for an absent key.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserReportInfo extends BaseBean {
	
	private  String avatar;
	private  String gender;
	private  String sightml;
	private  String threads;
	private  String post;
	private  String system;
	private  String questionCount;
	private String answerCount;
	
	public String getAnswerCount() {
		return answerCount;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getGender() {
		return gender;
	}
	public String getPost() {
		return post;
	}
	public String getQuestionCount() {
		return questionCount;
	}
	public String getSightml() {
		return sightml;
	}
	public String getSystem() {
		return system;
	}
	public String getThreads() {
		return threads;
	}
	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setJson(String json)throws JSONException{
		JSONObject obj;
		obj = new JSONObject(json);
		
		code = obj.optString("code");
		errmsg = obj.optString("errmsg");
		
		// If data is missing or not an object, only code and errmsg change and the other fields
		// keep earlier values, so a reused instance can mix two replies.
		JSONObject obj1 = obj.optJSONObject("data");
		if(obj1 != null){
			this.avatar = obj1.optString("avatar");
			this.gender = obj1.optString("gender");
			this.sightml = obj1.optString("sightml");
			this.threads = obj1.optString("threads");
			this.questionCount = obj1.optString("questionCount");
			this.answerCount = obj1.optString("answerCount");
			
			// post and system come from data.unread, not from data. For
			// {"data":{"threads":"5","unread":{"post":"2"}}}, threads is 5, post is 2 and system
			// is empty.
			JSONObject obj2 = obj1.optJSONObject("unread");
			if(obj2 !=null){
				this.post = obj2.optString("post");
				this.system = obj2.optString("system");
			}
		}
	}
	
	public void setPost(String post) {
		this.post = post;
	}
	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}
	public void setSightml(String sightml) {
		this.sightml = sightml;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public void setThreads(String threads) {
		this.threads = threads;
	}

	/**
	 * post and system are left out of this text.
	 */
	@Override
	public String toString() {
		return "GetUserReportInfo [avatar=" + avatar + ", gender=" + gender
				+ ", sightml=" + sightml + ", threads=" + threads
				+ ", questionCount=" + questionCount + ", answerCount="
				+ answerCount + "]";
	}
	
	
}
