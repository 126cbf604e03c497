/*
 * Drives the app through Robolectric as a user would: each test logs in through TestServer, opens
 * MainActivity with the intent the login returns, taps tiles, tabs, rows and buttons, and then
 * checks the screens, texts, database rows, preferences, toasts and broadcasts that result. The
 * helpers share the paused main looper and AsyncTask.SERIAL_EXECUTOR. Background work is waited
 * for by queuing a marker behind it and then idling the looper, so results reach the screen before
 * assertions read them. TestServer.start runs before every test, and the row helpers force a
 * layout pass so a RecyclerView binds rows that are not on screen.
 */
package com.synera.college;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.activity.DatabaseHandler;
import com.synera.college.activity.DownloadFileFromURL;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.Notification20;
import com.synera.college.activity.Notification20Deatail;
import com.synera.college.activity.SchoolFragment;
import com.synera.college.supportingfile.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 1-5: home grid, notifications, their details, daily updates and the notification inbox. */
@RunWith(RobolectricTestRunner.class)
public class HomeNotificationJobsTest {

    /**
     * Day and month carry no leading zeros, so the fifth of March formats as 5-3 followed by the
     * four-digit year; this matches the date text the detail screens show.
     */
    static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("d-M-yyyy"));

    @Before
    public void setUp() throws Exception {
        // online(true) calls the same start, so every test begins with the server reachable.
        TestServer.start();
    }

    // ---- helpers: the user's steps ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task due on the paused main looper, such as onPostExecute callbacks and
        // pending fragment transactions; without it, tapped screens never appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets every AsyncTask queued so far finish and delivers its result (most run one after another). */
    static void settle() throws Exception {
        // Three rounds, because a result delivered in one round can queue further tasks (for
        // example, a sync started from a reply); anything queued in a fourth wave is not waited
        // for.
        for (int i = 0; i < 3; i++) {
            // The serial executor runs tasks one at a time in queue order, so this empty marker
            // completes only after every task queued before it.
            FutureTask<Object> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            // Fails with a TimeoutException if the queued work takes longer than 20 seconds.
            marker.get(20, TimeUnit.SECONDS);
            idle();
        }
    }

    /** Starts MainActivity with the intent as the app does and lets its start-up syncs finish. */
    static MainActivity open(Intent intent) throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the start-up tasks are
        // queued before settle() waits for them.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /** Logs in on the tab and opens the home screen the login starts. */
    static MainActivity home(String tab, String user, String password) throws Exception {
        Intent next = TestServer.login(tab, user, password);
        // Fails fast if the login routes anywhere other than MainActivity, before open() tries to
        // build it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    static Fragment top(MainActivity a) {
        // Null when no fragment is attached to container_body; the callers then fail on getView or
        // on an instanceof check.
        return a.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void back(MainActivity a) {
        // idle() makes the back-stack pop take effect, so the next top() sees the previous screen.
        a.onBackPressed();
        idle();
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a scroll; the exact measure and layout at the current
        // size that follow make the list bind the target row now. Without them,
        // findViewHolderForAdapterPosition returns null and the call throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the view with this id in every row of the list, scrolling through it (loading rows have none). */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // The item count is read on each pass, so rows added while scrolling are also visited.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = row(list, i).findViewById(id);
            // Rows without the view (loading rows) are skipped, so an index into the result
            // matches an adapter position only while no such row comes earlier.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static RecyclerView grid(MainActivity a) {
        assertTrue(top(a) instanceof SchoolFragment);
        return top(a).getView().findViewById(R.id.recycler_view);
    }

    /** Taps the tile with this title in SchoolFragment's grid. */
    static void tile(MainActivity a, String title) {
        // The index into the filtered titles is reused as an adapter position, which holds because
        // every grid tile carries tv_species.
        int at = rows(grid(a), R.id.tv_species).indexOf(title);
        assertTrue("no tile " + title, at >= 0);
        row(grid(a), at).performClick();
        idle();
    }

    /** Shows the tab of a FragmentTabHost screen and returns the list in it. */
    static RecyclerView tab(Fragment tabs, String tag) {
        ((TabHost) tabs.getView()).setCurrentTabByTag(tag);
        idle();
        // Tab fragments live in the tab screen's child fragment manager under the tab's tag, not
        // in the activity's manager.
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    static List<String> tabLabels(Fragment tabs) {
        TabHost host = (TabHost) tabs.getView();
        List<String> out = new ArrayList<>();
        // Stops at the first missing tag, so tags must run Tab1, Tab2 and so on without gaps; with
        // three tabs, Tab4 returns null and ends the loop.
        for (int i = 1; shadowOf(host).getSpecByTag("Tab" + i) != null; i++)
            out.add(shadowOf(shadowOf(host).getSpecByTag("Tab" + i)).getIndicatorLabel());
        return out;
    }

    static void online(boolean on) throws Exception {
        // Going offline clears the active network info, so connectivity checks see no network;
        // going online restarts the server instead of restoring that info.
        if (on) TestServer.start();
        else shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Map<String, Integer> count(String sql, String... args) {
        // Opens a fresh handler for each query and closes it afterwards, so no connection stays
        // open between assertions.
        DatabaseHandler db = new DatabaseHandler(app());
        Map<String, Integer> out = new HashMap<>();
        // Column 0 becomes the key and column 1 the count; a repeated key would overwrite, which
        // GROUP BY on that column rules out.
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) out.put(c.getString(0), c.getInt(1));
        }
        db.close();
        return out;
    }

    // ---- job 1: home ----

    @Test
    public void homeShowsThePaidPreschoolGridFillsTheTablesAndEachTileOpensItsScreen() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        // Each pair is a tile title and the simple class name of the fragment that tile must open.
        String[][] tiles = {{"Newsletter", "FragmentUpdates"}, {"Circulars", "CircularFragment"}, {"Weekly Updates", "FragmentRSVPTab"},
                {"Events, Meals & Holidays", "FragmentCalenderTab"}, {"Notifications", "FragmentNotificationTab"}, {"Media", "FragmentMediaTab"},
                {"Chat", "FragmentChat"}, {"Attendance", "FragmentAttendance"}, {"Marks", "Timetablelist"}, {"Timetable", "FragmectTimeTable"},
                {"Profile", "Fragment_profile"}, {"Assignment", "FragmentAssignmentTab"}, {"Payment", "FragmentPayment"},
                {"Fees", "FeesDetailsFragment"}, {"Daily Updates", "FragmentDailyUpdatesTab"}};
        List<String> titles = new ArrayList<>();
        for (String[] t : tiles) titles.add(t[0]);
        // Compared as lists, so both tile order and the exact set are checked.
        assertEquals(titles, rows(grid(a), R.id.tv_species));

        // the start-up syncs stored what the screens and the inbox read
        assertEquals(Map.of("circular", 2, "holiday", 1, "events", 2, "preschoolnotificationnew", 3, "newsletter", 1, "weaklyupdates", 1,
                "Assignment", 2), count("select model, count(*) from notification20 where username = ? group by model", "anna"));
        assertEquals(Map.of("preschoolnotificationnew", 3), count("select funiq, count(*) from pdnotification where username = ? group by funiq", "anna"));

        // the server's version equals the installed one, so every tile opens its screen
        for (String[] t : tiles) {
            tile(a, t[0]);
            // The tile title is the failure message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals(t[0], t[1], top(a).getClass().getSimpleName());
            back(a);
        }
    }

    @Test
    public void tilesFollowTheUsersTypeFeaturesAndPaymentAndANewerVersionBlocksThem() throws Exception {
        // The same school type as the first test but without the Payment tile, so the grid depends
        // on the user and not only the school.
        assertEquals(asList("Newsletter", "Circulars", "Weekly Updates", "Events, Meals & Holidays", "Notifications", "Media", "Chat",
                        "Attendance", "Marks", "Timetable", "Profile", "Assignment", "Fees", "Daily Updates"),
                rows(grid(home("Tab1", "ben", "ben123")), R.id.tv_species));
        // the school switched off Weekly Updates for daycare
        assertEquals(asList("Newsletter", "Circulars", "Events & Meals", "Notifications", "Media", "Chat", "Timetable",
                "Attendance"), rows(grid(home("Tab2", "cara", "cara123")), R.id.tv_species));
        // This user's grid holds only three tiles, so the version check below is exercised with a
        // reduced feature set.
        MainActivity dan = home("Tab1", "dan", "dan123");
        assertEquals(asList("Newsletter", "Circulars", "Notifications"), rows(grid(dan), R.id.tv_species));

        // the server announces a newer version: a tile shows the update message and opens nothing
        dan.getSharedPreferences("Version", 0).edit().putString("version", "2.0").commit();
        tile(dan, "Circulars");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_of_popup)).getText().toString().contains("latest version"));
        // Only the dialog appears; the container still holds the home grid.
        assertTrue(top(dan) instanceof SchoolFragment);
    }

    // ---- job 2: notifications ----

    @Test
    public void notificationTabsListEachAudienceAndATapOpensTheDetails() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        tile(a, "Notifications");
        Fragment tabs = top(a);
        assertEquals(asList("General", "Class", "Student"), tabLabels(tabs));
        // Each tab's list is read after showing that tab, because the tab's fragment and view
        // exist only once it is shown.
        assertEquals(asList("Welcome back"), rows(tab(tabs, "Tab1"), R.id.title));
        assertEquals(asList("Class : Nursery A - Bring a toy"), rows(tab(tabs, "Tab2"), R.id.title));
        RecyclerView student = tab(tabs, "Tab3");
        assertEquals(asList("Class : Nursery A - Report card"), rows(student, R.id.title));
        row(student, 0).performClick();
        idle();
        assertEquals("FragmentNotificationDetails", top(a).getClass().getSimpleName());
        assertEquals("Anna's report card is ready.", text(top(a), R.id.msg));

        MainActivity c = home("Tab2", "cara", "cara123");
        tile(c, "Notifications");
        tabs = top(c);
        assertEquals(asList("General", "Individual"), tabLabels(tabs));
        RecyclerView general = tab(tabs, "Tab1");
        assertEquals(asList("Class : Toddlers - Today in Toddlers"), rows(general, R.id.title));
        // Scrolling to the end asks for a next page where lists are paged; the unchanged rows
        // below show this list asks for none.
        atTheEnd(general); // daycare lists come whole: the end adds no rows
        assertEquals(asList("Class : Toddlers - Today in Toddlers"), rows(general, R.id.title));
        assertEquals(asList("Class : Toddlers - Cara's day"), rows(tab(tabs, "Tab2"), R.id.title));
    }

    /** Scrolls to the list's end and lets any page it asks for arrive. */
    static void atTheEnd(RecyclerView list) throws Exception {
        // Binding the last row is what triggers the load-more request; advancing the clock by two
        // seconds runs any delayed post before settle() waits for the fetch.
        row(list, list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    @Test
    public void notificationListShowsNewestFirstAndLoadsTheNextPageAtItsEnd() throws Exception {
        MainActivity a = home("Tab1", "dan", "dan123");
        tile(a, "Notifications");
        RecyclerView list = tab(top(a), "Tab1");
        List<String> page = new ArrayList<>(asList("Sunrise notice"));
        // The first page is the notice followed by news 11 down to 3, ten rows in all; the next
        // page then appends 2 and 1, for twelve rows.
        for (int i = 11; i >= 3; i--) page.add("Sunrise news " + i);
        assertEquals(page, rows(list, R.id.title));
        atTheEnd(list);
        page.addAll(asList("Sunrise news 2", "Sunrise news 1"));
        assertEquals(page, rows(list, R.id.title));
    }

    // ---- job 3: notification details ----

    @Test
    public void detailsShowTheNotificationViewItsFilesOnlineAndOpenDownloadsWithAnotherApp() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        tile(a, "Notifications");
        // Row 0 of the General tab is the newest general notification, whose details are checked
        // below.
        row(tab(top(a), "Tab1"), 0).performClick();
        idle();
        Fragment d = top(a);
        assertEquals(asList("Welcome back", "Welcome back to a new term.", "Main hall", TODAY),
                asList(text(d, R.id.title), text(d, R.id.msg), text(d, R.id.place), text(d, R.id.date)));

        d.getView().findViewById(R.id.imgview).performClick();
        idle();
        WebView web = top(a).getView().findViewById(R.id.webview);
        // The image is shown as HTML through loadDataWithBaseURL, so the file path is searched in
        // that HTML; the PDF, by contrast, is loaded as a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/files/sample.png"));
        back(a);
        d.getView().findViewById(R.id.pdfview).performClick();
        idle();
        web = top(a).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/pdf/sample.pdf"));
        back(a);

        // the first tap downloads the file, the next opens it through the FileProvider
        for (Object[] b : new Object[][]{{R.id.download, "image/*", "sample.png"}, {R.id.dbpdf, "application/pdf", "sample.pdf"}}) {
            // Clears earlier toasts, so the wait below can only be ended by this download.
            ShadowToast.reset();
            d.getView().findViewById((Integer) b[0]).performClick();
            // Blocks until the completion toast appears, so the second tap finds the file already
            // on storage.
            TestServer.until(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
            d.getView().findViewById((Integer) b[0]).performClick();
            // The second tap starts a chooser instead of downloading again; Robolectric records
            // the intent without starting an activity.
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The content URI's authority, MIME type and file name show that the file was shared
            // through the FileProvider and not as a raw path.
            assertEquals(asList("com.synera.college.provider", b[1], b[2]),
                    asList(view.getData().getAuthority(), view.getType(), view.getData().getLastPathSegment()));
            // Without the read grant, the receiving app could not open the content URI.
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void detailsOpenedByAPushWithOnlyTheIdLoadTheRowFromTheDatabaseOrElseTheServer() throws Exception {
        // The login's start-up sync fills the database that the first push reads from.
        home("Tab1", "anna", "anna123");
        // stored by the start-up sync
        MainActivity a = open(push("3", "72", "1"));
        assertEquals("FragmentNotificationDetails", top(a).getClass().getSimpleName());
        assertEquals(asList("Class : Nursery A - Bring a toy", "Nursery A: bring a favourite toy on Friday."),
                asList(text(top(a), R.id.title), text(top(a), R.id.msg)));
        // the head's notice is not synced: MainActivity takes the server's reply
        MainActivity b = open(push("21", "74", "1"));
        // The row is not stored locally, so the title appears only after the server reply arrives;
        // the test waits for it instead of asserting at once.
        TestServer.until(() -> text(top(b), R.id.title).equals("From the head"));
        assertEquals(asList("Thank you for a great first week.", TODAY), asList(text(top(b), R.id.msg), text(top(b), R.id.date)));
    }

    /** The intent a push tap gives MainActivity (as NotificationRedirect and GCMIntentService build it). */
    static Intent push(String page, String mid, String school) {
        // Only the page code, message id, school id, a fixed time and the pushnoti marker are
        // supplied; the screen must find everything else.
        return new Intent(app(), MainActivity.class).putExtra("Page", page).putExtra("mid", mid).putExtra("School_id", school)
                .putExtra("time", "2025-01-07 07:00:00").putExtra("pushnoti", "pushnoti");
    }

    // ---- job 4: daily updates ----

    @Test
    public void dailyUpdatesListTheDayAndShowItsMealsNapsAndDiapersOnlineAndOffline() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        // The blocked task holds the serial executor, so the fetch that the tile queues cannot
        // finish until countDown() below, after the tabs and list are drawn.
        CountDownLatch network = new CountDownLatch(1); // the first fetch ends after the list is drawn, as on a real network
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> network.await(20, TimeUnit.SECONDS)));
        tile(a, "Daily Updates");
        assertEquals(asList("School", "Class", "Student"), tabLabels(top(a)));
        RecyclerView first = tab(top(a), "Tab1");
        // Releases the blocker only after the first tab's list exists, so the fetched rows must
        // reach a list that is already on screen.
        network.countDown();
        settle(); // the first visit fetches the day's entries and shows them
        assertEquals(asList("Daily care"), rows(first, R.id.title));
        atTheEnd(first); // daily updates come whole: the end adds no rows
        assertEquals(asList("Daily care"), rows(first, R.id.title));
        back(a);
        // The first pass reads online and the second offline; the same rows and details offline
        // show they come from what the first visit stored.
        for (boolean on : new boolean[]{true, false}) {
            online(on);
            tile(a, "Daily Updates");
            RecyclerView list = tab(top(a), "Tab1");
            assertEquals(asList("Daily care"), rows(list, R.id.title));
            row(list, 0).performClick();
            idle();
            Fragment d = top(a);
            assertEquals("DaycareFragmentNotificationDetails", d.getClass().getSimpleName());
            assertEquals(asList("Daily care", "Idli", "Khichdi", "Biscuits", "Story time", "13:00 to 14:00", "11:30 Dry"),
                    asList(text(d, R.id.text_title), text(d, R.id.text_bf), text(d, R.id.text_lunch), text(d, R.id.text_evesnk),
                            text(d, R.id.text_oth), text(d, R.id.text_naptime), text(d, R.id.text_diaper)));
            // Two backs are needed: one from the details to the tabs, then one from the tabs to
            // the home grid.
            back(a);
            back(a);
        }
    }

    /** Daily updates store their sync time under the key they read, so a visit within two minutes fetches nothing. */
    @Test
    public void dailyUpdatesStoreTheirSyncTime() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        tile(a, "Daily Updates");
        tab(top(a), "Tab1");
        settle();
        // notischool is the key under which the daily updates keep their last sync time.
        assertTrue(app().getSharedPreferences("Timestamp", 0).contains("notischool"));
    }

    /** A tile tapped while a newer version is announced opens nothing, not even the page opened before. */
    @Test
    public void aNewerVersionBlocksTheTileAfterAnEarlierPage() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        tile(a, "Circulars");
        back(a);
        // Resuming the home screen re-fetches and stores the server's version; writing 2.0 before
        // that would be overwritten.
        settle(); // the resumed home screen stores the server's version first
        a.getSharedPreferences("Version", 0).edit().putString("version", "2.0").commit();
        tile(a, "Circulars");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(top(a) instanceof SchoolFragment);
    }

    /** The feature update on resume keeps the school's referral comment in the session. */
    @Test
    public void featureUpdateKeepsTheReferralComment() throws Exception {
        home("Tab1", "anna", "anna123");
        // Reads the session after the resume-time feature update, which must not drop the
        // ourcomment value.
        assertEquals("Refer a friend and get a free term bag.",
                new com.synera.college.activity.SessionManager(app()).getUserDetails().get("ourcomment"));
    }

    /** The sync service's timer stops with the service. */
    @Test
    public void syncServiceTimerStopsWhenTheServiceIsDestroyed() throws Exception {
        org.robolectric.android.controller.ServiceController<com.synera.college.activity.MyService> service =
                Robolectric.buildService(com.synera.college.activity.MyService.class).create();
        // mTimer is private, so it is read through reflection on the live service instance.
        java.lang.reflect.Field timer = com.synera.college.activity.MyService.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        java.util.Timer t = (java.util.Timer) timer.get(service.get());
        service.destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // the throw proves that destroy() cancelled it.
        assertThrows(IllegalStateException.class, () -> t.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 0));
    }

    // ---- job 5: the notification inbox ----

    @Test
    public void inboxListsNewestFirstMarksUnreadAndATapOpensTheItemsPage() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        // The menu click only records the inbox intent; the inbox activity is then built from that
        // intent.
        shadowOf(a).clickMenuItem(R.id.notification1);
        ActivityController<Notification20> inbox = Robolectric.buildActivity(Notification20.class, shadowOf(a).getNextStartedActivity()).setup();
        RecyclerView list = inbox.get().findViewById(R.id.notirecycler);
        List<String> titles = rows(list, R.id.notificationtitle);
        // The inbox shows twelve items, newest first, and each one starts gray as unread.
        assertEquals(12, titles.size());
        assertEquals(asList("Class : Nursery A - Week 2 plan", "Report card", "Class : Nursery A - Leaf collage"), titles.subList(0, 3));
        int gray = app().getColor(R.color.gray), white = app().getColor(R.color.white);
        for (int i = 0; i < titles.size(); i++) assertEquals(gray, card(list, i));

        // Tapping the second item marks it read and sends its page, message id and school id to
        // MainActivity.
        row(list, 1).performClick();
        Intent page = shadowOf(inbox.get()).getNextStartedActivity();
        assertEquals(asList("4", "73", "1"), asList(page.getStringExtra("Page"), page.getStringExtra("mid"), page.getStringExtra("School_id")));
        MainActivity m = open(page);
        assertEquals("Class : Nursery A - Report card", text(top(m), R.id.title));
        // Pausing and resuming the inbox reloads it, so the read state is visible: row 1 turns
        // white while row 0 stays gray.
        inbox.pause().resume();
        list = inbox.get().findViewById(R.id.notirecycler);
        assertEquals(asList(gray, white), asList(card(list, 0), card(list, 1)));

        // Builds the detail screen directly from extras, with the same keys the inbox sends, to
        // check each field and the toolbar title.
        Intent one = new Intent(app(), Notification20Deatail.class).putExtra("title", "Report card").putExtra("date", TODAY)
                .putExtra("time", "2025-01-08 07:00:00").putExtra("message", "Anna's report card is ready.").putExtra("model", "preschool");
        Notification20Deatail detail = Robolectric.buildActivity(Notification20Deatail.class, one).setup().get();
        assertEquals(asList("Report card", TODAY, "2025-01-08 07:00:00", "Anna's report card is ready."),
                asList(textOf(detail, R.id.titledata), textOf(detail, R.id.datedata), textOf(detail, R.id.timestampdata), textOf(detail, R.id.messagedata)));
        // The toolbar title is derived from the model extra, upper-cased after NOTIFICATION;
        // preschool gives NOTIFICATION PRESCHOOL.
        assertEquals("NOTIFICATION PRESCHOOL", ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.toolbarnotificationdetail)).getTitle());
    }

    static int card(RecyclerView list, int i) {
        // The card's background color is what marks read and unread items, so it is read from the
        // bound row.
        return ((CardView) row(list, i).findViewById(R.id.cardviewg)).getCardBackgroundColor().getDefaultColor();
    }

    static String textOf(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- issue 20: downloads and the inbox's first refresh ----

    @Test
    public void aNotificationFolderAtTheStorageRootDoesNotHideADownload() throws Exception {
        // mkdirs returns true only if it created the folder, so the Notification folder is known
        // to exist before the download starts.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Notification").mkdirs());
        // FileProvider keeps the roots it read in a static map, while each test gets a new storage folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened through reflection and cleared to drop
        // roots read from an earlier test's storage folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity a = home("Tab1", "anna", "anna123");
        tile(a, "Notifications");
        row(tab(top(a), "Tab1"), 0).performClick();
        idle();
        top(a).getView().findViewById(R.id.download).performClick();
        TestServer.until(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        // saved where the next tap looks for it
        assertTrue(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.sdirname) + "/Notification/sample.png").exists());
    }

    @Test
    public void aFailedDownloadIsReportedAsFailedAfterASuccessfulOne() throws Exception {
        String base = TestServer.start();
        // the download service handles one download after another
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        String[] files = {"sample.pdf", "missing.pdf"};
        for (int i = 0; i < files.length; i++) {
            service.withIntent(new Intent(app(), DownloadService.class).putExtra(DownloadService.URL, base + "/files/" + files[i])
                    .putExtra(DownloadService.FILENAME, files[i]).putExtra(DownloadService.SUBFOLDER, "Notification")).startCommand(0, i + 1);
            // The count is copied into an effectively final local so the lambda can capture it;
            // the wait ends when this command's broadcast arrives.
            int sent = i + 1;
            TestServer.until(() -> shadowOf(app()).getBroadcastIntents().size() == sent);
        }
        List<Integer> results = new ArrayList<>();
        // A missing RESULT extra reads as 0, which matches neither expected result, so it would
        // fail the comparison.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) results.add(sent.getIntExtra(DownloadService.RESULT, 0));
        assertEquals(asList(Activity.RESULT_OK, Activity.RESULT_CANCELED), results);

        // an attachment the server does not have
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // DownloadFileFromURL is an AsyncTask, so settle() waits for it and delivers its failure
        // toast.
        new DownloadFileFromURL(screen).execute(base + "/files/missing.pdf");
        settle();
        assertEquals("Something went wrong,try after Some time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInboxRefreshesFromTheServerOnItsFirstOpening() throws Exception {
        MainActivity a = home("Tab1", "anna", "anna123");
        // No inbox refresh time is stored before the inbox opens; after the first opening and
        // settle() it must be set.
        assertNull(app().getSharedPreferences("Timestamp", 0).getString("20noti", null));
        shadowOf(a).clickMenuItem(R.id.notification1);
        Robolectric.buildActivity(Notification20.class, shadowOf(a).getNextStartedActivity()).setup();
        settle();
        assertNotNull(app().getSharedPreferences("Timestamp", 0).getString("20noti", null));
    }
}
