/*
 * Wraps the private "appdata" preferences file with typed save and read calls. One editor is
 * created up front and reused by every save. Each save commits synchronously and returns the
 * result of that commit.
 */
package com.melverel.healthlibrary.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefs(Context context) {
        this.prefs = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }


    public final boolean saveString(String key, String value) {
        boolean ret = false;
        // A null or empty key writes nothing and returns false; saveBoolean has no such check.
        if (key != null && !key.equals("")) {
            System.out.println("key  " + key + "  value   " + value);
            this.editor.putString(key, value);
            ret = this.editor.commit();
        }

        return ret;
    }

    public final boolean saveBoolean(String key, boolean value) {
        System.out.println("key  " + key + "  value   " + value);
        this.editor.putBoolean(key, value);
        return this.editor.commit();
    }

    public final String getString(String key, String default_) {
        return this.prefs.getString(key, default_);
    }

    public final boolean getBoolean(String key, boolean default_) {
        return this.prefs.getBoolean(key, default_);
    }

}
