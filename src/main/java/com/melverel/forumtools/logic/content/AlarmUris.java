/*
 * URIs for raw alarm rows and for the grouped merged alarm query, under the provider authority.
 */
package com.melverel.forumtools.logic.content;

import android.net.Uri;

public final class AlarmUris {
    public static final Uri alarmUri = Uri.parse(ForumContract.authorityUri + "/alarm");
    public static final Uri mergeAlarmUri = Uri.parse(ForumContract.authorityUri + "/mergeAlarm");
}
