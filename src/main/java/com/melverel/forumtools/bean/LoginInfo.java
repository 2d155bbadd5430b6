/*
 * Holds a user's session and profile, parsed from a login answer. The top level supplies the
 * result code, token, description, id and nickname. The optional "information" object supplies the
 * profile counts, avatar, gender and signature, and its nested "unread" object supplies the post
 * and system counts. The optional "umengDeviceInfo" object sets the bind flag and the push
 * setting. Fields whose block is absent keep their previous values, so the parse only overwrites
 * what the answer carries.
 */
package com.melverel.forumtools.bean;

import android.text.TextUtils;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo extends BaseBean implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Read with optInt, so a missing or non-numeric "result" becomes 0.
     */
    private int result;
    private String access_token;
    private String userid;
    private String description;
    private String questionCount;
    private String answerCount;
    private String avatar;
    private String gender;
    private String sightml;
    private String threads;
    private String nickname;
    /**
     * Only ever set to true by setJson; it is never cleared, so a later parse without a device
     * token leaves an earlier true in place.
     */
    private boolean isBindUmeng;
    private String is_push;
    private String post;
    private String system;
    
    public LoginInfo(){
    }
    
    public LoginInfo(String s)
    {
        super(s);
    }
    
    /**
     * Fills only the profile fields given; userid, nickname, is_push, post and system stay null
     * until set separately or parsed.
     */
    public LoginInfo(int result, String access_token, String description,
            String questionCount, String answerCount, String avatar,
            String gender, String sightml, String threads,boolean isBindUmeng) {
        super();
        this.result = result;
        this.access_token = access_token;
        this.description = description;
        this.questionCount = questionCount;
        this.answerCount = answerCount;
        this.avatar = avatar;
        this.gender = gender;
        this.sightml = sightml;
        this.threads = threads;
        this.isBindUmeng = isBindUmeng;
        
    }



    public String getAccess_token() {
        return access_token;
    }



    public String getAnswerCount() {
        return answerCount;
    }



    public String getAvatar() {
        return avatar;
    }



    public String getDescription() {
        return description;
    }



    public String getGender() {
        return gender;
    }



    public String getIs_push() {
        return is_push;
    }



    public String getNickname() {
        return nickname;
    }



    public String getPost() {
        return post;
    }



    public String getQuestionCount() {
        return questionCount;
    }



    public int getResult() {
        return result;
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



    public String getUserid() {
        return userid;
    }



    public boolean isBindUmeng() {
        return isBindUmeng;
    }



    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }



    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }



    public void setBindUmeng(boolean isBindUmeng) {
        this.isBindUmeng = isBindUmeng;
    }



    public void setDescription(String description) {
        this.description = description;
    }



    public void setGender(String gender) {
        this.gender = gender;
    }



    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }



    /**
     * Throws JSONException if s is not a JSON object. Top-level string fields become "" when their
     * key is missing, while the nested blocks are skipped entirely when absent.
     */
    public void setJson(String s) throws JSONException
    {
        JSONObject object = new JSONObject(s);
        this.result = object.optInt("result");
        this.access_token = object.optString("access_token");
        this.description = object.optString("description");
        // The JSON key is "user_id", not the field's name.
        this.userid = object.optString("user_id");
        this.nickname = object.optString("nickname");
        JSONObject jsonObject = object.optJSONObject("information");
        // Without "information", the counts, avatar, gender, signature, threads and unread values
        // are left untouched rather than blanked.
        if(jsonObject != null)
        {
            this.questionCount = jsonObject.optString("questionCount");
            this.answerCount = jsonObject.optString("answerCount");
            this.avatar = jsonObject.optString("avatar");
            this.gender = jsonObject.optString("gender");
            this.sightml = jsonObject.optString("sightml");
            this.threads = jsonObject.optString("threads");
            JSONObject object2 = jsonObject.optJSONObject("unread");
            // "unread" is looked up only inside "information", so post and system change only when
            // both blocks are present.
            if(object2 != null)
            {
                this.post = object2.optString("post");
                this.system = object2.optString("system");
            }
            
            
        }
        JSONObject object3 = object.optJSONObject("umengDeviceInfo");
        if(object3 != null)
        {
            // TextUtils.isEmpty is true for null or ""; since optString returns "" for a missing
            // key, a missing or empty token leaves the flag unchanged.
            if(!TextUtils.isEmpty(object3.optString("device_tokens")))
            {
                this.isBindUmeng = true;
            }
            // Set whenever the device block exists, even when it has no token.
            this.is_push = object3.optString("is_push");
        }
        
    }



    public void setNickname(String nickname) {
        this.nickname = nickname;
    }



    public void setPost(String post) {
        this.post = post;
    }



    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }



    public void setResult(int result) {
        this.result = result;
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



    public void setUserid(String userid) {
        this.userid = userid;
    }



    @Override
    public String toString() {
        return "LoginInfo [result=" + result + ", access_token=" + access_token
                + ", description=" + description + ", questionCount="
                + questionCount + ", answerCount=" + answerCount + ", avatar="
                + avatar + ", gender=" + gender + ", sightml=" + sightml
                + ", threads=" + threads + "]";
    }

  
}
