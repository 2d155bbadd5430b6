/*
 * Keeps the result string of a reply; setJson reads only that key with org.json, and a missing key
 * leaves "" rather than null.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePushTokenInfo extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String result;

    public String getResult() {
        return result;
    }

    public void setJson(final String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        this.result = mJsonObject.optString("result");
    }

    public void setResult(String result) {
        this.result = result;
    }
}
