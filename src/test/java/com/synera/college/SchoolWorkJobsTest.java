/*
 * Drives the app's school-work pages (circulars, events, meals, holidays, attendance, timetable,
 * marks and assignments) under Robolectric, against the server that TestServer starts. Each test
 * logs in through `home`, reaches a page by tapping a home tile or by opening a fragment with
 * arguments, waits with TestServer.until for background syncs, and then reads back what the screen
 * shows. The shared static helpers turn recycler views, list views and tab hosts into plain
 * strings, so assertions compare lists of " | "-joined row texts. Expected dates are computed from
 * today through `month` and `expected`, so the checks hold whatever day the suite runs. The main
 * looper advances only when `idle` is called, so the helpers idle after every click, scroll and
 * transaction.
 */
package com.synera.college;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.activity.AssignmentFragment;
import com.synera.college.activity.CircularFragment;
import com.synera.college.activity.FragmectTimeTable;
import com.synera.college.activity.FragmentAssignmentDetails;
import com.synera.college.activity.FragmentMarks;
import com.synera.college.activity.FragmentTimeTableDetails;
import com.synera.college.activity.FragmentWebview;
import com.synera.college.activity.Fragmentdetails;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.Timetablelist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: circulars, events/meals/holidays, attendance, timetable, marks and assignments, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SchoolWorkJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the server up.
        TestServer.start();
    }

    /**
     * Pairs read by `expected`: an even index holds an Integer day offset from today, and the odd
     * index after it holds the text shown after the date. The +2 record moves into the next month
     * when today is one of the last two days of a month, so the current-month list may then hold
     * only the 0 record.
     */
    static final Object[] ANNA_CIRCULARS = {2, " | Class : Nursery A - Nursery A visits the city zoo. Please send a packed lunch.",
            0, " | School reopens on Monday at 8:30."};

    @Test
    public void circularsOneMonthAtATime() throws Exception {
        // `home` returns only after every start-up sync task has finished, so the page reads data
        // that is already stored.
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature2);
        View v = shown(home).getView();
        int[] ids = {R.id.t_date, R.id.t_content};
        // The page opens on the current month, and the header uses the same pattern that `month`
        // formats.
        assertEquals(month(0, "MMM-yyyy"), text(v, R.id.tveDisplay));
        assertEquals(expected(0, ANNA_CIRCULARS), rows(v.findViewById(R.id.recycler_view), ids));
        assertEquals(View.GONE, v.findViewById(R.id.datanotavailable).getVisibility());
        // beAdd steps one month forward, and the header and the rows both follow the new month.
        click(v, R.id.beAdd);
        assertEquals(month(1, "MMM-yyyy"), text(v, R.id.tveDisplay));
        assertEquals(expected(1, ANNA_CIRCULARS), rows(v.findViewById(R.id.recycler_view), ids));
        // Two steps back from +1 land on the month before the current one, where no record falls,
        // so the list is empty and the no-data view shows.
        click(v, R.id.beSub);
        click(v, R.id.beSub);
        assertEquals(month(-1, "MMM-yyyy"), text(v, R.id.tveDisplay));
        assertEquals(Collections.emptyList(), rows(v.findViewById(R.id.recycler_view), ids));
        assertEquals(View.VISIBLE, v.findViewById(R.id.datanotavailable).getVisibility());
    }

    @Test
    public void eventsMealsAndHolidaysInTheirTabs() throws Exception {
        MainActivity home = home("cara", "cara123");
        tapTile(home, R.string.dfeature4);
        Fragment tabs = shown(home);
        // The labels are read by the fixed tags Tab1 to Tab3 in order, so this also checks that
        // each tab exists.
        assertEquals(Arrays.asList("Events", "Meals", "Holiday"), tabLabels(tabs));
        // The event record is dated tomorrow, so it appears in this month's list unless today is
        // the last day of the month, in which case it appears after beAdd.
        months(tab(tabs, "Tab1"), new int[]{R.id.t_date, R.id.t_content}, 1, ", 09:00 | Sports day on the main field.");
        // The meals tab's rows use their own view ids, with the time in a separate view instead of
        // appended to the date.
        months(tab(tabs, "Tab2"), new int[]{R.id.date, R.id.food, R.id.time},
                1, " | Mashed banana and oats | 10:00", 0, " | Vegetable pulao and curd | 12:30");
        months(tab(tabs, "Tab3"), new int[]{R.id.t_date, R.id.t_content}, 5, " | Founders' Day");
    }

    @Test
    public void attendanceMarksLeaveDaysMonthByMonth() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature8);
        View cv = shown(home).getView().findViewById(R.id.calendar_view);
        // The leave day is two days back, so on the 1st or 2nd of a month it falls in the previous
        // month and the calendar must step back once before checking.
        LocalDate leave = LocalDate.now().minusDays(2);
        if (YearMonth.from(leave).isBefore(YearMonth.now())) click(cv, R.id.calendar_prev_button);
        String day = String.valueOf(leave.getDayOfMonth());
        // The marks arrive after the attendance sync, so the test polls until exactly that one day
        // is marked.
        TestServer.until(() -> marked(cv).equals(Collections.singletonList(day)));
        assertEquals(format(leave, "MMMM yyyy"), text(cv, R.id.calendar_date_display));
        // Two months past the leave month, no cell may be marked.
        click(cv, R.id.calendar_next_button);
        click(cv, R.id.calendar_next_button);
        assertEquals(format(leave.plusMonths(2), "MMMM yyyy"), text(cv, R.id.calendar_date_display));
        assertEquals(Collections.emptyList(), marked(cv));
        // Stepping back two months returns to the leave month, and its mark must show again.
        click(cv, R.id.calendar_prev_button);
        click(cv, R.id.calendar_prev_button);
        assertEquals(Collections.singletonList(day), marked(cv));
    }

    @Test
    public void timetableGroupsEntriesAndOpensAnEntry() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature10);
        View v = shown(home).getView();
        ExpandableListView list = v.findViewById(R.id.mainTimetablelist);
        // The "timetable" key in the Timestamp preferences appears once the sync has stored its
        // time, and the idle after it lets the list redraw with the synced data.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("timetable"));
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.datanotavailable).getVisibility());
        // While collapsed, the list has one flat row, the group, and `rows` keeps only the views
        // that are visible on it, which here is the heading.
        assertEquals(Collections.singletonList("Weekly timetable"), rows(list, R.id.tvHeading));
        // Tapping flat position 0 expands the group, so its two entries become flat positions 1
        // and 2.
        tap(list, 0);
        assertEquals(Arrays.asList("Weekly timetable", "Phonics | Ms. Rose | 09:00 | 09:45", "Numbers | Mr. Lee | 10:00 | 10:45"),
                rows(list, R.id.tvHeading, R.id.tvSubject, R.id.tvName, R.id.starttime, R.id.endtime));
        // Flat position 1 is the first entry of the expanded group, and tapping it replaces the
        // page with the entry's details.
        tap(list, 1);
        FragmentTimeTableDetails details = (FragmentTimeTableDetails) shown(home);
        // The details date is today's ISO date, because the server data dates this entry today.
        assertEquals("Phonics | Nursery A | Ms. Rose | " + LocalDate.now() + " | 09:00 | 09:45", texts(details.getView(),
                R.id.tvsubject, R.id.tvcourse, R.id.tvname, R.id.tvDate, R.id.tvStartTime, R.id.tvEndTime));
    }

    @Test
    public void timetableDayByDayFromTheTypeList() throws Exception {
        MainActivity home = home("anna", "anna123");
        // No screen passes pos 1 yet; the list is opened the way SchoolFragment opens its pages.
        Timetablelist types = new Timetablelist();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("pos", 1);
        // The list reads its mode from the "pos" argument, which must be set before the
        // transaction runs.
        open(home, types, args);
        RecyclerView list = types.getView().findViewById(R.id.recycler_view);
        // The adapter is set only when the reply arrives, so both the null check and the count are
        // needed before reading rows.
        TestServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("Weekly timetable"), rows(list, R.id.name));
        // Tapping the type row opens the day view of that timetable type; the idle lets the
        // replacement commit.
        row(list, 0).performClick();
        idle();
        View v = ((Fragmentdetails) shown(home)).getView();
        RecyclerView day = v.findViewById(R.id.recycler_view);
        assertEquals("Weekly timetable", text(v, R.id.tname));
        TestServer.until(() -> day.getAdapter() != null && day.getAdapter().getItemCount() == 2);
        int[] ids = {R.id.textView2, R.id.textView3, R.id.textView1, R.id.textView4};
        List<String> today = Arrays.asList("Phonics | Nursery A | 09:00 | 09:45", "Numbers | Nursery A | 10:00 | 10:45");
        // The day view opens on today, and its title is the ISO date.
        assertEquals(LocalDate.now().toString(), text(v, R.id.title));
        assertEquals(today, rows(day, ids));
        // The previous day has no entries, so the list is empty and the no-data view is visible.
        click(v, R.id.previous);
        assertEquals(LocalDate.now().minusDays(1).toString(), text(v, R.id.title));
        assertEquals(Collections.emptyList(), rows(v.findViewById(R.id.recycler_view), ids));
        assertEquals(View.VISIBLE, v.findViewById(R.id.datanotavailable).getVisibility());
        // Stepping forward returns to today, and the entries are shown again while the no-data
        // view is hidden.
        click(v, R.id.next);
        assertEquals(today, rows(v.findViewById(R.id.recycler_view), ids));
        assertEquals(View.GONE, v.findViewById(R.id.datanotavailable).getVisibility());
    }

    @Test
    public void examsThenMarks() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature9);
        RecyclerView exams = shown(home).getView().findViewById(R.id.recycler_view);
        // The exam list fills asynchronously, so the test waits for a non-empty adapter before
        // reading it.
        TestServer.until(() -> exams.getAdapter() != null && exams.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("Term 1"), rows(exams, R.id.name));
        row(exams, 0).performClick();
        idle();
        FragmentMarks marks = (FragmentMarks) shown(home);
        RecyclerView list = marks.getView().findViewById(R.id.markrecycler_view);
        assertEquals("Term 1", text(marks.getView(), R.id.exam));
        // The marks list's adapter already exists here, so the test waits only on its count
        // reaching the two subject rows.
        TestServer.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Phonics | Nursery A | A", "Numbers | Nursery A | B+"),
                rows(marks.getView().findViewById(R.id.markrecycler_view), R.id.subject, R.id.course, R.id.marks));
        assertEquals(View.GONE, marks.getView().findViewById(R.id.datanotavailable).getVisibility());
    }

    @Test
    public void assignmentsListDetailsAttachmentsAndQueries() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature12);
        Fragment tabs = shown(home);
        assertEquals(Arrays.asList("General", "Class", "Student"), tabLabels(tabs));
        // `assignments` waits until the list holds exactly the given number of rows, so an extra
        // or missing row fails by timing out.
        assertEquals(Collections.singletonList("Holiday reading"), assignments(tab(tabs, "Tab1"), 1));
        assertEquals(Collections.singletonList("Class : Nursery A - Letter practice"), assignments(tab(tabs, "Tab3"), 1));
        // The class tab is kept because its first row is opened next.
        AssignmentFragment cls = tab(tabs, "Tab2");
        assertEquals(Collections.singletonList("Class : Nursery A - Leaf collage"), assignments(cls, 1));
        // Opening the first class assignment replaces the tab page with its details.
        row(cls.getView().findViewById(R.id.recycler_view_list), 0).performClick();
        idle();
        View v = ((FragmentAssignmentDetails) shown(home)).getView();
        assertEquals("Class : Nursery A - Leaf collage | Collect five leaves and make a collage. | " + LocalDate.now() + " | "
                        + LocalDate.now().plusDays(3) + " | Class | Ms. Rose",
                texts(v, R.id.assignment_title, R.id.assignment_description, R.id.assignment_date, R.id.assignment_duedate,
                        R.id.assignment_type, R.id.assignment_addedby));
        RecyclerView files = v.findViewById(R.id.attachment_list), thread = v.findViewById(R.id.query_list);
        // Attachments and queries load separately, so the test waits until both have their full
        // counts.
        TestServer.until(() -> files.getAdapter().getItemCount() == 1 && thread.getAdapter().getItemCount() == 2);
        assertEquals(Collections.singletonList("sample.pdf"), rows(files, R.id.attachments));
        // The first query is the user's own and the second is the teacher's reply; each row hides
        // the bubble of the other side.
        View mine = row(thread, 0), teacher = row(thread, 1);
        assertEquals(View.GONE, mine.findViewById(R.id.chatleft).getVisibility());
        assertEquals("You | Can the leaves be dry?", texts(mine, R.id.student, R.id.rmessage));
        assertEquals(View.GONE, teacher.findViewById(R.id.chatright).getVisibility());
        assertEquals("Ms. Rose | Yes, dry leaves are fine.", texts(teacher, R.id.added_by, R.id.message));

        // Download, then open the stored copy through the FileProvider.
        File stored = new File(android.os.Environment.getExternalStorageDirectory(), "College/assignments/sample.pdf");
        // The first tap downloads the file, and the toast marks the point where the copy is on
        // disk.
        row(files, 0).findViewById(R.id.download).performClick();
        TestServer.until(() -> "Download Completed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The stored copy must match, byte for byte, the file the server serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/sample.pdf").toPath()), Files.readAllBytes(stored.toPath()));
        // With the file already stored, a second tap opens it instead of downloading it again.
        row(files, 0).findViewById(R.id.download).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The data URI goes through the app's FileProvider authority rather than a file path.
        assertEquals("content://com.synera.college.provider/external/College/assignments/sample.pdf", open.getData().toString());
        // Without the read-grant flag the app that receives the chooser could not read the content
        // URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // View online.
        row(files, 0).findViewById(R.id.view_file).performClick();
        // The idle lets the web view page replace the details page before it is looked up.
        idle();
        android.webkit.WebView web = ((FragmentWebview) shown(home)).getView().findViewById(R.id.webview);
        // The web view loads the file straight from the server's base URL, which is read from the
        // stub.base system property.
        assertEquals(System.getProperty("stub.base") + "/files/sample.pdf", shadowOf(web).getLastLoadedUrl());
    }

    /** A user whose class has no timetable, exams or class assignments sees "no data" on each page. */
    @Test
    public void emptyPagesSayNoData() throws Exception {
        // This account's class has no timetable, exams or class assignments, so each page must
        // fall back to its no-data view.
        MainActivity home = home("ben", "ben123");
        tapTile(home, R.string.feature10);
        FragmectTimeTable timetable = (FragmectTimeTable) shown(home);
        // The timetable key shows the sync has finished, so an empty list here is a real empty
        // result.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("timetable"));
        idle();
        assertEquals(View.GONE, timetable.getView().findViewById(R.id.mainTimetablelist).getVisibility());
        assertEquals(View.VISIBLE, timetable.getView().findViewById(R.id.datanotavailable).getVisibility());
        // Back returns to the home grid, which `tapTile` needs to find the next tile.
        home.onBackPressed();
        idle();
        tapTile(home, R.string.feature9);
        Fragment exams = shown(home);
        // The "marks" key is written when the exam sync stores its time, after which the empty
        // list is final.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("marks"));
        idle();
        assertEquals(Collections.emptyList(), rows(exams.getView().findViewById(R.id.recycler_view), R.id.name));
        assertEquals(View.VISIBLE, exams.getView().findViewById(R.id.datanotavailable).getVisibility());
        home.onBackPressed();
        idle();
        tapTile(home, R.string.feature12);
        AssignmentFragment cls = tab(shown(home), "Tab2");
        // Zero rows is the expected count here, so `assignments` returns as soon as the list is
        // found empty.
        assertEquals(Collections.emptyList(), assignments(cls, 0));
        assertEquals(View.VISIBLE, cls.getView().findViewById(R.id.datanotavailable).getVisibility());
    }

    /** Offline, pages show what earlier syncs stored and warn that there is no internet. */
    @Test
    public void offlinePagesShowStoredDataAndWarn() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature8);
        View cv = shown(home).getView().findViewById(R.id.calendar_view);
        // The attendance sync must have stored its data while online, or the offline calendar
        // would have nothing to show.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("attendance"));
        home.onBackPressed();
        idle();
        // Clearing the active network makes the app treat the device as offline.
        shadowOf((android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String warning = home.getString(R.string.interneterror);
        tapTile(home, R.string.feature2);
        // Opening a page offline shows the no-internet toast but still lists the stored circulars.
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertEquals(expected(0, ANNA_CIRCULARS), rows(shown(home).getView().findViewById(R.id.recycler_view), R.id.t_date, R.id.t_content));
        home.onBackPressed();
        idle();
        // The reset makes the next assertion see only the toast raised by the attendance page.
        ShadowToast.reset();
        tapTile(home, R.string.feature8);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        View calendar = shown(home).getView().findViewById(R.id.calendar_view);
        LocalDate leave = LocalDate.now().minusDays(2);
        // The same step back as in the online test applies when the leave day falls in the
        // previous month.
        if (YearMonth.from(leave).isBefore(YearMonth.now())) click(calendar, R.id.calendar_prev_button);
        assertEquals(Collections.singletonList(String.valueOf(leave.getDayOfMonth())), marked(calendar));
    }

    /** Opened from a push after an earlier sync, the timetable shows the cached list and then the synced one, each type once. */
    @Test
    public void timetableFromAPushListsEachTypeOnce() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature10);
        // The first visit stores a synced timetable, which the push-opened page then finds in its
        // cache.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("timetable"));
        home.onBackPressed();
        idle();
        FragmectTimeTable page = new FragmectTimeTable();
        android.os.Bundle args = new android.os.Bundle();
        // The "pushnoti" argument makes the page open in its push mode.
        args.putString("pushnoti", "pushnoti");
        open(home, page, args);
        HomeNotificationJobsTest.settle();
        // A single heading proves that the cached and the synced loads did not each add the same
        // type.
        assertEquals(Collections.singletonList("Weekly timetable"), rows(page.getView().findViewById(R.id.mainTimetablelist), R.id.tvHeading));
    }

    /** The first open of a month page syncs it (no sync time stored yet) and stores the sync time. */
    @Test
    public void firstOpenOfCircularsSyncsAndStoresTheTime() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature2);
        // The test passes once the "circular" key exists, and times out if the first open never
        // syncs.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("circular"));
    }

    /** Opened at a given month (as a push opens it), next and previous step from that month. */
    @Test
    public void circularsOpenedAtAMonthStepFromIt() throws Exception {
        MainActivity home = home("anna", "anna123");
        CircularFragment page = new CircularFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("pos", 1);
        // The "time" argument is the 5th of the month two ahead at 08:00, and the page must take
        // its start month from it.
        args.putString("time", month(2, "yyyy-MM") + "-05 08:00:00");
        open(home, page, args);
        assertEquals(month(2, "MMM-yyyy"), text(page.getView(), R.id.tveDisplay));
        click(page.getView(), R.id.beAdd);
        // beAdd from the given month lands on the month three ahead, not one ahead of the current
        // month.
        assertEquals(month(3, "MMM-yyyy"), text(page.getView(), R.id.tveDisplay));
    }

    /** Without a stored class id the assignments open and show the whole school's. */
    @Test
    public void assignmentsListWithoutAStoredClass() throws Exception {
        MainActivity home = home("anna", "anna123");
        // commit writes the removal synchronously, so it is in place before the tile opens the
        // assignment list.
        home.getSharedPreferences("classvalidation", 0).edit().remove("classid").commit();
        tapTile(home, R.string.feature12);
        assertEquals(Collections.singletonList("Holiday reading"), assignments(tab(shown(home), "Tab1"), 1));
    }

    /** The server's UTF-8 text is shown as sent. */
    @Test
    public void circularTextKeepsItsAccents() throws Exception {
        MainActivity home = home("ben", "ben123");
        tapTile(home, R.string.feature2);
        // The +3 record carries an é, which has to reach the screen unchanged after the server's
        // UTF-8 reply.
        months((CircularFragment) shown(home), new int[]{R.id.t_date, R.id.t_content},
                3, " | Class : Nursery B - Nursery B paints the caf\u00e9 mural.", 0, " | School reopens on Monday at 8:30.");
    }

    // ---- helpers (ChatJobsTest uses them too) ----

    static void idle() {
        // idleFor advances the paused main looper's clock by 50 ms, which also runs short
        // postDelayed tasks; a plain idle would leave those waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Logs in on the tab of the user's type and opens the home screen once its start-up syncs are done. */
    static MainActivity home(String user, String password) throws Exception {
        // The login tab follows the account's type: one account logs in on Tab2 and all others on
        // Tab1.
        Intent i = TestServer.login(user.equals("cara") ? "Tab2" : "Tab1", user, password);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // Every listed start-up task on the home activity must reach FINISHED before the test goes
        // on, so later pages read synced data.
        TestServer.until(() -> {
            for (AsyncTask<?, ?, ?> t : Arrays.asList(home.allParentNotificationTask, home.classNotificationTask, home.individualNotificationTask, home.circularTask, home.holidayTask, home.eventsTask, home.foodMenuTask, home.newsletterTask,
                    home.weeklyUpdatesTask, home.classAssignmentTask, home.schoolAssignmentTask, home.downloadv))
                if (t.getStatus() != AsyncTask.Status.FINISHED) return false;
            return true;
        });
        // The final idle delivers the tasks' results to the main thread.
        idle();
        return home;
    }

    static Fragment shown(FragmentActivity home) {
        // container_body holds whichever page is current, so this returns the fragment on screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static void tapTile(MainActivity home, int title) {
        // The home grid is a RecyclerView in the current page, and its tiles are matched by their
        // tv_species label.
        RecyclerView grid = shown(home).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // `row` scrolls each tile into view first, so tiles below the fold are found too.
            View tile = row(grid, i);
            if (text(tile, R.id.tv_species).equals(home.getString(title))) {
                tile.performClick();
                idle();
                return;
            }
        }
        // The test fails with the label it was looking for when no tile matches.
        fail("no tile " + home.getString(title));
    }

    /** Picks a tab of a tab page by its tag and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(Fragment tabs, String tag) {
        ((TabHost) tabs.getView()).setCurrentTabByTag(tag);
        // The idle lets the tab switch attach its fragment before the lookup by the same tag.
        idle();
        return (T) tabs.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The labels of a tab page's tabs, in order. */
    static List<String> tabLabels(Fragment tabs) {
        List<String> out = new ArrayList<>();
        // Tags whose spec is missing are skipped, so a two-tab page yields two labels.
        for (String tag : new String[]{"Tab1", "Tab2", "Tab3"}) {
            TabHost.TabSpec spec = shadowOf((TabHost) tabs.getView()).getSpecByTag(tag);
            if (spec != null) out.add(shadowOf(spec).getIndicatorLabel());
        }
        return out;
    }

    /** Opens a page with its arguments the way SchoolFragment opens its pages. */
    static void open(MainActivity home, Fragment page, android.os.Bundle args) {
        page.setArguments(args);
        // The fixed tag and the back-stack entry let the lookup by tag and onBackPressed work as
        // they do for pages opened from the app.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, page, "TAG_FRAGMENT").addToBackStack(null).commit();
        idle();
    }

    static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            idle();
            return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        }
        AbsListView l = (AbsListView) list;
        // AbsListView children are only the visible rows, so the index is made relative to the
        // first visible one, e.g. position 7 with 5 first visible gives child 2.
        l.setSelection(position);
        idle();
        return l.getChildAt(position - l.getFirstVisiblePosition());
    }

    static int count(View list) {
        // A list with no adapter counts as empty, so `rows` returns an empty list for a page that
        // never filled.
        if (list instanceof RecyclerView)
            return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
        return ((AbsListView) list).getAdapter() == null ? 0 : ((AbsListView) list).getAdapter().getCount();
    }

    /** Each row's shown texts of the given views (those it has), joined by " | ". */
    static List<String> rows(View list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) out.add(texts(row(list, i), ids));
        return out;
    }

    static String texts(View v, int... ids) {
        List<String> t = new ArrayList<>();
        for (int id : ids) {
            TextView tv = v.findViewById(id);
            // Missing or non-visible views are skipped, so the joined string holds only the parts
            // a user sees; with no views shown it is "".
            if (tv != null && tv.getVisibility() == View.VISIBLE) t.add(tv.getText().toString());
        }
        return String.join(" | ", t);
    }

    static String text(View v, int id) {
        // The cast throws when the id is absent or is not a TextView, which fails the test at the
        // right point.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    /** Taps the row at a flat position of an expandable list (a group expands, a child opens). */
    static void tap(ExpandableListView list, int position) {
        View r = row(list, position);
        // performItemClick with the flat position and its id takes the same path as a tap, so a
        // group toggles and a child fires its child click.
        list.performItemClick(r, position, list.getItemIdAtPosition(position));
        idle();
    }

    static String format(LocalDate d, String pattern) {
        // The date is turned into midnight in the default zone and formatted with the default
        // locale, so month names follow the JVM locale.
        return new SimpleDateFormat(pattern).format(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    static String month(int offset, String pattern) {
        // The date moves to the 1st before adding months, so the offset counts whole calendar
        // months, e.g. -1 taken from the 1st of a month gives the 1st of the previous month.
        return format(LocalDate.now().withDayOfMonth(1).plusMonths(offset), pattern);
    }

    /** The rows a month page shows: of (day offset from today, text after the date) pairs, those dated in the month. */
    static List<String> expected(int monthOffset, Object... records) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < records.length; i += 2) {
            // Each record's date is today plus its offset, and only records in the requested month
            // are kept; e.g. on the 30th of a 30-day month, +2 falls on the 2nd of the next month,
            // so it shows with offset 1 only.
            LocalDate d = LocalDate.now().plusDays((Integer) records[i]);
            // The date is prefixed in the "d MMM, yyyy" form, and the record's text is appended as
            // given.
            if (YearMonth.from(d).equals(YearMonth.now().plusMonths(monthOffset))) out.add(format(d, "d MMM, yyyy") + records[i + 1]);
        }
        return out;
    }

    /** Checks a month page on this month and the next. */
    static void months(CircularFragment page, int[] ids, Object... records) {
        View v = page.getView();
        // The page opens on the current month, so its rows must match offset 0 before beAdd moves
        // it to offset 1.
        assertEquals(expected(0, records), rows(v.findViewById(R.id.recycler_view), ids));
        click(v, R.id.beAdd);
        assertEquals(expected(1, records), rows(v.findViewById(R.id.recycler_view), ids));
    }

    /** The titles an assignment list shows once it holds n rows. */
    static List<String> assignments(AssignmentFragment list, int n) throws InterruptedException {
        View v = list.getView();
        // The count is polled on the list view so the wait covers the adapter being set and then
        // filled.
        TestServer.until(() -> count(v.findViewById(R.id.recycler_view_list)) == n);
        return rows(v.findViewById(R.id.recycler_view_list), R.id.title);
    }

    /** The day numbers the attendance calendar marks as leave, scrolling its grid from top to bottom. */
    static List<String> marked(View calendar) {
        AbsListView grid = calendar.findViewById(R.id.calendar_grid);
        java.util.TreeMap<Integer, String> days = new java.util.TreeMap<>();
        // The grid is scrolled first to its top cell and then to its bottom cell, so every cell is
        // laid out in one pass or the other.
        for (int end : new int[]{0, grid.getAdapter().getCount() - 1}) {
            grid.setSelection(end);
            idle();
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView cell = (TextView) grid.getChildAt(i);
                // White text marks a leave day, and keying by absolute position drops cells seen
                // in both passes while keeping grid order.
                if (cell.getCurrentTextColor() == Color.WHITE) days.put(grid.getFirstVisiblePosition() + i, cell.getText().toString());
            }
        }
        return new ArrayList<>(days.values());
    }
}
