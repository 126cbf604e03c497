/*
 * Receives push-messaging callbacks and turns incoming messages into system notifications that
 * open MainActivity. Registration stores the device ID in the My_gcm_regId preferences and then
 * reports it through ServerUtilities; unregistration and errors are shown through
 * CommonUtilities.displayMessage. onMessage splits the text at its first underscore into message
 * and file link, and collects the page, mid, timestamp and school id extras. It then calls
 * generateNotification, which maps the page code to a summary label and notification ID, builds
 * the tap intent and picks an icon by app flavour and Android version. The static fileurl and the
 * mid and time fields carry data from the callbacks into generateNotification, so each callback
 * sets them first.
 */
package com.synera.college;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.synera.college.activity.MainActivity;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * The file link of the message being handled. Each message clears it first, so a message
     * without an underscore attaches no earlier URL.
     */
    private static String fileurl;
    /**
     * Filled from the extras of each message in onMessage and passed on to generateNotification,
     * which puts them in the tap intent.
     */
    String mid,time,school_id;
    Context context;

    /**
     * Overload taking a Context. The flavour lookup in generateNotification calls the no-argument
     * getPackageName instead, which returns this service's own package.
     */
    public String getPackageName(Context context) {
        return context.getPackageName();
    }


    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";
    /**
     * Name of the preferences file, and below it the key, that onRegistered writes the
     * registration ID to.
     */
    public static final String MyPREFERENCESGCM = "My_gcm_regId" ;
    public static final String GCMID = "gcmidKey" ;
    /**
     * Static and reassigned on each registration; it stays null in this process until onRegistered
     * has run.
     */
    public static SharedPreferences sharedpreferences;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");


    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // The full registration ID is written to the log.
        Log.i(TAG, "Device registered: regId = " + registrationId);
        // The registration ID is written under gcmidKey and gcmcopy (the key the logins send) in
        // My_gcm_regId before ServerUtilities.register runs, so it is stored whatever that call does.
        sharedpreferences = getSharedPreferences(MyPREFERENCESGCM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(GCMID, registrationId);
        editor.putString("gcmcopy", registrationId);
        editor.commit();
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // The message is displayed before the server is told; the ID stored in My_gcm_regId is
        // left untouched.
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(
                R.string.gcm_unregistered));
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        Log.i(TAG, "Recefived message");
        // A missing message extra leaves pushed_message null, and the contains call below then
        // throws before any notification is posted.
        String pushed_message = intent
                .getExtras().getString("message");
        // Text after the first underscore is a file URL; a message without one carries no file.
        fileurl = null;
        if(pushed_message.contains("_"))
        {
            // Only the first underscore splits: "a_b_c" gives text "a" and file link "b_c".
            int position =pushed_message.indexOf("_");
            // Takes everything after the underscore: "Fee due_f.pdf" has its underscore at index
            // 7, so fileurl becomes "f.pdf" and the next line leaves the text "Fee due". A
            // trailing underscore, as in "Fee due_", gives an empty link that is not null and so
            // is still added to the tap intent.
            fileurl =pushed_message.substring(position+1, pushed_message.length());
            pushed_message=pushed_message.substring(0,position);
        }
        // page picks the label and ID in generateNotification and is also passed to MainActivity
        // as the Page extra.
        String page = intent.getExtras().getString("page");
         // Taken as sent, with no parsing; a missing extra gives null, which is then put into the
         // intent as null.
         mid = intent.getExtras().getString("mid");
         time = intent.getExtras().getString("timestamp");
        school_id = intent.getExtras().getString("School_Id");
        // Falls back to the "Schoolid" key when "School_Id" is absent or empty; if both are
        // missing, null goes to the notification.
        if(school_id==null||school_id.equals("")){
            school_id = intent.getExtras().getString("Schoolid");
        }

        // The in-app message goes out before the notification, with the text already stripped of
        // its file link.
        CommonUtilities.displayMessage(context, pushed_message);
        generateNotification(context, pushed_message, page,school_id,mid,time);


    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // Both strings are built the same way from the count of deleted messages.
        String message = getString(R.string.gcm_deleted, total);
        String curMessage = getString(R.string.gcm_deleted, total);
        // Cleared so that a file link from an earlier message is not attached to this notice.
        fileurl = null;
        CommonUtilities.displayMessage(context, message);
        // The deleted-messages text is passed as page, which matches no page code, so ID 0 and the
        // app-name label are used. mid and time are whatever the last onMessage on this instance
        // left, or null.
        generateNotification(context, message, curMessage,curMessage,mid,time);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        // Only logged and displayed; no server call is made for a non-recoverable error.
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(
                R.string.gcm_recoverable_error, errorId));
        // The base class's answer is returned unchanged, so it alone decides whether a retry
        // follows; this override only adds the log line and the display.
        return super.onRecoverableError(context, errorId);
    }


    /**
     * Maps the page code to a summary label and a notification ID.
     * NotificationManagerCompat.notify with an ID already showing replaces that notification, so
     * each ID holds only the latest message of its group.
     */
    private  void generateNotification(Context context, String pushed_message, String page, String schoolId,String mid,String time) {
        // Stays 0 for any page code not listed below, so all such messages share ID 0 and replace
        // one another. For example, page "15" gets ID 0 and the app-name label.
        int notifier = 0;
        // One timestamp drives the notification time, the pending intent's request code and the
        // unique action and data of the tap intent.
        long whenTime = System.currentTimeMillis();
        NotificationManagerCompat notificationManager =NotificationManagerCompat.from(context);
        // The title is the app name for every notification; only the summary label (catagory)
        // varies by page.
        String title = context.getString(R.string.app_name);
        String catagory = context.getString(R.string.app_name);
        // Everything up to the notify calls is inside this try, so one failure skips the
        // notification for this message only. Later messages are handled as usual.
        try{
        // A null page throws here. The catch at the end swallows it and nothing is posted.
        if(page.equals("1")){
            // Codes 1 to 4 and 5 and 6 use fixed English labels; the remaining codes take their
            // label from string resources.
            catagory ="Common";
            notifier=1;
        }else if(page.equals("2")||page.equals("5")){

            // Codes 2 and 5 share a label and ID, so a page-5 message replaces a page-2
            // notification that is still showing; 4 and 6 pair the same way.
            catagory ="General";
            notifier=2;
           }else if(page.equals("3")){
                catagory ="Class";
            notifier=3;
               }else if(page.equals("4")||page.equals("6")){
                catagory ="Parent";
            notifier=4;
               }else if(page.equals("7")||page.equals("11")){
            // Codes 7 to 14 pair up by four: 7/11, 8/12, 9/13 and 10/14 each share one label and
            // one ID.
            catagory =context.getString(R.string.feature1);
            notifier=5;

                  }else if(page.equals("8")||page.equals("12")){
            catagory =context.getString(R.string.feature2);
            notifier=6;
               }else if(page.equals("9")||page.equals("13")){
            catagory =context.getString(R.string.updates);
            notifier=7;
                  }else if(page.equals("10")||page.equals("14")){
            catagory =context.getString(R.string.rsvp);
            notifier=8;
      }else if(page.equals("20")){
            // Comparisons are exact and case-sensitive on the whole string, so " 20" with a space
            // or "020" falls through to ID 0 and the app-name label.
            catagory =context.getString(R.string.assignment);
            notifier=9;
        }
        else if(page.equals("25")){
            // IDs are not unique per label. Pages 25, 28, 29 and 27 all post under ID 10, so the
            // latest of them replaces any other still showing, even though their summary labels
            // differ.
            catagory =context.getString(R.string.event);
            notifier=10;
        }else if(page.equals("18")){
            catagory =context.getString(R.string.feature4);
            notifier=11;
        }
        else if(page.equals("31")){
            catagory =context.getString(R.string.feature14);
            notifier=12;
        }
        else if(page.equals("30")){
            catagory =context.getString(R.string.feature15);
            // Page 30 shares ID 13 with page 33 further down, so one replaces the other.
            notifier=13;
        }
        else if(page.equals("28")){
            catagory =context.getString(R.string.feature9);
            notifier=10;

        }else if(page.equals("29")){
            catagory =context.getString(R.string.feature8);
            notifier=10;

        }else if(page.equals("27")){
            catagory =context.getString(R.string.feature10);
            notifier=10;
        }
        else if(page.equals("33")){
            // Same label as page 27 but ID 13 rather than 10, so for replacement it groups with
            // page 30 instead.
            catagory =context.getString(R.string.feature10);
             notifier = 13;
        }
        // The text, page code, mid, time, school id and any file link travel as extras; pos is set
        // to 1 for every notification.
        Intent myintent = new Intent(context, MainActivity.class);
        myintent.putExtra("pos",1);
        // Notice carries the text without its file link, the same text the notification displays.
        myintent.putExtra("Notice",pushed_message);
        myintent.putExtra("Page",page);
        myintent.putExtra("mid",mid);
        myintent.putExtra("time",time);
         // Added only when the message carried a file link.
         if(fileurl!=null) {
             myintent.putExtra("urlfile", fileurl);
         }
         // Written under the key School_id, whose casing differs from the School_Id extra read in
         // onMessage.
         myintent.putExtra("School_id",schoolId);
        myintent.setAction(Intent.ACTION_VIEW);
        // This replaces the ACTION_VIEW set just above. With the data URI below, the timestamp
        // makes each intent distinct, so PendingIntent.getActivity builds a new pending intent
        // instead of matching an earlier one and keeping its old extras.
        myintent.setAction("myString"+whenTime);
        myintent.setData(Uri.parse("mystring"+whenTime));
        // If MainActivity is already at the top, it receives this intent through onNewIntent
        // instead of starting a new instance; if it is lower in the task, the activities above it
        // are finished.
        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the low 32 bits of the millisecond clock, and the cast can make it
        // negative. Flags 0 asks for no update of a matching pending intent, which the distinct
        // action and data already avoid.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                (int) whenTime, myintent, 0);

        // LOLLIPOP is API 21, so only API 22 and above take this branch with the status-bar icons
        // and an accent colour. API 21 itself and below use the launcher icons and no colour.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
            // The switch has no default, so a flavour name outside the listed cases posts no
            // notification and logs nothing.
            switch (MainActivity.flavourName(getPackageName())) {
                     case "school":
                        // Every case builds the same notification and differs only in the small
                        // icon. BigTextStyle shows the full text when expanded, with the page
                        // label as its summary line. setAutoCancel removes the notification when
                        // tapped, and setWhen uses the same timestamp as the pending intent.
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.school_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "college":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.college_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "preschool":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.preschool_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "tutor":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.tutor_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "institute":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.institute_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "university_connect":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.university_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "standev":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.standev_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "stantest":
                        notificationManager.notify(notifier, new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.stantest_ic_stat_final)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setColor(Color.parseColor("#882798"))
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;

                }

            }else {
                // Same flavour lookup as above; these builders omit setColor and use the
                // launcher-style icons.
                switch (MainActivity.flavourName(getPackageName())) {
                    case "school":
                        // Settings match the branch above apart from the icon and the missing
                        // accent colour.
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.school_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(pushed_message)
                                                .setSummaryText(catagory)
                                )
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "college":
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.college_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "preschool":
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.preschool_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "tutor":
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.tutor_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "institute":
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.institute_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "university_connect":
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.university_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "standev":
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.standev_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;
                    case "stantest":
                        // As with each case, notify under the page's ID replaces any notification
                        // already showing with that ID, so only the newest message of that group
                        // stays visible.
                        notificationManager.notify(notifier,new NotificationCompat.Builder(context)
                                .setContentIntent(contentIntent)
                                .setContentTitle(title)
                                .setContentText(pushed_message)
                                .setSmallIcon(R.drawable.stantest_ic_launcher)
                                .setTicker(pushed_message)
                                .setWhen(whenTime)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(pushed_message)
                                        .setSummaryText(catagory))
                                .setLights(Color.WHITE, 1000, 5000)
                                .setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .build());
                        break;

                }

            }
        }catch (Exception e){
            // Catches anything thrown while building or posting, including a null page or an unknown
            // colour string; the message is logged and nothing is shown.
            Log.e("TAG", "GCM "+e);
        }
    }
}
