package com.melverel.forumtools.logic;

import android.content.Context;

/**
 * Base class of the preference stores. Currently doesn't do anything.
 */
public abstract class PrefsBase {

    /**
     * Private, so subclasses cannot reach it, and this class never reads it.
     */
    private Context context;

    public PrefsBase(Context context) {
        this.context = context;
    }

}
