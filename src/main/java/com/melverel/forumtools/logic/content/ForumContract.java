/*
 * Holds the base content URI whose authority AlarmUris and HCProvider build on.
 */
package com.melverel.forumtools.logic.content;

import android.net.Uri;

/**
 * The Forum ContentProvider definition.
 */
public abstract class ForumContract {

    public static final Uri authorityUri = Uri.parse("content://com.melverel.forumtools");

}
