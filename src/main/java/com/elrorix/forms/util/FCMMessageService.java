/*
 * Handles incoming Firebase data messages by their messageType value. SYNC starts
 * PushNotificationService. NOTIFY posts a system notification that opens LaunchActivity with the
 * message's link and then logs an analytics event. Messages without data, and any other type, are
 * ignored.
 */
package com.elrorix.forms.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elrorix.forms.LaunchActivity;
import com.elrorix.forms.PushNotificationService;
import com.elrorix.forms.R;

public class FCMMessageService extends FirebaseMessagingService {

    public FCMMessageService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read, so a message with no data entries does nothing.
        if(remoteMessage.getData().size() > 0) {
            String messageType = remoteMessage.getData().get("messageType");
            if("SYNC".equals(messageType)) {
                Intent pushNotificationService = new Intent(this, PushNotificationService.class);
                startService(pushNotificationService);
            } else if("NOTIFY".equals(messageType)) {
                sendNotification(remoteMessage.getData().get("title"),
                        remoteMessage.getData().get("summary"),
                        remoteMessage.getData().get("imageURL"),
                        remoteMessage.getData().get("link"));
            }
        }
    }

    private void sendNotification(String title, String summary, String imageURL, String link) {
        Bitmap NotificationIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The extras let LaunchActivity know it was opened from a push and which link to show.
        // CLEAR_TOP drops any activities above an existing LaunchActivity.
        Intent formOpenIntent = new Intent(this, LaunchActivity.class);
        formOpenIntent.putExtra("PUSH_LINK", link);
        formOpenIntent.putExtra("FROM_FCM_PUSH", true);
        formOpenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the latest
        // notification's link replaces the earlier extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,formOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int iconRef = R.mipmap.ic_launcher;
        // On Jelly Bean and later, the small icon is the lollipop drawable. Earlier versions use
        // the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iconRef = R.drawable.lollipop;
        }

        Notification notification = new NotificationCompat.Builder(getBaseContext())
                .setContentTitle(title)
                .setContentText(summary)
                .setContentIntent(pendingIntent)
                .setSmallIcon(iconRef)
                .setLargeIcon(NotificationIcon)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();

        if(notificationManager != null) {
            // Fixed id 0, so each new notification replaces the one already shown instead of
            // stacking.
            notificationManager.notify(0, notification);
        }

        sendFirebaseEvent("Push_Notification_Delivered");
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    private void sendFirebaseEvent(String value) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        // The delivery is recorded as a SELECT_CONTENT event whose content type is the given
        // value.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
