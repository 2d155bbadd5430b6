/*
 * Receives Umeng push messages, parses the intent's "body" extra as JSON into a UMessage, and logs
 * the raw body and the message's custom field.
 */
package com.melverel.forumtools.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushMessageService extends UmengBaseIntentService {
    private static final String TAG = PushMessageService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            //构建UMessage实体
            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(TAG, "message=" + message);    //消息体
            Log.d(TAG, "custom=" + msg.custom); //自定义消息的内容
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
