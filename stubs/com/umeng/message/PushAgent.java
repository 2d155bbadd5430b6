// Stand-in for the Umeng push SDK's agent. enable answers the register callback with a
// registration id made once per device and kept; disable answers the unregister callback;
// isEnabled/isRegistered tell the state those calls set (kept in SharedPreferences). The handlers
// the app sets are kept: messages handed to UmengBaseIntentService reach the message handler, and a
// tap on the notification it shows reaches the notification click handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {
    static final String TAG = "PushAgent";
    static final String ACTION_CLICK = "com.umeng.message.stub.NOTIFICATION_CLICK";
    private static final String PREFS = "umeng_push_stub";

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugMode;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter(ACTION_CLICK);
        BroadcastReceiver clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    UMessage msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
                    getNotificationClickHandler().handleMessage(c, msg);
                } catch (Exception e) {
                    Log.e(TAG, "click: " + e.getMessage());
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clickReceiver, filter);
        }
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void onAppStart() {
        if (debugMode) {
            Log.d(TAG, "onAppStart enabled=" + isEnabled() + " registered=" + isRegistered());
        }
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public boolean isRegistered() {
        return prefs.getString("registration_id", null) != null;
    }

    public void enable(final IUmengRegisterCallback callback) {
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            // The registration id is a random UUID with its dashes removed, made here on the
            // device without any network call; the real Umeng SDK gets the id from its push
            // servers.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("registration_id", id).putBoolean("enabled", true).commit();
        final String registrationId = id;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegistered(registrationId);
                }
            }
        });
    }

    public void disable(final IUmengUnregisterCallback callback) {
        prefs.edit().putBoolean("enabled", false).commit();
        final String registrationId = prefs.getString("registration_id", "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUnregistered(registrationId);
                }
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    UmengMessageHandler getMessageHandler() {
        return messageHandler != null ? messageHandler : new UmengMessageHandler();
    }

    UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler != null ? clickHandler : new UmengNotificationClickHandler();
    }
}
