package com.melverel.forumtools.ui;

/**
 * Host part (Robolectric, not the app): Robolectric creates a class named Test + the manifest's
 * application class, in its package, in place of that class when the test class path has one. A phone
 * has one MainApp per process, while here each test gets a new one in the same JVM; MainApp keeps its
 * SharedPrefs in a static, so the one made for the last test's application is dropped first.
 */
public class TestMainApp extends MainApp {
    @Override
    public void onCreate() {
        sharedPrefs = null;
        super.onCreate();
    }
}
