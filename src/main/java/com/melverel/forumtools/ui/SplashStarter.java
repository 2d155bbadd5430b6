package com.melverel.forumtools.ui;

/**
 * Opens splash.mainIntent, then finishes the splash so Back does not return to it.
 */
final class SplashStarter implements Runnable {

    final Splash splash;

    SplashStarter(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.startActivity(splash.mainIntent);
        splash.finish();
    }
}
