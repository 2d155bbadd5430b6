package com.melverel.forumtools.receiver;

import android.content.Context;
import android.content.Intent;

import com.umeng.a.a.b_2;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.a.a_2;

import org.json.JSONObject;

public class PushMessageService extends UmengBaseIntentService {
    private static final String TAG = PushMessageService.class.getName();

    /**
     * super.onMessage runs first, so the base service's handling still happens when parsing the
     * body below fails.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // A missing or malformed "body" throws inside this try and is only logged.
        try {
            String message = intent.getStringExtra("body");
            //构建a_2实体
            a_2 msg = new a_2(new JSONObject(message));
            b_2.d(TAG, "message=" + message);    //消息体
            b_2.d(TAG, "custom=" + msg.l); //自定义消息的内容
        } catch (Exception e) {
            b_2.e(TAG, e.getMessage());
        }
    }
}
