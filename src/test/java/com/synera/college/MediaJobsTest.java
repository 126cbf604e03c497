/*
 * Drives the news, update, photo, video, RSVP and social screens through the real MainActivity and
 * its fragments under Robolectric, against a local test server started before each test. Each test
 * logs in with home(), which waits for the three startup syncs. It then taps a home tile or
 * switches a tab, walks the fragment stack with the shown, child, row and text helpers imported
 * from SchoolWorkJobsTest, and checks rows, toasts, started intents and files written to external
 * storage. State shared between tests includes FileProvider's static root cache, which setUp
 * empties, ShadowToast, and the static FragmentImagePhoto.arraylist.
 */
package com.synera.college;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synera.college.activity.FragmentImageAlbum;
import com.synera.college.activity.FragmentImagePhoto;
import com.synera.college.activity.FragmentImageView;
import com.synera.college.activity.FragmentRSVP;
import com.synera.college.activity.FragmentUpdateList;
import com.synera.college.activity.FragmentUpdates;
import com.synera.college.activity.FragmentVideoList;
import com.synera.college.activity.FragmentVideoView;
import com.synera.college.activity.FragmentWebview;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.NotificationRedirect;
import com.synera.college.activity.Social;
import com.synera.college.activity.YoutubeVideoPlayer;
import com.synera.college.activity.fragment_imageview20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import static com.synera.college.SchoolWorkJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: newsletters, weekly updates, photos, videos, RSVP and the social page, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Zero-based month from Calendar, so January is 0 and December is 11. It is used directly as
     * the row index in the month list, which therefore has to list January to December in order.
     * It is read once when the class loads.
     */
    static final int THIS_MONTH = Calendar.getInstance().get(Calendar.MONTH);
    /**
     * Server address for this test; the expected file and video addresses are built from it.
     */
    String base;

    @Before
    public void setUp() throws Exception {
        // A server is started for every test, and the address it returns replaces the previous
        // test's base.
        base = TestServer.start();
        // FileProvider keeps the roots it read in a static map, while each test gets a new storage folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible, and get(null) reads its
        // static value. Emptying it makes the content URIs checked in viewAndDownload resolve
        // against the current test's storage folder.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void newsletterOfTheMonthIsViewedAndDownloaded() throws Exception {
        // mkdirs returns false when the folder already exists, so the assertion also proves this
        // is a fresh folder at the storage root. saved() looks under College/News Letter, so a
        // download that landed here would not satisfy the later checks.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "News Letter").mkdirs()); // not where downloads go
        MainActivity home = home("anna", "anna123");
        // The feature1 tile shows FragmentUpdates directly, whereas feature3 opens a tab host
        // whose month list is the child tagged Tab1.
        tapTile(home, R.string.feature1);
        FragmentUpdates months = (FragmentUpdates) shown(home);
        // Opening a month commits a FragmentUpdateList; idle runs that transaction and the list's
        // loading before viewAndDownload reads the rows.
        row(months.getView().findViewById(R.id.recycler_view), THIS_MONTH).performClick();
        idle();
        viewAndDownload(home, "January newsletter", "News Letter");
    }

    @Test
    public void weeklyUpdateOfTheMonthIsViewedAndDownloaded() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature3);
        FragmentUpdates months = (FragmentUpdates) child(shown(home), "Tab1");
        row(months.getView().findViewById(R.id.recycler_view), THIS_MONTH).performClick();
        idle();
        // Weekly updates are saved under their own folder, and the title carries the class prefix.
        viewAndDownload(home, "Class : Nursery A - Week 2 plan", "Weekly Updates");
    }

    /** The list shows the chosen year and month only, and the user's class only; offline, View and Download say so. */
    @Test
    public void updateListsFollowMonthYearClassAndConnection() throws Exception {
        // This user's class has no weekly update this month, unlike the class used in the first
        // two tests.
        MainActivity home = home("ben", "ben123");
        tapTile(home, R.string.feature3);
        View months = child(shown(home), "Tab1").getView();
        row(months.findViewById(R.id.recycler_view), THIS_MONTH).performClick();
        idle();
        assertNoFiles(home); // anna's class-1 update is not ben's
        // Two pops are needed: the first leaves the file list and the second leaves the tab host,
        // so the next tile tap happens on the home screen.
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();

        tapTile(home, R.string.feature1);
        View year = shown(home).getView();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // Add, add, sub nets one year ahead: in 2025 the display ends at 2026. The month opened
        // below is therefore next year's, which has no files.
        year.findViewById(R.id.beAdd).performClick();
        year.findViewById(R.id.beAdd).performClick();
        year.findViewById(R.id.beSub).performClick();
        assertEquals(String.valueOf(now + 1), text(year, R.id.tveDisplay));
        row(year.findViewById(R.id.recycler_view), THIS_MONTH).performClick();
        idle();
        assertNoFiles(home);
        // When THIS_MONTH is December (11), the row chosen next wraps to 0, which is January of
        // the current year.
        home.getSupportFragmentManager().popBackStackImmediate(); // back on the month list, this year again
        row(shown(home).getView().findViewById(R.id.recycler_view), (THIS_MONTH + 1) % 12).performClick();
        idle();
        assertNoFiles(home);
        home.getSupportFragmentManager().popBackStackImmediate();
        // Going back to the current month and year shows the newsletter to this user too, so
        // newsletters are not filtered by class the way weekly updates are.
        row(shown(home).getView().findViewById(R.id.recycler_view), THIS_MONTH).performClick();
        idle();
        View file = row(files(home), 0);
        assertEquals("January newsletter", text(file, R.id.title));

        // A null active network makes the app's connectivity check fail; the row view found
        // earlier is reused for both taps.
        shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        file.findViewById(R.id.viewb).performClick();
        idle();
        // Going offline, View must not push the web view, so the file list stays on top.
        assertTrue(shown(home) instanceof FragmentUpdateList);
        assertEquals(home.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
        // Resetting first means the next assertion can only pass on a toast raised by Download.
        ShadowToast.reset();
        file.findViewById(R.id.download).performClick();
        idle();
        assertEquals(home.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
        // The download was refused, so no file was written under College.
        assertFalse(saved("News Letter").exists());
    }

    /** Offline, the albums, videos and RSVP screens fetch nothing and ask for a connection. */
    @Test
    public void mediaAndRsvpScreensAskForAConnectionOffline() throws Exception {
        MainActivity home = home("ben", "ben123");
        // Connectivity is removed before any tile is tapped, so every screen opened here starts
        // offline.
        shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        tapTile(home, R.string.feature6);
        // Each offline screen raises exactly one toast, so the running count rises 1, 2, 3 as the
        // albums tab, the videos tab and the RSVP tab open.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        ((FragmentTabHost) shown(home).getView()).setCurrentTabByTag("Tab2");
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        // Back to the home screen so the feature3 tile can be tapped.
        home.getSupportFragmentManager().popBackStackImmediate();
        tapTile(home, R.string.feature3);
        ((FragmentTabHost) shown(home).getView()).setCurrentTabByTag("Tab2");
        idle();
        assertEquals(3, ShadowToast.shownToastCount());
        // A null adapter shows the RSVP list was never filled from the server.
        assertNull(((RecyclerView) child(shown(home), "Tab2").getView().findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void photoAlbumsOpenTheirPhotosAndPageThroughThem() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature6);
        View albums = albumGrid(home);
        // Three albums: two from the photo host, then the school's own.
        assertEquals(3, ((AbsListView) albums).getCount());
        assertEquals("Sports Day", text(row(albums, 0), R.id.tv_name)); // Flickr photo sets first
        ImageView cover = row(albums, 0).findViewById(R.id.iv_imageview); // from the photo host
        // The cover loads asynchronously; the test polls until the host's image replaces the
        // placeholder.
        TestServer.until(() -> showsSample(cover));
        assertEquals("Art Week", text(row(albums, 1), R.id.tv_name));
        assertEquals("Annual Day", text(row(albums, 2), R.id.tv_name)); // then the school's albums

        row(albums, 0).performClick();
        idle();
        View photos = photoGrid(home);
        assertEquals(2, ((AbsListView) photos).getCount());
        // The photo fragment keeps its photos in a static list of maps keyed "Image"; this checks
        // the address built for the second photo-host photo.
        assertTrue(FragmentImagePhoto.arraylist.get(1).get("Image").endsWith("/5002_cc33dd44_m.jpg"));
        row(photos, 1).performClick();
        idle();
        FragmentImageView viewer = (FragmentImageView) shown(home);
        ViewPager pager = viewer.getView().findViewById(R.id.pager);
        // The pager holds every photo of the album and opens on the tapped one, index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Two pops close the viewer and then the photo grid, returning to the album tab; albumGrid
        // finds the grid again afterwards.
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        row(albumGrid(home), 2).performClick();
        idle();
        photos = photoGrid(home);
        assertEquals(2, ((AbsListView) photos).getCount());
        // Photos of the school's own albums point straight at server files.
        assertEquals(base + "/files/sample.png", FragmentImagePhoto.arraylist.get(0).get("Image"));
        row(photos, 0).performClick();
        idle();
        assertEquals(0, ((ViewPager) shown(home).getView().findViewById(R.id.pager)).getCurrentItem());
    }

    /** A pushed album opens its photos at once; a pushed image shows alone. */
    @Test
    public void pushedAlbumAndImageOpenDirectly() throws Exception {
        // A login is done first so the account is stored; that activity is then finished and the
        // push path starts its own MainActivity.
        home("anna", "anna123").finish();
        // The title carries the album name for this page code and the image address for the one
        // below.
        MainActivity home = pushed("31", "Annual Day");
        assertTrue(shown(home) instanceof FragmentImagePhoto);
        assertEquals(2, ((AbsListView) photoGrid(home)).getCount());

        home = pushed("38", base + "/files/sample.png");
        ImageView image = ((fragment_imageview20) shown(home)).getView().findViewById(R.id.imageview20);
        // A lone pushed image goes to fragment_imageview20 rather than the pager viewer.
        TestServer.until(() -> showsSample(image));
    }

    @Test
    public void videosPlayAndYoutubeLinksOpenThePlayer() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature6);
        ((FragmentTabHost) shown(home).getView()).setCurrentTabByTag("Tab2");
        idle();
        FragmentVideoList videos = (FragmentVideoList) child(shown(home), "Tab2");
        AbsListView grid = videos.getView().findViewById(R.id.gridviewimg);
        // The video list loads asynchronously, so the grid has no adapter until the fetch lands.
        TestServer.until(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getCount());
        assertEquals("Annual day dance", text(row(grid, 0), R.id.tv_name));

        // A plain video starts FragmentVideoView as an activity; it is built from the recorded
        // intent so its extras reach it.
        row(grid, 0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentVideoView.class.getName(), play.getComponent().getClassName());
        FragmentVideoView player = Robolectric.buildActivity(FragmentVideoView.class, play).setup().get();
        // The VideoView shadow keeps the URI it was given, which must be the server's video file.
        assertEquals(base + "/files/video/sample.mp4",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        assertEquals("School tour", text(row(grid, 1), R.id.tv_name));
        row(grid, 1).performClick();
        Intent youtube = shadowOf(home).getNextStartedActivity();
        assertEquals(YoutubeVideoPlayer.class.getName(), youtube.getComponent().getClassName());
        YoutubeVideoPlayer tube = Robolectric.buildActivity(YoutubeVideoPlayer.class, youtube).setup().get();
        String url = shadowOf((WebView) tube.findViewById(R.id.youtubewebview)).getLastLoadedUrl();
        // The message argument prints the actual URL if the check fails; the video id must appear
        // in the loaded YouTube address.
        assertTrue(url, url.startsWith("https://www.youtube.com/") && url.contains("stubvideo01"));
    }

    @Test
    public void rsvpAnswersArePostedAndShown() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature3);
        ((FragmentTabHost) shown(home).getView()).setCurrentTabByTag("Tab2");
        idle();
        FragmentRSVP rsvp = (FragmentRSVP) child(shown(home), "Tab2");
        RecyclerView list = rsvp.getView().findViewById(R.id.recycler_view);
        TestServer.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is answered YES and row 1 NO, each through its own radio button and the submit
        // button.
        String[] answers = {"YES", "NO"};
        for (int i = 0; i < 2; i++) {
            View question = row(list, i);
            // Before answering, the row shows no answer and its submit button is visible.
            assertEquals("", text(question, R.id.answer));
            assertEquals(View.VISIBLE, question.findViewById(R.id.button1).getVisibility());
            question.findViewById(i == 0 ? R.id.yes : R.id.no).performClick();
            // After a post, the list gets a new adapter instance, so the test waits until the
            // adapter is no longer the one saved here.
            RecyclerView.Adapter<?> before = list.getAdapter();
            question.findViewById(R.id.button1).performClick();
            TestServer.until(() -> list.getAdapter() != before);
            // The row is looked up again because the old view belonged to the replaced adapter.
            question = row(list, i);
            assertEquals(answers[i], text(question, R.id.answer));
            assertEquals(View.GONE, question.findViewById(R.id.button1).getVisibility());
        }
        // The question text is read after both answers to confirm row 0 still shows its own
        // question.
        assertEquals("Will you join the zoo visit as a volunteer?", text(row(list, 0), R.id.question));
    }

    @Test
    public void aReusedRsvpRowOfAnAnsweredQuestionCanAnswerAnother() throws Exception {
        MainActivity home = home("ben", "ben123");
        tapTile(home, R.string.feature3);
        ((FragmentTabHost) shown(home).getView()).setCurrentTabByTag("Tab2");
        idle();
        RecyclerView list = ((FragmentRSVP) child(shown(home), "Tab2")).getView().findViewById(R.id.recycler_view);
        TestServer.until(() -> list.getAdapter() != null);
        // This user answers row 0 only, leaving row 1 unanswered.
        View question = row(list, 0);
        question.findViewById(R.id.yes).performClick();
        RecyclerView.Adapter<?> before = list.getAdapter();
        question.findViewById(R.id.button1).performClick();
        TestServer.until(() -> list.getAdapter() != before);
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        assertEquals("YES", text(reused.itemView, R.id.answer));
        // Rebinding the holder of the answered row to position 1 must clear the answer and show
        // the radio group and submit button again. This proves a recycled row does not keep the
        // answered state of the question it showed before.
        list.getAdapter().bindViewHolder(reused, 1);
        assertEquals(java.util.Arrays.asList("", View.VISIBLE, View.VISIBLE), java.util.Arrays.asList(text(reused.itemView, R.id.answer),
                reused.itemView.findViewById(R.id.radion).getVisibility(), reused.itemView.findViewById(R.id.button1).getVisibility()));
    }

    @Test
    public void socialIconOpensTheSchoolsPageInItsWebView() throws Exception {
        MainActivity home = home("anna", "anna123");
        // The icon sits on the fragment shown on the home screen and starts the Social activity.
        shown(home).getView().findViewById(R.id.twitt).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Social.class.getName(), open.getComponent().getClassName());
        Social page = Robolectric.buildActivity(Social.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://social.example/@bluebell", shadowOf(web).getLastLoadedUrl());
        // Reporting 100% progress through the captured chrome client must dismiss the loading
        // dialog.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The first open of a month's list syncs it (no sync time stored yet) and stores the sync time. */
    @Test
    public void firstOpenOfTheNewsletterListSyncsAndStoresTheTime() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature1);
        row(shown(home).getView().findViewById(R.id.recycler_view), THIS_MONTH).performClick();
        idle();
        // The sync time is written after the sync finishes, so the test polls the Timestamp
        // preferences for the newsletter key.
        TestServer.until(() -> home.getSharedPreferences("Timestamp", 0).contains("newsletter"));
    }

    /** A school without photo-service credentials still shows its own albums. */
    @Test
    public void albumsShowWithoutPhotoServiceCredentials() throws Exception {
        MainActivity home = home("dan", "dan123");
        // The media tab is committed by hand with an empty argument bundle and the tag
        // TAG_FRAGMENT, in place of the home tile, for this login's school.
        Fragment media = new com.synera.college.activity.FragmentMediaTab();
        media.setArguments(new android.os.Bundle());
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, media, "TAG_FRAGMENT").commit();
        idle();
        View albums = albumGrid(home);
        // With no photo-host albums, only the school's single album is listed.
        assertEquals(1, ((AbsListView) albums).getCount());
        assertEquals("Open house", text(row(albums, 0), R.id.tv_name));
    }

    /** A video without a thumbnail is listed, and so are the YouTube links after it. */
    @Test
    public void videoWithoutAThumbnailKeepsTheRestOfTheGrid() throws Exception {
        MainActivity home = home("ben", "ben123");
        tapTile(home, R.string.feature6);
        ((FragmentTabHost) shown(home).getView()).setCurrentTabByTag("Tab2");
        idle();
        AbsListView grid = child(shown(home), "Tab2").getView().findViewById(R.id.gridviewimg);
        TestServer.until(() -> grid.getAdapter() != null);
        // Three items: a video, a video with no thumbnail at index 1, and then the YouTube link.
        assertEquals(3, grid.getCount());
        assertEquals("Class play", text(row(grid, 1), R.id.tv_name));
        assertEquals("School tour", text(row(grid, 2), R.id.tv_name));
    }

    /** The video, YouTube and question syncs store every record the server sends, however few. */
    @Test
    public void mediaAndQuestionSyncsStoreEveryRecord() throws Exception {
        home("anna", "anna123");
        for (String model : new String[]{"video", "youtube", "participationlist"}) {
            // Each model is synced directly with GetdataAsyncTask; the first argument is null, and
            // the sync writes into a fresh DatabaseHandler on the application context.
            com.synera.college.supportingfile.GetdataAsyncTask sync = new com.synera.college.supportingfile.GetdataAsyncTask(null,
                    new com.synera.college.activity.DatabaseHandler(RuntimeEnvironment.getApplication()), model, "preschool", "anna", "");
            // get blocks for up to 20 seconds and expects the task's result "1"; the model name
            // labels any failure.
            assertEquals(model, "1", sync.execute().get(20, java.util.concurrent.TimeUnit.SECONDS));
        }
        // The grouped count maps each model to its number of stored rows for the user: one video,
        // one YouTube link and two questions.
        assertEquals(java.util.Map.of("video", 1, "youtube", 1, "participationlist", 2), HomeNotificationJobsTest.count(
                "select model, count(*) from notification20 where username = ? and model in ('video', 'youtube', 'participationlist') group by model", "anna"));
    }

    // ---- helpers ----

    /** On the list of a month's files: View opens the file's address, Download saves it, a second Download opens it with another app. */
    void viewAndDownload(MainActivity home, String title, String folder) throws Exception {
        // The file list shows the month's file at row 0.
        View file = row(files(home), 0);
        assertEquals(title, text(file, R.id.title));
        file.findViewById(R.id.viewb).performClick();
        idle();
        WebView web = ((FragmentWebview) shown(home)).getView().findViewById(R.id.webview);
        // View pushes FragmentWebview, which loads the server's PDF address directly.
        assertEquals(base + "/files/sample.pdf", shadowOf(web).getLastLoadedUrl());
        home.getSupportFragmentManager().popBackStackImmediate();

        // Popping back rebuilds the list's views, so the row is looked up again before Download is
        // tapped.
        file = row(files(home), 0);
        file.findViewById(R.id.download).performClick();
        // The download runs in the background; its completion toast marks the file as written.
        TestServer.until(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must match the server's file, read from the stubs folder relative to the
        // working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/sample.pdf")), Files.readAllBytes(saved(folder).toPath()));
        // The first Download only saves; it must not open anything.
        assertNull(shadowOf(home).getNextStartedActivity());
        // With the file already present, a second Download opens it through a chooser instead of
        // downloading again.
        file.findViewById(R.id.download).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        // The content URI comes from the app's FileProvider authority, and a space in the folder
        // name is escaped, so News Letter appears as News%20Letter.
        assertEquals("content://com.synera.college.provider/external/College/" + folder.replace(" ", "%20") + "/sample.pdf",
                open.getData().toString());
    }

    static void assertNoFiles(MainActivity home) throws Exception {
        // The empty-state view must be visible, and the list may have no adapter or an empty one.
        assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.datanotavailable).getVisibility());
        RecyclerView list = files(home);
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    /** The image shows the stand-in's sample.png (16 px wide; the placeholder is 48). */
    static boolean showsSample(ImageView image) {
        // Any drawable that is not a BitmapDrawable counts as not loaded yet.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16;
    }

    static File saved(String folder) {
        // Downloads land under College/<folder>/sample.pdf in external storage.
        return new File(Environment.getExternalStorageDirectory(), "College/" + folder + "/sample.pdf");
    }

    static RecyclerView files(MainActivity home) throws Exception {
        // The cast fails unless a FragmentUpdateList is on top; idle lets its pending load fill
        // the list before the caller reads rows.
        RecyclerView list = ((FragmentUpdateList) shown(home)).getView().findViewById(R.id.recycler_view);
        idle();
        return list;
    }

    static View albumGrid(MainActivity home) throws Exception {
        // The album fragment is the Tab1 child of the media tab host, and it fills its grid
        // asynchronously.
        View grid = ((FragmentImageAlbum) child(shown(home), "Tab1")).getView().findViewById(R.id.gridviewimg);
        TestServer.until(() -> ((AbsListView) grid).getAdapter() != null);
        return grid;
    }

    static View photoGrid(MainActivity home) throws Exception {
        View grid = ((FragmentImagePhoto) shown(home)).getView().findViewById(R.id.gridviewimg);
        // The photo grid is filled after the photo fetch, so the caller waits for an adapter.
        TestServer.until(() -> ((AbsListView) grid).getAdapter() != null);
        return grid;
    }

    /** Taps a push (page code, title) as the system delivers it and opens the home screen it leads to. */
    static MainActivity pushed(String page, String title) throws Exception {
        // These extras mirror those a delivered push carries, with the page code and title chosen
        // by the caller.
        Intent push = new Intent().putExtra("page", page).putExtra("title", title).putExtra("mid", "1")
                .putExtra("schoolid", "1").putExtra("sid", "1").putExtra("timestamp", "2025-01-05 08:00:00");
        Robolectric.buildActivity(NotificationRedirect.class, push).setup();
        // NotificationRedirect starts the next activity through the application, whose shadow
        // records the intent; MainActivity is then built from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return home;
    }

    static MainActivity home(String user, String password) throws Exception {
        // TestServer.login returns the intent that opens the home screen for this account and tab.
        Intent i = TestServer.login("Tab1", user, password);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // Waiting for the newsletter, weekly update and download tasks keeps tests from tapping
        // tiles while startup syncs are still writing data.
        TestServer.until(() -> home.newsletterTask.getStatus() == AsyncTask.Status.FINISHED
                && home.weeklyUpdatesTask.getStatus() == AsyncTask.Status.FINISHED && home.downloadv.getStatus() == AsyncTask.Status.FINISHED);
        return home;
    }

    static Fragment child(Fragment tabs, String tag) {
        // Returns null when the tab host has no child with that tag, for example before the tab
        // has been shown.
        return tabs.getChildFragmentManager().findFragmentByTag(tag);
    }
}
