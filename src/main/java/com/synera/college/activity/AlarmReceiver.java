/*
 * Posts a daily-reminder notification each time this receiver gets a broadcast. The notification's
 * tap opens Notification20 with its declared parent activities stacked behind it. On Android O and
 * later the builder is tagged with a channel id, and that channel is registered before posting.
 * Posting uses a fixed id, so each reminder replaces the one still shown.
 */
package com.synera.college.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.synera.college.R;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {


        Intent myIntent = new Intent(context, Notification20.class);

        // addParentStack puts the parent activities declared for Notification20 under it, so Back
        // from the opened screen returns into the app instead of leaving it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Notification20.class);
        stackBuilder.addNextIntent(myIntent);
        // With request code 0 and FLAG_UPDATE_CURRENT, each alarm reuses the same pending intent
        // and replaces its extras rather than creating another one.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Resources res = context.getResources();

        // setDefaults is called twice and the later call overwrites the earlier one, so only sound
        // and lights apply. BigTextStyle shows the whole message when expanded, and the content
        // text is the collapsed line.
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.college_ic_stat_final)
                .setColor(Color.parseColor("#83c3ed"))
                .setTicker("Auto Reminder")

                .setContentTitle(res.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Dear Parents-\n\n" +
                                "To ensure that you are not missing out on any updates sent by school,we have set an auto alert ,this flashes once in a day.\n\nThanks \nCampusline support team"))
                .setContentText("Dear Parents-\n\n" +
                        "To ensure that you are not missing out on any updates sent by school,we have set an auto alert ,this flashes once in a day.\n\nThanks \nCampusline support team")
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)

                .setContentIntent(pendingIntent);

        builder.build();

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the single existing channel, so
            // running this on every alarm does not add channels.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,"Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 1 makes a new reminder replace any earlier one still in the tray.
        notificationManager.notify(1, builder.build());
    }

    /**
     * The builder and the registered channel both use this id, so they must stay equal.
     */
    private static final String CHANNEL_ID = "com.synera.preschool.activity.channelId";
}
