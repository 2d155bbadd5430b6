// Stand-in for the Umeng push SDK's message (obfuscated class name the app uses directly), with the
// fields the app reads. Built from a JSON body:
// {"title":..,"text":..,"custom":..,"builder_id":n,"extra":{"key":"value",..}}.
package com.umeng.message.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class a_2 {
    /** Title. */
    public String e;
    /** Text. */
    public String f;
    /** Custom message content. */
    public String l;
    /** Notification builder id. */
    public int r;
    /** Extra key/value pairs. */
    public Map<String, String> s = new HashMap<String, String>();

    private final JSONObject json;

    public a_2(JSONObject json) throws JSONException {
        this.json = json;
        e = json.optString("title");
        f = json.optString("text");
        l = json.optString("custom");
        r = json.optInt("builder_id");
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                s.put(key, extra.getString(key));
            }
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
