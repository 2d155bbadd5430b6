/*
 * Holds a token reply. setJson reads access_token, remind_in, expires_in, uid, error and
 * error_code as strings with org.json. The four-argument constructor fills only the token fields
 * and leaves error and error_code null.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SinalTokenInfo extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3539577897547217615L;
    private String access_token;
    private String remind_in;
    /**
     * Kept as the raw string from the reply, so a caller needing a number must parse it.
     */
    private String expires_in;
    private String uid;
    private String error;
    private String error_code;

    public SinalTokenInfo() {

    }

    public SinalTokenInfo(String access_token, String remind_in,
            String expires_in, String uid) {
        super();
        this.access_token = access_token;
        this.remind_in = remind_in;
        this.expires_in = expires_in;
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getError() {
        return error;
    }

    public String getError_code() {
        return error_code;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRemind_in() {
        return remind_in;
    }

    public String getUid() {
        return uid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Overwrites all six fields, even for an error reply; optString gives "" for a missing key, so
     * no field is null after parsing, while a constructed instance can still hold nulls.
     */
    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        this.access_token = mJsonObject.optString("access_token");
        this.remind_in = mJsonObject.optString("remind_in");
        this.expires_in = mJsonObject.optString("expires_in");
        this.uid = mJsonObject.optString("uid");
        this.error = mJsonObject.optString("error");
        this.error_code = mJsonObject.optString("error_code");
    }

    public void setRemind_in(String remind_in) {
        this.remind_in = remind_in;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Leaves out error and error_code, so a failed reply prints empty token fields and no error
     * detail.
     */
    @Override
    public String toString() {
        return "SinalTokenInfo [access_token=" + access_token + ", remind_in="
                + remind_in + ", expires_in=" + expires_in + ", uid=" + uid
                + "]";
    }

}
