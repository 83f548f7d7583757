package com.dalrotra.pidgenius.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.splash.SplashActivity;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Handles incoming FCM messages. Data and notification payloads are checked independently, so one
 * message can trigger both branches.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = makeLogTag(AppFirebaseMessagingService.class);
    /**
     * Static, so the counter is shared by all instances of this service. Each notification takes
     * the next value, so a new message never replaces one already shown.
     */
    private static int notificationId = 1;

    /**
     * Called when message is received.
     *
     * @param remoteMessage it contains the notification parameters sent by the backend.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Log parameters for test
        LOGD(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LOGD(TAG, "Message data payload: " + remoteMessage.getData());

            handleNow();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            // Log notification body
            LOGD(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // Send notification that opens the splash screen
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create a job and behavior to schedule.
     *
     */
    private void scheduleJob() {

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(AppJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Handle notification message immediately.
     */
    private void handleNow() {

        // Log short lived task has been done
        LOGD(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param messageBody GCM message received.
     */
    private void sendNotification(String messageBody) {

        // Variables
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Create notification
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this);
        // From Lollipop on, the dedicated small icon is tinted with the action color. Older
        // versions fall back to the launcher icon without a color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationCompat.setSmallIcon(R.drawable.notification_small_icon);
            notificationCompat.setColor(getResources().getColor(R.color.colorAction));
        } else {
            notificationCompat.setSmallIcon(R.mipmap.ic_launcher);
        }
        notificationCompat.setContentTitle("PID Genius");
        notificationCompat.setAutoCancel(true);
        notificationCompat.setSound(defaultSoundUri);
        notificationCompat.setContentText(messageBody);
        showSplash(notificationCompat, messageBody);

        // Send notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Incremented before notify, so the first id shown is 2. A fixed id would make each
        // message overwrite the previous notification.
        notificationId++;
        notificationManager.notify(notificationId, notificationCompat.build());
    }

    /**
     * Show the Splash Screen and send the message which contains the text.
     *
     * @param notificationCompat contains the builder for the Notification.
     * @param message            is the notification text.
     */
    private void showSplash(NotificationCompat.Builder notificationCompat, String message) {

        // Add the notification message to an intent
        Bundle bundle = new Bundle();
        // The message text travels in the intent extras under this key, so the receiving screen
        // must read the same key.
        bundle.putString("notificationItem", message);
        Intent splashIntent = new Intent(this, SplashActivity.class);

        // Add the bundle of the intent and the flag
        splashIntent.putExtras(bundle);
        // CLEAR_TOP finishes any activities above an existing SplashActivity in the task instead
        // of starting another copy on top.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The request code follows the notification counter, so each notification keeps its own
        // pending intent and extras.
        notificationCompat.setContentIntent(PendingIntent.getActivity(this, notificationId, splashIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
