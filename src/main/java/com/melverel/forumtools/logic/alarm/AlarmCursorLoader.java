package com.melverel.forumtools.logic.alarm;

import android.content.Context;
import android.support.v4.content.CursorLoader;

/**
 * Base cursor loader for alarm data.
 *
 */
public abstract class AlarmCursorLoader extends CursorLoader {

    /**
     * Adds nothing, so subclasses get the support-library CursorLoader behaviour unchanged.
     */
    public AlarmCursorLoader(Context context) {
        super(context);
    }
}
