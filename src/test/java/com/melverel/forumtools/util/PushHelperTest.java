package com.melverel.forumtools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Push switch: enabling registers the device and hands the id to the callback, disabling unregisters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushHelperTest {

    @Test
    public void enableThenDisableAnswersCallbacksWithTheSameId() {
        final Context context = RuntimeEnvironment.getApplication();
        final List<String> ids = new ArrayList<String>();
        PushHelper.enablePush(context, new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                ids.add(registrationId);
                PushHelper.saveDeviceToken(context, registrationId);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ids.size());
        assertFalse(ids.get(0).isEmpty());
        assertTrue(PushHelper.isPushEnabled(context));
        assertFalse(PushHelper.isPushSwitchOn(context));
        assertEquals(ids.get(0), PushHelper.buildPushParams(context, true, false).get("device_tokens"));

        PushHelper.disablePush(context, new IUmengUnregisterCallback() {
            @Override
            public void onUnregistered(String registrationId) {
                ids.add(registrationId);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ids.get(0), ids.get(1));
        assertFalse(PushHelper.isPushEnabled(context));
    }
}
