/*
 * Polls a condition on the test thread, idling the main looper before each check so callbacks
 * posted by background work get to run.
 */
package com.melverel.forumtools.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: the app's requests answer on background threads. */
public final class Waits {
    private Waits() {
    }

    /** True once the condition holds, false after 20 s. */
    public static boolean until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The 20 ms sleep gives background threads real time; after the deadline, one last
            // idle and check still happen before false is returned.
            Thread.sleep(20);
        }
    }
}
