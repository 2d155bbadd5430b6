/*
 * Parses a notice reply with org.json: setJson stores code, errmsg and data as strings, with ""
 * for any missing key.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UpNoticeInfo extends BaseBean {

    private static final long serialVersionUID = 1L;
    private String errmsg;
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String getErrmsg() {
        return errmsg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        // Reads the key code, where the list parsers read result, into the inherited code field.
        this.code = mJsonObject.optString("code");
        this.errmsg = mJsonObject.optString("errmsg");
        this.data = mJsonObject.optString("data");
    }
}
