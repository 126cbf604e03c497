/*
 * Exercises sign-in, session and account flows: login on three screens, forgot and changed
 * passwords, email and profile updates, sibling accounts in two drawers, and logout. Tests build
 * activities with Robolectric, drive their real widgets, and then wait with TestServer.until for
 * the visible outcome of the async request, such as a finishing screen, a field error or a toast.
 * The started intent is then read through `next()` and the stored user through SessionManager.
 * Tests that change server data put it back in a finally block through `ask`, which posts to the
 * server directly. Several helpers work through AsyncTask.SERIAL_EXECUTOR: a marker task shows
 * that queued requests have run, and a blocking task holds a reply back so a test can leave a
 * screen first.
 */
package com.synera.college;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.activity.AddUserLogin;
import com.synera.college.activity.AllChanges;
import com.synera.college.activity.ErrorMassage;
import com.synera.college.activity.ForgotPassword;
import com.synera.college.activity.FragmentChangePassword;
import com.synera.college.activity.Fragment_profile;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.LoginActivity;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.MainActivityNotification;
import com.synera.college.activity.SchoolFragment;
import com.synera.college.activity.SessionManager;
import com.synera.college.activity.Splashscreen;
import com.synera.college.activity.profile_edit;
import com.synera.college.supportingfile.DownloadService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: sign-in, session and accounts, run from the screens a user starts them on against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * Set before each test and used for started intents, preferences and the session.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- jobs ----

    @Test
    public void launchOpensLoginWithoutSessionAndHomeWithOne() throws Exception {
        // With no session, the launch path reaches the login tabs.
        assertTrue(Start.reach().toString().startsWith("Reached Logintab: tab Preschool tab Daycare"));
        ImageView logo = Robolectric.buildActivity(Splashscreen.class).setup().get().findViewById(R.id.logo);
        // Before any splash image is downloaded, the logo comes from the bundled drawable.
        assertEquals(R.drawable.college_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // Three seconds of main-looper time lets the splash delay pass, after which it starts the
        // login tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Logintab.class.getName(), next().getComponent().getClassName());
        assertNotNull(TestServer.login("Tab1", "anna", "anna123"));
        // After a login, the same launch path goes straight to the home screen.
        assertTrue(Start.reach().toString().startsWith("Reached MainActivity: SchoolFragment"));
    }

    @Test
    public void preschoolLoginHoldsTypeAndFeaturesAndRemembersUser() throws Exception {
        Logintab screen = tab("Tab1");
        // Passing true ticks the remember box, so the form must come back refilled.
        Intent home = signIn(screen, form(screen, "Tab1"), R.id.usernamepre, R.id.passwordpre, "anna", "anna123", true);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        HashMap<String, String> s = session();
        assertEquals("anna", s.get("name"));
        assertEquals("preschool", s.get("type"));
        // The feature list is stored as the server's array text, so it is compared as one string.
        assertEquals("[1, 2, 3, 4, 5, 6, 8, 10, 11, 12, 15, 17, 18, 22, 23]", s.get("menu"));
        assertEquals("1", s.get("payment"));
        // A new login screen must prefill the remembered name and password.
        assertRemembered(form(tab("Tab1"), "Tab1"), R.id.usernamepre, R.id.passwordpre, "anna", "anna123");
    }

    @Test
    public void daycareLoginHoldsTypeAndFeaturesAndRemembersUser() throws Exception {
        Logintab screen = tab("Tab2");
        Intent home = signIn(screen, form(screen, "Tab2"), R.id.username, R.id.password, "cara", "cara123", true);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        HashMap<String, String> s = session();
        assertEquals("cara", s.get("name"));
        assertEquals("daycare", s.get("type"));
        assertEquals("[1, 2, 4, 5, 6, 8, 10, 12]", s.get("menu"));
        assertRemembered(form(tab("Tab2"), "Tab2"), R.id.username, R.id.password, "cara", "cara123");
    }

    @Test
    public void smartLoginTakesTheTypeFromTheServerAndRemembersUser() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The smart login's fields live in the activity layout, so its decor view serves as the
        // form.
        Intent home = signIn(screen, screen.getWindow().getDecorView(), R.id.username, R.id.password, "cara", "cara123", true);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        HashMap<String, String> s = session();
        assertEquals("cara", s.get("name"));
        assertEquals("daycare", s.get("type"));
        // Only the start of the list is fixed, and the message shows the whole list when it
        // differs.
        assertTrue(s.get("menu"), s.get("menu").startsWith("[1, 2, 3, 4, 5, 6, 8, 10"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertRemembered(again.getWindow().getDecorView(), R.id.username, R.id.password, "cara", "cara123");
    }

    @Test
    public void loginRegistersThePushIdAndDownloadsTheSchoolSplash() throws Exception {
        // Reaching the launch screen starts the push registration service, and handleIntent runs
        // it synchronously.
        Start.reach();
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
        String pushId = registration.getStringExtra("registration_id");
        assertNotNull(TestServer.login("Tab1", "anna", "anna123"));
        JSONArray devices = ask("r=api/list&model=logindeviceid", "username", "anna").getJSONArray("api");
        boolean sent = false;
        // The OR across all entries passes when any device the server lists for the user carries
        // this id.
        for (int i = 0; i < devices.length(); i++) sent |= pushId.equals(devices.getJSONObject(i).optString("gcmregid"));
        assertTrue("push id " + pushId + " not in " + devices, sent);

        // The login also started the download service, which runs synchronously here to store the
        // school splash.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        File splash = new File(Environment.getExternalStorageDirectory(), "College/Splash/sample.png");
        assertTrue(splash.length() > 0);
        ImageView logo = Robolectric.buildActivity(Splashscreen.class).setup().get().findViewById(R.id.logo);
        // The logo is now a bitmap taken from the downloaded image, not the bundled drawable.
        assertEquals(16, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void forgotPasswordShowsTheServersRefusalAndSuccess() throws Exception {
        Logintab screen = tab("Tab1");
        form(screen, "Tab1").findViewById(R.id.f_password).performClick();
        ForgotPassword page = Robolectric.buildActivity(ForgotPassword.class, next()).setup().get();
        EditText user = page.findViewById(R.id.fusname), mail = page.findViewById(R.id.femail);
        // An empty submit is refused locally with a field error, before any request.
        page.findViewById(R.id.submit).performClick();
        assertEquals("Enter UserName", user.getError().toString());
        user.setText("anna");
        mail.setText("someone@mail.example");
        page.findViewById(R.id.submit).performClick();
        // The test waits for the server's reply, which shows its refusal both as a toast and as an
        // error on the email field.
        TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("Email does not match", mail.getError().toString());
        mail.setText("anna.parent@mail.example");
        page.findViewById(R.id.submit).performClick();
        // On success the page finishes itself and confirms with a toast.
        TestServer.until(page::isFinishing);
        assertEquals("Submitted Successfully Check Your Mail Inbox", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordFromTheMenuAndAFailedRequestAfterASuccess() throws Exception {
        MainActivity main = home("anna", "anna123");
        try {
            View form = openFromMenu(main, R.id.changepassword, FragmentChangePassword.class);
            // A successful change pops the form, so an empty back stack marks the reply.
            changePassword(form, "anna123", "anna456");
            TestServer.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
            assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
            // After the pop the tagged fragment is the home grid again.
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT") instanceof SchoolFragment);

            View again = openFromMenu(main, R.id.changepassword, FragmentChangePassword.class);
            // With the server unreachable, the page either toasts or flags the old password, and
            // the test waits for either.
            TestServer.whileServerDown(() -> {
                changePassword(again, "anna456", "anna789");
                TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null || ((EditText) again.findViewById(R.id.oldpwd)).getError() != null);
            });
            assertEquals("Try After Some Time", ShadowToast.getTextOfLatestToast());
            // A failed request keeps the form open so the user can retry.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            // The retry sets the password back, and the finally block resets it as well in case a
            // step failed.
            changePassword(again, "anna456", "anna123");
            TestServer.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        } finally {
            ask("r=api/getresponse&model=passwordreset", "username", "anna", "password", "anna456", "newpassword", "anna123");
        }
    }

    @Test
    public void emailUpdateShowsTheServersAddressAndUpdatesIt() throws Exception {
        MainActivity main = home("anna", "anna123");
        // The second call changes the email back, so the server ends as it began.
        updateEmail(main, "anna.parent@mail.example", "anna.home@mail.example");
        updateEmail(main, "anna.home@mail.example", "anna.parent@mail.example");
    }

    @Test
    public void profileShowsAndSavesTheDetailsThenCloses() throws Exception {
        MainActivity main = home("ben", "ben123");
        try {
            openTile(main, R.string.feature11);
            Fragment_profile profile = (Fragment_profile) main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT");
            TextView name = profile.getView().findViewById(R.id.profile_name), address = profile.getView().findViewById(R.id.profile_address);
            // The profile loads asynchronously, so the test waits for the name before reading the
            // other fields.
            TestServer.until(() -> name.getText().toString().equals("Ben Jones"));
            assertEquals("Tom Jones", text(profile.getView(), R.id.profile_fathername));
            assertEquals("9 Oak Lane", address.getText().toString());
            profile.getView().findViewById(R.id.editprofile).performClick();
            idle();
            View edit = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof profile_edit).reduce((first, last) -> last).get().getView();
            assertEquals("Sue Jones", text(edit, R.id.input_mname));
            ((EditText) edit.findViewById(R.id.input_fphone)).setText("12345");
            edit.findViewById(R.id.submitprofile).performClick();
            assertEquals("Enter Valid Phonenumber", ShadowToast.getTextOfLatestToast());
            ((EditText) edit.findViewById(R.id.input_fphone)).setText("9876543210");
            ((EditText) edit.findViewById(R.id.input_address)).setText("10 Oak Lane");
            edit.findViewById(R.id.submitprofile).performClick();
            // After a save the edit page pops and the profile shows again.
            TestServer.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1 && !profile.isHidden());
            // The profile refreshes from the server, so the new address appears without reopening
            // the page.
            TestServer.until(() -> address.getText().toString().equals("10 Oak Lane"));
            assertEquals("9876543210", text(profile.getView(), R.id.profile_fatherphone));
        } finally {
            // Restores the phone number and the address that the test changed.
            ask("r=api/create&model=updatestudentinfo", "username", "ben", "fphone", "5550201", "address", "9 Oak Lane");
        }
    }

    @Test
    public void siblingAddedSwitchedBackAndRemovedFromTheDrawer() throws Exception {
        MainActivity main = home("anna", "anna123");
        View row = drawerRow(main);
        // With no sibling added, the second row shows a placeholder.
        assertEquals("Click to add siblings(optional)", text(row, R.id.user2));
        addSibling(main, row);
        // The MainActivity started after the add carries out the switch and then finishes itself.
        MainActivity switching = open(MainActivity.class, next());
        TestServer.until(switching::isFinishing);
        assertEquals("ben", session().get("name"));
        // The home screen opened after the switch lists the second account and the main account by
        // username and full name.
        MainActivity asBen = open(MainActivity.class, next());
        row = drawerRow(asBen);
        assertEquals("ben( Ben Jones )", text(row, R.id.user2));
        assertEquals("anna( Anna Smith )", text(row, R.id.mainuser));
        // Tapping the main row switches back and restores the main account's type.
        row.findViewById(R.id.mainuser).performClick();
        TestServer.until(asBen::isFinishing);
        assertEquals("anna", session().get("name"));
        assertEquals("preschool", session().get("type"));
        MainActivity asAnna = open(MainActivity.class, next());
        removeSibling(drawerRow(asAnna), "Click to add siblings(optional)");
    }

    @Test
    public void siblingSwitchedAndRemovedFromTheNotificationHomeDrawer() throws Exception {
        // The notification home needs a session but no home screen before it.
        assertNotNull(TestServer.login("Tab1", "anna", "anna123"));
        MainActivityNotification host = open(MainActivityNotification.class, null);
        View row = drawerRow(host);
        assertEquals("Add siblings(optional)", text(row, R.id.user2));
        addSibling(host, row);
        MainActivity switching = open(MainActivity.class, next());
        TestServer.until(switching::isFinishing);
        assertEquals("ben", session().get("name"));
        // The intent started after the switch is discarded, so the next `next()` returns what the
        // host itself starts.
        next();
        host = open(MainActivityNotification.class, null);
        drawerRow(host).findViewById(R.id.mainuser).performClick();
        TestServer.until(host::isFinishing);
        assertEquals("anna", session().get("name"));
        host = open(MainActivityNotification.class, next());
        // Tapping the sibling row switches to the added account once one is stored.
        drawerRow(host).findViewById(R.id.user2).performClick();
        TestServer.until(host::isFinishing);
        assertEquals("ben", session().get("name"));
        host = open(MainActivityNotification.class, next());
        removeSibling(drawerRow(host), "Add siblings(optional)");
    }

    @Test
    public void logoutFromTheMenuEndsTheSessionAndReturnsToLogin() throws Exception {
        MainActivity main = home("anna", "anna123");
        // Logout from the menu first opens the ErrorMassage screen, which holds the confirm
        // action.
        shadowOf(main).clickMenuItem(R.id.logout);
        Intent logout = next();
        assertEquals(ErrorMassage.class.getName(), logout.getComponent().getClassName());
        ErrorMassage error = Robolectric.buildActivity(ErrorMassage.class, logout).setup().get();
        error.findViewById(R.id.logoutError).performClick();
        // The session ends as soon as the button is tapped.
        assertFalse(new SessionManager(app).isLoggedIn());
        Intent login = next();
        assertEquals(Logintab.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP); // Back can't return home
        assertTrue(error.isFinishing());
    }

    @Test
    public void forgotPasswordSendsAnAddressWithHyphenDigitsAndCapitalsInItsDomain() throws Exception {
        // The server's email is set to one whose domain has a hyphen, digits and capitals, and the
        // form must accept it.
        ask("r=api/create&model=updatemail", "username", "anna", "email", "anna@Bluebell-School2.example");
        try {
            Logintab screen = tab("Tab1");
            form(screen, "Tab1").findViewById(R.id.f_password).performClick();
            ForgotPassword page = Robolectric.buildActivity(ForgotPassword.class, next()).setup().get();
            ((EditText) page.findViewById(R.id.fusname)).setText("anna");
            ((EditText) page.findViewById(R.id.femail)).setText("anna@Bluebell-School2.example");
            page.findViewById(R.id.submit).performClick();
            TestServer.until(page::isFinishing);
            assertEquals("Submitted Successfully Check Your Mail Inbox", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the account's usual email whether or not the test passed.
            ask("r=api/create&model=updatemail", "username", "anna", "email", "anna.parent@mail.example");
        }
    }

    @Test
    public void switchToTheMainAccountHoldsWhileTheDrawerRedraws() throws Exception {
        MainActivity main = home("anna", "anna123");
        addSibling(main, drawerRow(main));
        MainActivity switching = open(MainActivity.class, next());
        TestServer.until(switching::isFinishing);
        MainActivity asBen = open(MainActivity.class, next());
        // Tapping the main row while the drawer rebuilds must still switch accounts.
        tapMainWhileTheDrawerRedraws(asBen);
        TestServer.until(asBen::isFinishing);
        assertEquals("anna", session().get("name"));

        // The intent started by the switch is discarded before the notification home is opened.
        next();
        MainActivityNotification host = open(MainActivityNotification.class, null);
        drawerRow(host).findViewById(R.id.user2).performClick();
        TestServer.until(host::isFinishing);
        assertEquals("ben", session().get("name"));
        host = open(MainActivityNotification.class, next());
        tapMainWhileTheDrawerRedraws(host);
        TestServer.until(host::isFinishing);
        assertEquals("anna", session().get("name"));
    }

    @Test
    public void switchRefusedByTheServerShowsItsMessage() throws Exception {
        MainActivity main = home("anna", "anna123");
        MainActivityNotification host = open(MainActivityNotification.class, null);
        // The password changes on the server behind the app, so the stored credentials fail when
        // switching.
        ask("r=api/getresponse&model=passwordreset", "username", "anna", "password", "anna123", "newpassword", "anna456"); // changed elsewhere
        try {
            // Both homes must show the server's refusal.
            for (Activity home : new Activity[]{main, host}) {
                ShadowToast.reset();
                drawerRow(home).findViewById(R.id.mainuser).performClick();
                TestServer.until(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
            }
        } finally {
            ask("r=api/getresponse&model=passwordreset", "username", "anna", "password", "anna456", "newpassword", "anna123");
        }
    }

    @Test
    public void changePasswordLeftBeforeTheReplyEndsQuietly() throws Exception {
        MainActivity main = home("anna", "anna123");
        // Holds any exception thrown on any thread after the screen is left, so the test can
        // report it.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            View form = openFromMenu(main, R.id.changepassword, FragmentChangePassword.class);
            // The change-password request is held so the screen can be left before its reply
            // arrives.
            CountDownLatch reply = holdRequests();
            changePassword(form, "anna123", "anna456");
            main.onBackPressed();
            idle();
            reply.countDown();
            afterRequests();
            // Gives anything posted by the late reply time to run before the check.
            Thread.sleep(500);
            assertNull(crash[0]);
        } finally {
            // The handler is restored first, so later tests see uncaught exceptions as usual.
            Thread.setDefaultUncaughtExceptionHandler(before);
            ask("r=api/getresponse&model=passwordreset", "username", "anna", "password", "anna456", "newpassword", "anna123");
        }
    }

    @Test
    public void emailUpdateWithTheServerDownKeepsTheScreen() throws Exception {
        MainActivity main = home("anna", "anna123");
        TestServer.whileServerDown(() -> {
            View page = openFromMenu(main, R.id.emailupdate, FragementEmailupdate.class);
            // Even with the server down, the page's loading spinner must end before the form is
            // used.
            TestServer.until(() -> page.findViewById(R.id.google_progress).getVisibility() == View.GONE);
            ((EditText) page.findViewById(R.id.emailid)).setText("anna.home@mail.example");
            ShadowToast.reset();
            page.findViewById(R.id.angry_btn).performClick();
            TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals("Try After Some Time", ShadowToast.getTextOfLatestToast());
        idle();
        // The failed update leaves the email page on the back stack.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void profileEditKeepsTheFormWhenTheUpdateFailsAndEndsQuietlyWhenLeft() throws Exception {
        MainActivity main = home("ben", "ben123");
        try {
            openTile(main, R.string.feature11);
            Fragment_profile profile = (Fragment_profile) main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT");
            TestServer.until(() -> text(profile.getView(), R.id.profile_name).equals("Ben Jones"));
            profile.getView().findViewById(R.id.editprofile).performClick();
            idle();
            View edit = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof profile_edit).reduce((first, last) -> last).get().getView();
            ((EditText) edit.findViewById(R.id.input_fphone)).setText("9876543210");
            TestServer.whileServerDown(() -> {
                ShadowToast.reset();
                edit.findViewById(R.id.submitprofile).performClick();
                TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
            });
            assertEquals("Try After Some Time", ShadowToast.getTextOfLatestToast());
            // The failure keeps both the profile and its edit page on the back stack.
            assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

            CountDownLatch reply = holdRequests();
            edit.findViewById(R.id.submitprofile).performClick();
            // Back leaves the edit page while the request is held, so its reply arrives after the
            // page is gone.
            main.onBackPressed(); // leaves before the reply
            idle();
            reply.countDown();
            afterRequests();
            idle();
            // The late reply must not pop anything else, so only the profile entry stays.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        } finally {
            ask("r=api/create&model=updatestudentinfo", "username", "ben", "fphone", "5550201", "address", "9 Oak Lane");
        }
    }

    @Test
    public void smartLoginReplyWithoutSocialLinksEndsTheWait() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("eve"); // her school keeps no social links
        ((EditText) screen.findViewById(R.id.password)).setText("eve123");
        screen.findViewById(R.id.login).performClick();
        // The spinner must clear even though the reply holds no social links.
        TestServer.until(() -> screen.findViewById(R.id.google_progress).getVisibility() == View.GONE);
    }

    // ---- rules and error paths ----

    @Test
    public void loginsShowTheServersRefusalAndFieldErrors() throws Exception {
        // The same field rules are checked on the preschool tab, the daycare tab and the smart
        // login screen.
        Logintab pre = tab("Tab1"), day = tab("Tab2");
        LoginActivity smart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Object[][] screens = {{pre, form(pre, "Tab1"), R.id.usernamepre, R.id.passwordpre},
                {day, form(day, "Tab2"), R.id.username, R.id.password},
                {smart, smart.getWindow().getDecorView(), R.id.username, R.id.password}};
        for (Object[] s : screens) {
            Activity a = (Activity) s[0];
            View f = (View) s[1];
            int u = (Integer) s[2], p = (Integer) s[3];
            // A wrong password keeps the screen open, so no activity starts and `signIn` returns
            // null.
            assertNull(signIn(a, f, u, p, "anna", "wrong", false));
            assertEquals("Invalid username or password", ((EditText) f.findViewById(u)).getError().toString());
            // Empty fields are refused locally with an error on each.
            assertNull(signIn(a, f, u, p, "", "", false));
            assertEquals("Enter Username", ((EditText) f.findViewById(u)).getError().toString());
            assertEquals("Enter Password", ((EditText) f.findViewById(p)).getError().toString());
            assertNull(signIn(a, f, u, p, "anna", "", false));
            assertEquals("Enter Password", ((EditText) f.findViewById(p)).getError().toString());
        }
        // A daycare account is refused on the preschool tab, and no session is stored.
        assertNull(signIn(pre, form(pre, "Tab1"), R.id.usernamepre, R.id.passwordpre, "cara", "cara123", false));
        assertEquals("This is not a preschool account", ((EditText) form(pre, "Tab1").findViewById(R.id.usernamepre)).getError().toString());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsTheServersRefusal() throws Exception {
        MainActivity main = home("anna", "anna123");
        View form = openFromMenu(main, R.id.changepassword, FragmentChangePassword.class);
        EditText old = form.findViewById(R.id.oldpwd), fresh = form.findViewById(R.id.newpwd), retype = form.findViewById(R.id.rnewpwd);
        // An empty submit flags the old password and the retype field.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Enter Old Password", old.getError().toString());
        assertEquals("Retype Password", retype.getError().toString());
        old.setText("anna123");
        fresh.setText("abc");
        // Differing new and retyped passwords are flagged on the retype field.
        retype.setText("abd");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Password Not Match", retype.getError().toString());
        // A one-character password is below the allowed 2 to 25 characters.
        fresh.setText("a");
        retype.setText("a");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Length should be 2-25", fresh.getError().toString());
        // The old field's error is cleared so the wait below sees only the server's new error.
        old.setError(null);
        changePassword(form, "not-hers", "anna456");
        TestServer.until(() -> old.getError() != null);
        assertEquals("Old password is wrong", old.getError().toString());
        // The refused change keeps the form open.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    // ---- helpers ----

    static void idle() {
        // This idle runs only the tasks already due, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        // Pops the next started activity intent, or returns null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    HashMap<String, String> session() {
        // The session is read again from storage on each call, so it reflects the latest switch.
        return new SessionManager(app).getUserDetails();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Logintab tab(String tag) {
        // Each call builds a new login screen, so remembered values are read as a fresh launch
        // would read them.
        Logintab screen = Robolectric.buildActivity(Logintab.class).setup().get();
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        idle();
        return screen;
    }

    static View form(Logintab screen, String tag) {
        // Each tab's form fragment is tagged with the tab's own tag.
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Fills a login form as a user does and taps login; returns the activity it started (null when it stayed). */
    Intent signIn(Activity screen, View form, int userId, int passId, String user, String password, boolean remember) throws Exception {
        EditText u = form.findViewById(userId), p = form.findViewById(passId);
        // Clearing old errors first stops a leftover error from ending the wait early.
        u.setError(null);
        p.setError(null);
        u.setText(user);
        p.setText(password);
        ((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(remember);
        form.findViewById(R.id.login).performClick();
        // The login ends when the screen finishes or either field shows an error.
        TestServer.until(() -> screen.isFinishing() || u.getError() != null || p.getError() != null);
        return next();
    }

    static void assertRemembered(View form, int userId, int passId, String user, String password) {
        assertEquals(user, text(form, userId));
        assertEquals(password, text(form, passId));
    }

    MainActivity home(String user, String password) throws Exception {
        // Every account logs in on Tab1 here, whatever its type.
        return open(MainActivity.class, TestServer.login("Tab1", user, password));
    }

    /**
     * Starts a home screen and lets its start-up requests finish and report on the main thread before its first
     * frame, as a device's main thread does while they run; Robolectric runs the main looper only when asked.
     */
    static <T extends Activity> T open(Class<T> home, Intent intent) throws InterruptedException {
        // The screen is created, started and resumed, but made visible only after its start-up
        // requests report.
        ActivityController<T> screen = Robolectric.buildActivity(home, intent).create().start().postCreate(null).resume();
        // A second round catches requests that the first round's replies queued.
        for (int round = 0; round < 2; round++) { // requests queued before a marker have reported when it runs
            CountDownLatch marker = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(marker::countDown);
            TestServer.until(() -> marker.getCount() == 0);
            // The idle delivers the finished tasks' results to the main thread.
            idle();
        }
        return screen.visible().get();
    }

    static View openFromMenu(MainActivity main, int item, Class<? extends Fragment> page) {
        // Pages opened from the menu land under the TAG_FRAGMENT tag, so the lookup below finds
        // them.
        shadowOf(main).clickMenuItem(item);
        idle();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT");
        assertTrue(page.isInstance(f));
        return f.getView();
    }

    static void changePassword(View form, String old, String fresh) {
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.oldpwd)).setText(old);
        ((EditText) form.findViewById(R.id.newpwd)).setText(fresh);
        ((EditText) form.findViewById(R.id.rnewpwd)).setText(fresh);
        form.findViewById(R.id.submit).performClick();
    }

    void updateEmail(MainActivity main, String shown, String fresh) throws Exception {
        View page = openFromMenu(main, R.id.emailupdate, FragementEmailupdate.class);
        // The page shows the server's current email once its load ends.
        TestServer.until(() -> text(page, R.id.errmsg1).equals("Current Email is : " + shown));
        EditText mail = page.findViewById(R.id.emailid);
        // A malformed address is refused locally, with no request.
        mail.setText("not an address");
        page.findViewById(R.id.angry_btn).performClick();
        assertEquals("Invalid Email", mail.getError().toString());
        mail.setText(fresh);
        ShadowToast.reset();
        page.findViewById(R.id.angry_btn).performClick();
        TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The fixed account's email is read back from the server until it shows the new value.
        TestServer.until(() -> fresh.equals(ask("r=api/getresponse&model=profileclass", "username", "anna").optString("mail")));
        idle();
        // A successful update pops the page.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    static void openTile(MainActivity main, int title) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // A tall exact measure and layout makes every tile a child, so getChildAt reaches them all
        // without scrolling.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (text(tile, R.id.tv_species).equals(main.getString(title))) {
                tile.performClick();
                idle();
                return;
            }
        }
        fail("no tile " + main.getString(title));
    }

    static View drawerRow(Activity home) {
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // The drawer is laid out only when it has no children yet, so an already drawn row is
        // returned as it is.
        if (drawer.getChildCount() == 0) {
            drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 480, 2000);
        }
        return drawer.getChildAt(0);
    }

    /** Holds the app's serial requests (AsyncTask.execute) until the returned latch is counted down. */
    static CountDownLatch holdRequests() {
        CountDownLatch hold = new CountDownLatch(1);
        // The serial executor runs one task at a time, so this blocking task delays every
        // execute() queued after it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    /** Waits until the serial requests queued so far have run. */
    static void afterRequests() throws InterruptedException {
        CountDownLatch marker = new CountDownLatch(1);
        // The marker runs after everything queued before it, so its count reaching zero shows
        // those tasks have run.
        AsyncTask.SERIAL_EXECUTOR.execute(marker::countDown);
        TestServer.until(() -> marker.getCount() == 0);
    }

    /** Taps the main account and lets the drawer redraw its row before the switch's login request runs. */
    static void tapMainWhileTheDrawerRedraws(Activity home) throws InterruptedException {
        // The switch's login request queues behind the held task.
        CountDownLatch login = holdRequests();
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        drawerRow(home).findViewById(R.id.mainuser).performClick();
        // Asking the adapter for row 0 again rebuilds the row while the login is still held.
        drawer.getAdapter().getView(0, null, drawer);
        // Releasing the hold lets the login run after the redraw.
        login.countDown();
    }

    /** Taps the sibling row, which opens AddUserLogin, and adds ben there. */
    void addSibling(FragmentActivity home, View row) throws Exception {
        row.findViewById(R.id.user2).performClick();
        // Tapping the sibling row finishes the home screen and starts AddUserLogin.
        assertTrue(home.isFinishing());
        AddUserLogin add = Robolectric.buildActivity(AddUserLogin.class, next()).setup().get();
        ((EditText) add.findViewById(R.id.addusername)).setText("ben");
        ((EditText) add.findViewById(R.id.addpassword)).setText("ben123");
        add.findViewById(R.id.adduser).performClick();
        // AddUserLogin finishes once the server accepts the sibling.
        TestServer.until(add::isFinishing);
    }

    void removeSibling(View row, String placeholder) {
        row.findViewById(R.id.deleteuser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(placeholder, text(row, R.id.user2));
        // Removal clears the stored sibling password and sets the user status to "Notlive".
        assertFalse(app.getSharedPreferences("adduser", 0).contains("passwordKey"));
        assertEquals("Notlive", app.getSharedPreferences("userstatus", 0).getString("add", null));
    }

    /** Asks the stand-in server directly (for checks and clean-up). */
    static JSONObject ask(String query, String... pairs) {
        List<NameValuePair> params = new ArrayList<>();
        // Names and values are read two at a time, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        // Every call posts to the app's own base URL with the query appended.
        return new JSONParserforMap().makeHttpRequest(AllChanges.Url + "?" + query, "POST", params);
    }
}
