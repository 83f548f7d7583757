package com.dalrotra.pidgenius.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Posts the reminder notification an alarm carries when it goes off. The diary detail fragments
 * put the built Notification under NOTIFICATION and the local alert id under NOTIFICATION_ID, so
 * a later alarm for the same alert replaces its notification.
 */
public class LocalNotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION = "notification";

    private static final String TAG = makeLogTag(LocalNotificationPublisher.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        LOGD(TAG, "Publishing local notification " + id);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }
}
