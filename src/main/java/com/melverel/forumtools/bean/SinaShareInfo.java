/*
 * Reads a share reply with org.json: setJson copies error, error_code, id, created_at and result
 * as strings. optString gives "" for a missing key, so after parsing no field is null, and an
 * empty string marks a key the reply lacked.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaShareInfo extends BaseBean implements Serializable {

    private static final long serialVersionUID = 8294796337886153860L;
    private String error;
    private String error_code;
    private String id;
    private String created_at;
    private String result;

    public String getCreated_at() {
        return created_at;
    }

    public String getError() {
        return error;
    }

    public String getError_code() {
        return error_code;
    }

    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unlike the list parsers, this leaves the inherited code field untouched; the outcome is held
     * only in result, error and error_code.
     */
    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        this.error = mJsonObject.optString("error");
        this.error_code = mJsonObject.optString("error_code");
        this.id = mJsonObject.optString("id");
        this.created_at = mJsonObject.optString("created_at");
        this.result = mJsonObject.optString("result");
    }

    public void setResult(String result) {
        this.result = result;
    }

}
