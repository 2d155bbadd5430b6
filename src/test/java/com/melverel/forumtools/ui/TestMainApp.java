/*
 * A test application whose onCreate nulls MainApp's sharedPrefs and the five ClientHooks
 * listeners, then hands over to MainApp's own onCreate.
 */
package com.melverel.forumtools.ui;

import com.melverel.healthlibrary.client.ClientHooks;

/**
 * Host part (Robolectric, not the app): Robolectric creates a class named Test + the manifest's
 * application class, in its package, in place of that class when the test class path has one. A phone
 * starts a new process with a new MainApp, while here each test gets a new MainApp in the same JVM:
 * the statics the last test's screens left (MainApp's SharedPrefs, the screens' ClientHooks
 * listeners) are dropped first, as a new process would have none.
 */
public class TestMainApp extends MainApp {
    @Override
    public void onCreate() {
        sharedPrefs = null;
        ClientHooks.resultCallback = null;
        ClientHooks.errorListener = null;
        ClientHooks.refreshListener = null;
        ClientHooks.finishListener = null;
        ClientHooks.resetListener = null;
        // This call comes last so that whatever MainApp sets up is built on the cleared statics.
        super.onCreate();
    }
}
