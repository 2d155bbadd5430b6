/*
 * Keeps a wrapping counter per key as text in the pref_alarm_data preferences and reports when it
 * wraps, so a caller acts once per cycle of calls.
 */
package com.melverel.forumtools.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

/**
 * 闹钟显示view界面逻辑，作用控制显示逻辑，计数越过最大值时显示一次view界面
 */
public final class AlarmPushCounter extends PrefsBase
{
    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    public AlarmPushCounter(Context context)
    {
        super(context);
        pref = context.getSharedPreferences("pref_alarm_data", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    private void saveValue(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * push计数器加1. 若计数器越过预设值,则重置计数器. 外部通过返回值判断是否越过预设值.
     * 
     * @return true 表示越过预设值. 否则,为false
     */
    public boolean incrementWrapping(String key)
    {
        // A missing key reads as empty and counts as 0; stored text that is not a number makes
        // parseInt throw.
        String valueStr = pref.getString(key, "");

        int value = StringUtil.isEmpty(valueStr) ? 0 : Integer.parseInt(valueStr);
        final int MAX_COUNT = 4;// 最大计数值
        // Trace from empty: calls one to five store 1 through 5 and return false; the sixth sees
        // 5, stores "0" and returns true, so true comes every sixth call.
        boolean willWrapped = value > MAX_COUNT;// 是否越出最大计数值，函数返回值
        if (willWrapped)
        {
            saveValue(key, "0");
        }
        else
        {
            value++;// 自增
            saveValue(key, "" + value);
            Logger.debug("AlarmSharePrefManager", "alarm push to view count = " + value);
        }
        return willWrapped;
    }
}
