// Stand-in for the Umeng push SDK's message, with the fields the app reads. Built from a JSON body:
// {"title":..,"text":..,"custom":..,"builder_id":n,"extra":{"key":"value",..}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    /** Custom message content. */
    public String custom;
    /** Notification builder id. */
    public int builder_id;
    /** Extra key/value pairs. */
    public Map<String, String> extra = new HashMap<String, String>();

    private final JSONObject json;

    public UMessage(JSONObject json) throws JSONException {
        this.json = json;
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
        builder_id = json.optInt("builder_id");
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.extra.put(key, extra.getString(key));
            }
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
