/*
 * Holds a single string in the named private preferences file under the fixed key "1"; reads
 * return an empty string until a value is set.
 */
package com.melverel.forumtools.logic;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStringStore extends PrefsBase
{
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    
    static final String KEY = "1";

    public PrefStringStore(Context context, String name)
    {
        super(context);
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getValue()
    {
        return prefs.getString(KEY, "");
    }
    
    public void setValue(String value)
    {
        editor.putString(KEY, value);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
