/*
 * Replaces the static isSdkSandboxActivityIntent of a class outside the public SDK, matched by its
 * name, so every intent counts as an ordinary activity start.
 */
package com.melverel.forumtools.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (Robolectric, not the app): on SDK 35 starting an activity asks
 * SdkSandboxActivityAuthority whether the intent is an SDK-sandbox activity, which needs
 * PackageManager.getSdkSandboxPackageName that Robolectric's package manager lacks. The app
 * starts no sandbox activities, so the answer is false. Named in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Both arguments are ignored; no intent is ever taken for a sandbox activity.
        return false;
    }
}
