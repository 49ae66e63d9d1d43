/*
 * Posts and clears a single status-bar notification for incoming chat messages. notifyNewMessage
 * takes the application context from HxHelper and builds a notification from the message: the
 * sender as title, HxHelper.getMsgDesc as text and the message time. It posts that notification
 * under NOTIFY_ID, and candelAllHXNotification cancels the same id. Both methods return without
 * doing anything when the context or the notification service is missing.
 */
package com.lw.a59wrong_t.hx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;

/**
 * 环信新消息的通知栏提醒: 所有聊天消息共用一条通知
 */
public class HxNotification {
    /**
     * Shared by posting and cancelling. Every message reuses this id, so a new message replaces
     * the earlier notification instead of adding another.
     */
    private static final int NOTIFY_ID = 0x4858;
    private static final String CHANNEL_ID = "hx_message";

    /**
     * 新消息到达时提醒; 点击打开应用
     */
    static void notifyNewMessage(EMMessage message) {
        Context context = HxHelper.getAppContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // From Android 8.0 a notification must name a channel, so the channel is registered before
        // the builder is made. Registering an existing id again does not reset the user's settings
        // for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // An icon of 0 means the application declares none, so the system chat icon is used
        // instead.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFrom())
                .setContentText(HxHelper.getMsgDesc(message))
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        // Null when the package has no launcher activity; the notification is then shown without a
        // tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 清除所有环信消息通知
     */
    public static void candelAllHXNotification() {
        Context context = HxHelper.getAppContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }
}
