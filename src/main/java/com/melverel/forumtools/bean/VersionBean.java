package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -571127154409308271L;
    public String version;
    public String url;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Both values sit inside the nested "data" object, not at the top level. A reply without
     * that object throws a JSONException.
     */
    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        mJsonObject = mJsonObject.getJSONObject("data");
        this.version = mJsonObject.optString("version");
        this.url = mJsonObject.optString("url");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
