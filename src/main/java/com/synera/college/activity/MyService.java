/*
 * Background service that, while a user is logged in, runs a sync every three hours. On each tick,
 * if the device is connected, it starts seven GetdataAsyncTasknew downloads for notifications,
 * circulars, assignments, newsletters and weekly updates. When a callback reports "2",
 * processFinish counts unread notification20 rows newer than the timestamp captured at creation;
 * if that count exceeds count20old it posts a reminder notification. The user name, user type and
 * baseline timestamp are read once in onCreate and shared by the timer tick and the callbacks.
 */
package com.synera.college.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.synera.college.Logintab;
import com.synera.college.R;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTasknew;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service implements AsyncResponse {
    private Handler mHandler = new Handler();   // Handler used to execute code on the UI thread
    private Timer mTimer = null;  // Timer Thread
    /**
     * 1000 × 60 × 60 × 3 = 10,800,000 ms between syncs.
     */
    public static final int SYNC_INTERVAL = 1000 * 60 * 60 * 3; //3 hour;
    Intent notificationIntent;
    DatabaseHandler db;
    SessionManager session;
    int count20new;
    private static final String CHANNEL_NAME = "Notification";
    /**
     * Used both when building the notification and when creating the channel on Android 8.0 and
     * later; the two ids must match for the notification to show there.
     */
    private static final String CHANNEL_ID = "com.synera.preschool.activity.channelId";
    /**
     * newestTimestamp is the baseline set once in onCreate; only rows newer than it are counted.
     */
    String newestTimestamp, username;
    public GetdataAsyncTasknew newsletterTask, circularTask, weeklyUpdatesTask,
            allParentNotificationTask, classNotificationTask,
            classAssignmentTask, schoolAssignmentTask;
    @Override
    public IBinder onBind(Intent intent) {
        // Runs as a started service only; any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the timer.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new SessionManager(getApplicationContext());
        //get user data from session
        HashMap<String, String> user = session.getUserDetails();
        //get username
        if (session.isLoggedIn()) {
            username = user.get("name");
            usertype = user.get("type");
        }
        db=new DatabaseHandler(getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        String classid = preferences.getString("classid", "");
        // username is still null here when nobody is logged in.
        newestTimestamp = db.Single20notificationtimestamp(username, classid);
        if (mTimer != null) // Cancel if already existed
            mTimer.cancel();
        else
            mTimer = new Timer();   //create new
        if (session.isLoggedIn()) {
            // The first sync fires immediately (delay 0), then every SYNC_INTERVAL; when nobody is
            // logged in, this instance schedules no sync.
            mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, SYNC_INTERVAL);
        }
    }

    @Override
    public void processFinish(String output) {
        // Results other than "2" are ignored; the count is refreshed first because the comparison
        // below reads count20new.
        if (output.equals("2")) {
            getProfilesCount();
        }
        // Example: with count20old at 0, one unread newer row gives count20new of 1, and a
        // reminder is posted.
        if (output.equals("2") && count20new > count20old) {
            session = new SessionManager(getApplicationContext());
            if (session.isLoggedIn()) {
                // Tapping opens MainActivity when still logged in, otherwise the login screen,
                // with MainActivity's parent stack beneath it.
                notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            } else {
                notificationIntent = new Intent(getApplicationContext(), Logintab.class);
            }
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            Resources res = getApplicationContext().getResources();
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.college_ic_stat_final)
                    .setColor(Color.parseColor("#83c3ed"))
                    .setTicker("Check Latest Notification")
                    .setContentTitle(res.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Reminder: You would have got a notification from your institution, this is just a reminder alert requesting you to click on the bell ( \uD83D\uDD14 ) icon on top to check on the latest update if any. Please ignore the alert if you have already seen the message from your institution."))
                    .setContentText("Reminder: You would have got a notification from your institution, this is just a reminder alert requesting you to click on the bell ( \uD83D\uDD14 ) icon on top to check on the latest update if any. Please ignore the alert if you have already seen the message from your institution.")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setContentIntent(resultPendingIntent).build();
            // The channel id is set, and the channel created, only on API 26 and later; creating a
            // channel that already exists is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
            }
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // The fixed id 1 makes each reminder replace the previous one instead of stacking.
            mNotificationManager.notify(1, builder.build());

        }

    }

    /**
     * Counts this user's rows whose classid is the saved class or 0, that are unread and newer
     * than newestTimestamp, then closes the cursor. The classid is read again on each call, unlike
     * the baseline timestamp.
     */
    public int getProfilesCount() {
        SharedPreferences preferences = getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        String classid = preferences.getString("classid", "");
        String countQuery = "SELECT * FROM notification20 where username= ? and ( classid = ? OR classid = 0 ) and read = 0 and timestamp > ?";
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(username), classid, String.valueOf(newestTimestamp)});
        count20new = cursor.getCount();
        cursor.close();
        return count20new;
    }

    @Override
    public void onDestroy() {
        // The timer's thread would keep posting syncs for the destroyed service.
        if (mTimer != null) mTimer.cancel();
        // stopForeground(true) also removes any foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    public void syncNotifications() {
        Log.e("Sync", "Myservice");
        String table;
        // Daycare users pull from their own notification table; every other user type uses the
        // preschool table.
        if (usertype.equals("daycare")) {
            table = "daycarenotification";
        } else {
            table = "preschoolnotificationnew";
        }
        // All seven tasks start together, each given this service as its first argument in the
        // AsyncResponse role.
        allParentNotificationTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, table, "allparent", username, "").execute();

        classNotificationTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, table, "classwise", username, "").execute();

        circularTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "circular", usertype, username, "").execute();

        classAssignmentTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "Assignment", "Class", username, "").execute();

        schoolAssignmentTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "Assignment", "School", username, "").execute();

        newsletterTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "newsletter", usertype, username, "").execute();

        weeklyUpdatesTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "weaklyupdates", usertype, username, "").execute();

    }

    /**
     * Baseline for the reminder comparison; starts at 0.
     */
    int count20old = 0;

    String usertype;

    /**
     * The timer callback runs on the timer thread and only posts to mHandler, so the connectivity
     * check and the task launches run on the thread that created the service.
     */
    class TimeDisplay extends TimerTask {

        @Override
        public void run() {
            // post to the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                   if (ConnectivityReceiver.isConnected(MyService.this)) {
                        syncNotifications();
                   }

                }
            });
        }
    }

}
