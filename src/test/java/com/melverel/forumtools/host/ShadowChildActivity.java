/*
 * Shadow for every Activity: getParent asks ShadowActivity first and, only when that gives null,
 * reads the activity's private mParent field by reflection.
 */
package com.melverel.forumtools.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part (Robolectric, not the app): Robolectric's ShadowActivity answers getParent() only
 * with what setParent gave it, so activities started by an ActivityGroup's LocalActivityManager
 * (which sets the real field mParent) would see no parent. This falls back to mParent. Named in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        // A parent given through setParent still wins; the field read can itself yield null for an
        // activity with no parent.
        if (parent == null) {
            parent = ReflectionHelpers.getField(realActivity, "mParent");
        }
        return parent;
    }
}
