/*
 * Holds a user's push settings parsed from an answer. code and errmsg go into the fields inherited
 * from BaseBean, and the eight setting values come from the "data" object. When "data" is missing,
 * the setting fields keep their earlier values instead of being blanked. jsonString is stored and
 * returned only through its setter and getter; setJson does not touch it.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInfo extends BaseBean implements Serializable {
    private String user_id;
    /**
     * Read from the "data" object only, as a plain string.
     */
    private String device_tokens;
    /**
     * The is_* values stay as the strings sent; setJson does not turn them into booleans.
     */
    private String is_sound;
    private String is_shake;
    private String is_push;
    private String is_system_type;
    private String system_type;
    private String app;
    /**
     * Not filled by setJson; it holds whatever setJsonString last stored.
     */
    private String jsonString;
    
    public String getApp() {
        return app;
    }
    public String getDevice_tokens() {
        return device_tokens;
    }
    public String getIs_push() {
        return is_push;
    }
    public String getIs_shake() {
        return is_shake;
    }
    public String getIs_sound() {
        return is_sound;
    }
    public String getIs_system_type() {
        return is_system_type;
    }
    public String getJsonString() {
        return jsonString;
    }
    public String getSystem_type() {
        return system_type;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setApp(String app) {
        this.app = app;
    }
    public void setDevice_tokens(String device_tokens) {
        this.device_tokens = device_tokens;
    }
    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }
    public void setIs_shake(String is_shake) {
        this.is_shake = is_shake;
    }
    public void setIs_sound(String is_sound) {
        this.is_sound = is_sound;
    }
    public void setIs_system_type(String is_system_type) {
        this.is_system_type = is_system_type;
    }
    /**
     * Throws JSONException if s is not a JSON object. code and errmsg are always overwritten, and
     * become "" when their keys are absent.
     */
    public void setJson(String s) throws JSONException {
        JSONObject object = new JSONObject(s);
        this.code=object.optString("code");
        this.errmsg=object.optString("errmsg");
        JSONObject object2 = object.optJSONObject("data");
        // With no "data" object, all eight setting fields are left as they were before the call.
        if(object2!=null){
            this.user_id=object2.optString("user_id");
            this.device_tokens=object2.optString("device_tokens");
            this.is_sound=object2.optString("is_sound");
            this.is_shake=object2.optString("is_shake");
            this.is_push=object2.optString("is_push");
            this.is_system_type=object2.optString("is_system_type");
            this.system_type=object2.optString("system_type");
            // Any key missing inside "data" becomes "", so after a parse with data present none of
            // these fields is null.
            this.app=object2.optString("app");
        }

    }
    
    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
        


}
