// Stand-in for the Umeng push SDK's message service: a push message arrives as an Intent whose
// "body" extra is the message JSON (see UMessage); when push is enabled it goes to the agent's message
// handler.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
        PushAgent agent = PushAgent.getInstance(context);
        if (!agent.isEnabled()) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
            agent.getMessageHandler().handleMessage(context, msg);
        } catch (Exception e) {
            Log.e(PushAgent.TAG, "message: " + e.getMessage());
        }
    }
}
