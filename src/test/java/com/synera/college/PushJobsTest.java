/*
 * Tests push delivery under Robolectric through the Firebase messaging service, the GCM intent
 * service, and the reminder service with its daily alarm. Services are built directly with
 * buildService; each posted notification is read from the NotificationManager shadow and tapped by
 * sending its content intent. The tap is then followed through NotificationRedirect into
 * MainActivity with the open, top, text and settle helpers imported from HomeNotificationJobsTest.
 * Device ids are checked by querying the test server over HTTP after login.
 */
package com.synera.college;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;


import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.messaging.RemoteMessage;
import com.synera.college.activity.AllChanges;
import com.synera.college.activity.FirebaseMessage;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.MyService;
import com.synera.college.activity.Notification20;
import com.synera.college.activity.NotificationRedirect;
import com.synera.college.activity.UserError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import static com.synera.college.HomeNotificationJobsTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 6-8: pushes through Firebase and the GCM stand-in, and the reminders. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a running server; its address is not kept here because the tests build
        // URLs from AllChanges.Url.
        TestServer.start();
    }

    // ---- helpers (and those of HomeNotificationJobsTest) ----

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether the server holds the device id among the ids reported for the user. */
    static boolean reported(String user, String id) throws Exception {
        // The server lists the ids reported for the user in the "api" array. ISO_8859_1 maps each
        // byte to one character, which is enough for comparing ASCII ids, and the result is false
        // when none matches.
        try (InputStream in = new URL(AllChanges.Url + "?r=api/list&model=logindeviceid&username=" + user).openStream()) {
            JSONArray ids = new JSONObject(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1)).getJSONArray("api");
            for (int i = 0; i < ids.length(); i++) if (id.equals(ids.getJSONObject(i).optString("gcmregid"))) return true;
        }
        return false;
    }

    /** Taps the notification: sends its content intent and returns the activity intent that started. */
    static Intent tap(Notification n) throws Exception {
        // Sending the pending intent does not launch anything under Robolectric; the shadow
        // application records the started intent instead.
        n.contentIntent.send();
        return shadowOf(app()).getNextStartedActivity();
    }

    static MainActivity redirect(RemoteMessage message, FirebaseMessage fcm) throws Exception {
        fcm.onMessageReceived(message);
        Intent click = tap(shadowOf(notifications()).getNotification(0));
        // The click intent names no class, so it is resolved through the manifest's filters. The
        // resolved class is then set explicitly, because buildActivity needs a concrete component.
        ResolveInfo target = app().getPackageManager().resolveActivity(click, 0);
        assertEquals(NotificationRedirect.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(NotificationRedirect.class, click.setClassName(app(), target.activityInfo.name)).setup();
        // The intent NotificationRedirect starts next is opened as the home screen.
        return open(shadowOf(app()).getNextStartedActivity());
    }

    static RemoteMessage message(String body, String page, String mid, String school) {
        Bundle b = new Bundle();
        // Keys prefixed gcm.n. make RemoteMessage report a notification part with title, body and
        // click action; the other keys are plain data.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Bluebell Academy");
        b.putString("gcm.n.body", body);
        b.putString("gcm.n.click_action", "com.synera.college.NOTIFICATION");
        b.putString("page", page);
        b.putString("mid", mid);
        b.putString("schoolid", school);
        b.putString("timestamp", "2025-01-08 07:00:00");
        return new RemoteMessage(b);
    }

    // ---- job 6: Firebase ----

    @Test
    public void firebaseKeepsTheTokenAndItsNotificationOpensThePushedPageOfTheUsersSchool() throws Exception {
        FirebaseMessage fcm = Robolectric.buildService(FirebaseMessage.class).create().get();
        fcm.onNewToken("fcm-token-1");
        // The token is stored at once, before any login, under the gcmcopy key.
        assertEquals("fcm-token-1", app().getSharedPreferences("My_gcm_regId", 0).getString("gcmcopy", null));
        TestServer.login("Tab1", "anna", "anna123");
        // The login sends the stored token, so the server lists it for the user.
        assertTrue(reported("anna", "fcm-token-1"));

        MainActivity a = redirect(message("Report card", "4", "73", "1"), fcm);
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals(asList("Bluebell Academy", "Report card"), asList(shadowOf(n).getContentTitle(), shadowOf(n).getContentText()));
        assertEquals("FragmentNotificationDetails", top(a).getClass().getSimpleName());
        // The message text arrives from the server after the details fragment opens, so the test
        // polls until it matches.
        TestServer.until(() -> text(top(a), R.id.msg).equals("Anna's report card is ready."));

        // a push for another school opens the switch-user page instead
        MainActivity b = redirect(message("Sunrise notice", "2", "75", "2"), fcm);
        // School 2 is not the logged-in user's school, so the switch-user screen is shown along
        // with its toast.
        assertTrue(top(b) instanceof UserError);
        assertEquals("please swich user", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 7: the GCM stand-in ----

    @Test
    public void gcmKeepsAndReportsTheIdAndPostsMessagesThatOpenTheirPage() throws Exception {
        TestServer.login("Tab1", "anna", "anna123");
        Intent registration = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "gcm-id-1");
        handle(registration);
        // Handling the registration id marks the device registered with the server and stores the
        // id in the GCM preferences.
        assertTrue(GCMRegistrar.isRegisteredOnServer(app()));
        assertEquals("gcm-id-1", app().getSharedPreferences(GCMIntentService.MyPREFERENCESGCM, 0).getString(GCMIntentService.GCMID, null));
        assertTrue(reported("anna", "gcm-id-1"));

        Intent message = new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", "Bring a toy").putExtra("page", "3")
                .putExtra("mid", "72").putExtra("School_Id", "1").putExtra("timestamp", "2025-01-07 07:00:00");
        handle(message);
        // GCM messages are posted under notification id 3.
        Notification n = shadowOf(notifications()).getNotification(3);
        assertEquals("Bring a toy", shadowOf(n).getContentText());
        MainActivity a = open(tap(n));
        TestServer.until(() -> text(top(a), R.id.msg).equals("Nursery A: bring a favourite toy on Friday."));

        // a message without a page code posts nothing
        message.removeExtra("page");
        handle(message);
        assertEquals(1, shadowOf(notifications()).size());
    }

    /** Delivers the intent to GCMIntentService as the GCM library does and waits until the service has handled it. */
    static void handle(Intent intent) throws Exception {
        // startCommand delivers the intent; the service works in the background and stops itself
        // when done, which is what the test polls for.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
        TestServer.until(() -> shadowOf(service).isStoppedBySelf());
    }

    // ---- job 8: reminders ----

    @Test
    public void theDailyAlarmAndTheThreeHourSyncPostTheirReminders() throws Exception {
        Intent home = TestServer.login("Tab1", "anna", "anna123");
        // the service starts before the first sync lands, as on a device: hold back the app's background tasks meanwhile
        CountDownLatch hold = new CountDownLatch(1);
        // The blocking task occupies AsyncTask's serial executor, so every task queued behind it
        // waits until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Intent started;
        MyService service;
        try {
            Robolectric.buildActivity(MainActivity.class, home).setup();
            // Started services are skipped until MyService appears; if it never starts,
            // getNextStartedService returns null and the loop throws.
            do started = shadowOf(app()).getNextStartedService();
            while (!started.getComponent().getClassName().equals(MyService.class.getName()));
            service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
        } finally {
            // The latch is released in finally, so queued tasks cannot stay blocked when startup
            // fails.
            hold.countDown();
        }
        TestServer.until(() -> service.schoolAssignmentTask != null && service.schoolAssignmentTask.getStatus() == AsyncTask.Status.FINISHED);
        settle();
        // The reminder is notification id 1. Its content intent holds a back stack, and the last
        // intent is the activity shown on tap.
        Notification reminder = shadowOf(notifications()).getNotification(1);
        assertEquals("Check Latest Notification", reminder.tickerText.toString());
        Intent[] stack = shadowOf(reminder.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());

        // the next run finds nothing new: no reminder
        notifications().cancelAll();
        // This run is only created, with no startCommand, and still starts the assignment sync
        // checked next.
        MyService again = Robolectric.buildService(MyService.class, started).create().get();
        TestServer.until(() -> again.schoolAssignmentTask != null && again.schoolAssignmentTask.getStatus() == AsyncTask.Status.FINISHED);
        settle();
        assertNull(shadowOf(notifications()).getNotification(1));

        // the daily alarm posts the reminder that opens the inbox
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must repeat once a day; sending its operation fires the reminder at once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        alarm.operation.send();
        idle();
        Notification daily = shadowOf(notifications()).getNotification(1);
        assertEquals("Auto Reminder", daily.tickerText.toString());
        Intent[] inbox = shadowOf(daily.contentIntent).getSavedIntents();
        assertEquals(Notification20.class.getName(), inbox[inbox.length - 1].getComponent().getClassName());
        Notification20 list = Robolectric.buildActivity(Notification20.class, inbox[inbox.length - 1]).setup().get();
        // The inbox opened from the daily reminder lists twelve stored notifications.
        assertEquals(12, ((RecyclerView) list.findViewById(R.id.notirecycler)).getAdapter().getItemCount());
    }

    // ---- issue 20: data-only pushes and file links ----

    @Test
    public void aDataOnlyPushIsStoredAndShownAndALaterPlainPushCarriesNoFileLink() throws Exception {
        FirebaseMessage fcm = Robolectric.buildService(FirebaseMessage.class).create().get();
        Bundle data = new Bundle();
        // A data-only message has no gcm.n. keys; its title carries the notice text and a file
        // link, separated by the underscore.
        data.putString("title", "Exam list_files/sample.pdf");
        data.putString("page", "4");
        data.putString("mid", "73");
        data.putString("schoolid", "1");
        data.putString("timestamp", "2025-01-08 07:00:00");
        fcm.onMessageReceived(new RemoteMessage(data));
        assertEquals("Exam list", shadowOf(shadowOf(notifications()).getNotification(0)).getContentText());
        SharedPreferences stored = app().getSharedPreferences("notidata", 0);
        // Notice text, file link and message id are kept in the notidata preferences.
        assertEquals(asList("Exam list", "files/sample.pdf", "73"), asList(stored.getString("Notice", null), stored.getString("urlfile", null), stored.getString("mid", null)));

        fcm.onMessageReceived(message("Report card", "4", "73", "1"));
        // A later push without a link clears the stored link, so tapping it cannot open the
        // earlier file.
        assertNull(stored.getString("urlfile", null));
    }

    @Test
    public void aGcmMessageWithoutAFileLinkOpensNoEarlierFile() throws Exception {
        Intent message = new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", "Exam list_files/sample.pdf").putExtra("page", "3")
                .putExtra("mid", "72").putExtra("School_Id", "1").putExtra("timestamp", "2025-01-07 07:00:00");
        handle(message);
        // The GCM text is split the same way, and the link travels as the urlfile extra of the
        // tapped intent.
        assertEquals("files/sample.pdf", tap(shadowOf(notifications()).getNotification(3)).getStringExtra("urlfile"));
        // putExtra replaces the message on the same intent, so only the text changes between the
        // two deliveries.
        handle(message.putExtra("message", "Bring a toy"));
        Intent open = tap(shadowOf(notifications()).getNotification(3));
        assertEquals("Bring a toy", open.getStringExtra("Notice"));
        // The second notification must carry the new text and no link left over from the first.
        assertNull(open.getStringExtra("urlfile"));
    }
}
