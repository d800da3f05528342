/*
 * Turns a received broadcast into one reminder notification. onReceive builds reminder string ids
 * from the count extra, and showNotification picks one at random and posts it on a high-importance
 * channel, creating that channel first on Android O and later.
 */
package com.dralera.fakelocation.fakegps.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dralera.fakelocation.fakegps.R;

public class AlarmRelaxReceiver extends BroadcastReceiver {

    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        int length = intent.getIntExtra("count", 1);
        String type = intent.getStringExtra("type");
        int[] textIds = new int[length];
        int[] texts = {R.string.reminder_1, R.string.reminder_2, R.string.reminder_3};
        // A missing count extra defaults to 1, and ids cycle through the three reminders by index
        // modulo 3, so count 5 yields reminders 1, 2, 3, 1, 2.
        for (int i = 0; i < length; i++) {
            textIds[i] = texts[i % texts.length];
        }
        showNotification(context, textIds, type);
    }

    /**
     * Posts one notification whose text is a string resource taken from textIds; an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    private void showNotification(Context context, int[] textIds, String type) {


        String NOTIFICATION_CHANNEL_ID = "0";

        NotificationManager mNotificationManager = null;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when absent, and Android fixes a channel's importance
            // and vibration once created, so later edits here leave existing channels unchanged.
            if (mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Scan",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Yields 1 to length, so the index is 0 to length-1.
        int position = (int) (Math.random() * textIds.length) + 1;
        // For three ids and a random value of 0.7, position is 2 + 1 = 3, so the text comes from
        // textIds[2].
        mBuilder.setContentText(context.getResources().getString(textIds[position - 1])).setSound(uri);
        // On Android O and later the channel's sound and vibration govern the alert, and these
        // builder settings apply on earlier versions.
        mBuilder.setContentTitle(context.getString(R.string.app_name)).setSmallIcon(R.drawable.ic_ads)
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setShowWhen(true)
                .setSound(uri).setTicker("Video")
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        // The fixed id 8 makes each new reminder replace the one still shown.
        mNotificationManager.notify(8, mBuilder.build());

    }
}
