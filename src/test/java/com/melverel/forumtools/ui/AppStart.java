/*
 * Walks the app's launch path under Robolectric. It starts the local server, clears
 * MainApp.sharedPrefs and builds Splash. Then, up to five times, it builds the next activity the
 * current one started, with that same intent, and prints its texts, stopping at MainActivity or
 * when nothing new was started. Waiting is repeated looper idling with short real sleeps, since
 * replies come back on other threads.
 */
package com.melverel.forumtools.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.forumtools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (see README): with the server replacement running, Robolectric runs the Application
 * MainApp from the manifest, then the launcher activity Splash, follows the screens the app opens
 * (on a first run through the guide's "随便看看") and prints the screen it reaches: the activity
 * and its visible texts. Not a test of its own (the default test run skips it); run it with
 * {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the server replacement once per JVM. */
    static void startServer() throws Exception {
        com.melverel.forumtools.server.ForumServer.start();
    }

    /** Gives the requests a screen sent on its start time to come back (about 1 s). */
    static void settle() throws InterruptedException {
        // 40 rounds of idle plus a 25 ms sleep give about 1 s of real time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void start() throws Exception {
        startServer();
        // Cleared before Splash is built, so no value left by an earlier run in the same JVM is
        // carried over.
        MainApp.sharedPrefs = null;
        Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
        settle();
        print(activity);
        for (int step = 0; step < 5 && !(activity instanceof MainActivity); step++) {
            if (activity instanceof GuideViewActivity) {
                ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
                shadowOf(Looper.getMainLooper()).idle();
                print(activity);
                System.out.println("  -> tap " + ((TextView) activity.findViewById(R.id.casualLookButton)).getText());
                activity.findViewById(R.id.casualLookButton).performClick();
            }
            // Advances looper time by 3 s so delayed posts run, then settle waits for network
            // replies.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            settle();
            // Read from the current activity's shadow; null means it started nothing, which ends
            // the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The intent's component names the class to build, so the next screen gets the same
            // extras the app put in.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            // A guide is printed only once it has been paged, at the start of the next pass.
            if (!(activity instanceof GuideViewActivity)) {
                print(activity);
            }
        }
    }

    static void print(Activity activity) {
        Activity shown = activity;
        // For an ActivityGroup the current tab's activity is named in the heading, but the texts
        // are still gathered from the group's own window.
        if (activity instanceof ActivityGroup) {
            Activity child = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
            if (child != null) {
                shown = child;
            }
        }
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("==== screen: " + activity.getClass().getName()
                + (shown != activity ? " (tab: " + shown.getClass().getSimpleName() + ")" : ""));
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped with all of its children; blank texts are dropped
        // and the rest trimmed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
