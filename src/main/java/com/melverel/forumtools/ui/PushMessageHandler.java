/*
 * Builds the status-bar notification for each incoming push message. Before building, it saves the
 * unread counts from the message's extra map and broadcasts the push update action, which
 * MainReceiver turns into badge refreshes. builder_id 1 gets a custom RemoteViews layout; any
 * other id falls back to the library's default notification.
 */
package com.melverel.forumtools.ui;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.Logger;

final class PushMessageHandler extends UmengMessageHandler {

    final MainApp app;

    PushMessageHandler(MainApp app) {
        this.app = app;
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Logger.info("info", "msg:" + msg);
        Logger.info("info", "msg_extra:" + msg.extra.toString());
        // Counts are saved and the broadcast is sent for every message, whatever its builder_id,
        // so badges update even when the default layout is used.
        MainApp.saveUnreadCounts(app.getApplicationContext(), msg.extra);
        app.sendBroadcast(new Intent("com.melverel.forumtools.push.updatedata"));
        // For example, a message with builder_id 1 gets notification_view filled with its title
        // and text, plus icons from the superclass's getLargeIcon and getSmallIconId for the same
        // message.
        switch (msg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, msg));
                builder.setContent(myNotificationView);
                Notification mNotification = builder.getNotification();
                mNotification.contentView = myNotificationView;
                return mNotification;
            default:
                return super.getNotification(context, msg);
        }
    }
}
