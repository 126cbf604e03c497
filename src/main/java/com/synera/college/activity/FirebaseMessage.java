/*
 * Receives Firebase Cloud Messaging callbacks: it saves each new registration token to shared
 * preferences, and for each incoming message it stores the message's fields and posts a
 * notification. Both branches of onMessageReceived do the same work. They take the title and text
 * from the notification payload, or from the app name and the data "title" when there is none, and
 * split a file link off at the first underscore. They write the fields to the "notidata"
 * preferences, then build a one-shot PendingIntent for the click action and pick the small icon by
 * package name. The branch for API 21 and above also plays the default notification sound and, on
 * Android O and later, creates and assigns a notification channel.
 */
package com.synera.college.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.synera.college.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessage extends FirebaseMessagingService {
    NotificationManager notifManager;

    Context context;
    String title="preschool";
    /**
     * Returns the package of the given context; both switches in onMessageReceived pass this
     * service to pick the launcher icon.
     */
    public String getPackageName(Context context) {
        return context.getPackageName();
    }
    PendingIntent pendingIntent;
    /**
     * The same id is set on the builder and used to create the channel, so the two always match.
     */
    String channelId = "default_channel_id";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is written under two keys of the "My_gcm_regId" preferences.
        SharedPreferences pref = getApplication().getSharedPreferences("My_gcm_regId", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gcmidKey", token);
        editor.putString("gcmcopy",token);
        // commit() writes synchronously, so the token is on disk when this callback returns.
        editor.commit();
    }
    /**
     * The file link of the message being handled; each message starts without one.
     */
    private static String fileurl;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Below API 21 this branch plays no ringtone and sets no channel, and it also stores
        // "sid".
        if (Build.VERSION.SDK_INT < 21) {
            // Title and body come from the notification payload; ids, time and page come from the
            // data map. A message that carries only data has no notification part: its text is
            // then the data's "title", as NotificationRedirect reads it, under the app's name.
            RemoteMessage.Notification part = remoteMessage.getNotification();
            String messageTitle = part != null ? part.getTitle() : getString(R.string.app_name);
            fileurl = null;

            String mid = remoteMessage.getData().get("mid");
            String schoolid = remoteMessage.getData().get("schoolid");
            String time = remoteMessage.getData().get("timestamp");
            String page = remoteMessage.getData().get("page");
            // Reads the same "schoolid" key as schoolid, so "sid" and "schoolid" are stored with
            // equal values.
            String sid = remoteMessage.getData().get("schoolid");

            String message = part != null ? part.getBody() : remoteMessage.getData().get("title");
            // Only the first underscore splits: "Fee due_a_b.pdf" gives the message "Fee due" and
            // the link "a_b.pdf". Any text that contains an underscore is split this way, even if
            // it holds no file link.
            if (message.contains("_")) {
                int index = message.indexOf("_") + 1;
                fileurl = message.substring(index, message.length());
                message = message.substring(0, index - 1);
            }
            String sound = part != null ? part.getSound() : null;
            // Without a notification part the action becomes the package name plus
            // ".NOTIFICATION", and the implicit Intent below can only start an activity that
            // declares a filter for that action.
            String clickAction = part != null ? part.getClickAction() : getPackageName() + ".NOTIFICATION";
            SharedPreferences pref = getApplication().getSharedPreferences("notidata", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("mid", mid);
            editor.putString("schoolid", schoolid);
            editor.putString("time", time);
            editor.putString("p", page);
            editor.putString("Notice", message);
            editor.putString("sid", sid);
            // Removing the key keeps the link of an earlier message from staying attached to a
            // message that has none.
            if (fileurl != null) {
                editor.putString("urlfile", fileurl);
            } else {
                editor.remove("urlfile");
            }
            // The preferences are committed before the notification is posted, so they are written
            // by the time the user can tap it.
            editor.commit();
            Intent intent = new Intent(clickAction);
            intent.putExtra("message", message);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle(messageTitle);
            notificationBuilder.setContentText(message);
            // If the package matches no case, no small icon is set on the builder.
            switch (getPackageName(this)) {
                case "com.synera.college":
                    notificationBuilder.setSmallIcon(R.drawable.college_ic_launcher);
                    break;
                case "com.synera.institutes":
                    notificationBuilder.setSmallIcon(R.drawable.institute_ic_launcher);
                    break;
                case "com.synera.preschool":
                    notificationBuilder.setSmallIcon(R.drawable.preschool_ic_launcher);
                    break;
                case "com.synera.school":
                    notificationBuilder.setSmallIcon(R.drawable.school_ic_launcher);
                    break;
                case "com.synera.standev":
                    notificationBuilder.setSmallIcon(R.drawable.standev_ic_launcher);
                    break;
                case "com.synera.stantest":
                    notificationBuilder.setSmallIcon(R.drawable.stantest_ic_launcher);
                    break;
                case "com.synera.tutor":
                    notificationBuilder.setSmallIcon(R.drawable.tutor_ic_launcher);
                    break;
                case "com.synera.university_connect":
                    notificationBuilder.setSmallIcon(R.drawable.university_ic_launcher);
                    break;

            }

            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setVibrate(new long[]{1000, 1000});
            notificationBuilder.setContentIntent(pendingIntent);
            // The LED blinks blue, 500 ms on and 500 ms off.
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            // The InboxStyle gets no lines, so the collapsed text comes from setContentText.
            NotificationCompat.InboxStyle big = new NotificationCompat.InboxStyle();
            notificationBuilder.setStyle(big);
            // This call replaces the pattern set above: wait 1 s, then vibrate and pause for 1 s
            // each, twice.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Every message is posted with id 0, so it replaces the notification already shown.
            notificationManager.notify(0, notificationBuilder.build());
        }
        else{
            RemoteMessage.Notification part = remoteMessage.getNotification();
            String messageTitle = part != null ? part.getTitle() : getString(R.string.app_name);
            String message = part != null ? part.getBody() : remoteMessage.getData().get("title");
            // fileurl is static and shared between calls, so it is reset here before the split
            // decides whether this message has a link.
            fileurl = null;
            if(message.contains("_")){
                int index = message.indexOf("_")+1;
                fileurl= message.substring(index,message.length());
                message=message.substring(0,index-1);
            }
            String icon = part != null ? part.getIcon() : null;
            String sound = part != null ? part.getSound() : null;
            String clickAction = part != null ? part.getClickAction() : getPackageName() + ".NOTIFICATION";
            String colour = part != null ? part.getColor() : null;
            String mid = remoteMessage.getData().get("mid");
            String schoolid = remoteMessage.getData().get("schoolid");
            String time = remoteMessage.getData().get("timestamp");
            String page = remoteMessage.getData().get("page");
            SharedPreferences pref = getApplication().getSharedPreferences("notidata", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("mid",mid);
            editor.putString("schoolid",schoolid);
            editor.putString("time",time);
            editor.putString("p",page);
            editor.putString("Notice",message);
            if(fileurl!=null) {
                editor.putString("urlfile", fileurl);
            } else {
                editor.remove("urlfile");
            }
            editor.commit();
            Intent intent = new Intent(clickAction);
            intent.putExtra("message", message);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle(messageTitle);
            notificationBuilder.setContentText(message);
            switch (getPackageName(this)) {
                case "com.synera.college":
                    notificationBuilder.setSmallIcon(R.drawable.college_ic_launcher);
                    break;
                case "com.synera.institutes":
                    notificationBuilder.setSmallIcon(R.drawable.institute_ic_launcher);
                    break;
                case "com.synera.preschool":
                    notificationBuilder.setSmallIcon(R.drawable.preschool_ic_launcher);
                    break;
                case "com.synera.school":
                    notificationBuilder.setSmallIcon(R.drawable.school_ic_launcher);
                    break;
                case "com.synera.standev":
                    notificationBuilder.setSmallIcon(R.drawable.standev_ic_launcher);
                    break;
                case "com.synera.stantest":
                    notificationBuilder.setSmallIcon(R.drawable.stantest_ic_launcher);
                    break;
                case "com.synera.tutor":
                    notificationBuilder.setSmallIcon(R.drawable.tutor_ic_launcher);
                    break;
                case "com.synera.university_connect":
                    notificationBuilder.setSmallIcon(R.drawable.university_ic_launcher);
                    break;

            }

            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setVibrate(new long[]{1000, 1000});
            try{
                // The sound is played directly, apart from the notification; getRingtone can
                // return null, and the resulting exception is caught here.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            }catch (Exception e) {
              e.printStackTrace();
            }

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            NotificationCompat.InboxStyle big = new NotificationCompat.InboxStyle();
            notificationBuilder.setStyle(big);
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward a notification is shown only on a channel, so the builder
                // names the channel created below.
                notificationBuilder.setChannelId(channelId);
            }
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not change its importance, so this
                // call can run for every message.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(0, notificationBuilder.build());

        }

    }

}
