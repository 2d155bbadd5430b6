/*
 * Push library click handler for custom notifications. It logs the message and passes only its
 * extra map, together with the context the library supplies, on to MainApp.
 */
package com.melverel.forumtools.ui;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.melverel.healthlibrary.client.Logger;

/**
 * Taps on push notifications go through MainApp.openNoticeFromPush. The superclass launchApp is never
 * called.
 */
final class NotificationClickHandler extends UmengNotificationClickHandler {

    final MainApp app;

    NotificationClickHandler(MainApp app) {
        this.app = app;
    }

    /**
     * 自定义通知栏样式的点击处理
     * */
    @Override
    public void launchApp(Context context, UMessage msg) {
        Logger.info("info", "-->launchApp-->msg:" + msg);
        Logger.info("info", "-->launchApp-->msg_extra:" + msg.extra.toString());
        // Uses the static helper with the supplied context; the stored app field is not read here.
        MainApp.openNoticeFromPush(context, msg.extra);
    }
}
