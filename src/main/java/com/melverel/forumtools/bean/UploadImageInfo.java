/*
 * Reads an image upload reply with org.json: result as an int, 0 when missing or non-numeric, and
 * pic_file_url as a string, "" when absent.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageInfo extends BaseBean {

    private int result;
    private String picFileUrl;

    public String getPicFileUrl() {
        return picFileUrl;
    }

    public int getResult() {
        return result;
    }

    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        this.result = mJsonObject.optInt("result");
        this.picFileUrl = mJsonObject.optString("pic_file_url");
    }

}
