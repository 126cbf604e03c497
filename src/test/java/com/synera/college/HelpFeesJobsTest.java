/*
 * Runs the help desk, fees and subscription payment screens under Robolectric the way a user
 * would. It then checks what the screens show and what was stored, reading the server through
 * JSONfunctions or the local query database. Screens are reached by taps on the login screen's
 * help link, home tiles, menu items and list rows. Each activity the app asks for is taken from
 * its intent and built with that same intent. Loading runs on AsyncTask threads, so after a tap
 * the tests drain the main looper and wait on a condition until the result shows. The static
 * helpers at the end hold the shared steps: login, tile taps, the billing form and the gateway's
 * status report.
 */
package com.synera.college;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.FeesDetailsFragment;
import com.synera.college.activity.FeespayDetailsFragment;
import com.synera.college.activity.FragmentPayment;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.PaymentDetails;
import com.synera.college.activity.PaymentDetailsForm;
import com.synera.college.activity.QueryDatabaseHandler;
import com.synera.college.activity.Querymethod;
import com.synera.college.activity.adminresponse;
import com.synera.college.activity.chatpage;
import com.synera.college.activity.help;
import com.synera.college.activity.query;
import com.synera.college.activity.querydetails;
import com.synera.college.activity.stopad;
import com.synera.college.supportingfile.JSONfunctions;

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

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static com.synera.college.SchoolWorkJobsTest.row;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the help desk (queries, topics, admin replies), fees and the subscription payment, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeesJobsTest {

    /**
     * The server's base URL as returned by TestServer.start. It is used to build expected
     * addresses such as the screenshot file and the gateway's response page.
     */
    String base;

    @Before
    public void setUp() throws Exception {
        // A fresh server for every test, so records stored by one test are not seen by the next.
        base = TestServer.start();
    }

    @Test
    public void supportQueryIsPostedAndStored() throws Exception {
        help h = openHelp();
        Spinner types = h.findViewById(R.id.querydropdown);
        // The spinner has three entries. Position 0 is not a query type (the refusal test expects
        // "Please Select the Query" for it), so position 1 is the first real type.
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("Cannot log in", types.getAdapter().getItem(1));
        fill(h, 1, "I cannot log in", "Bluebell Academy", "Springfield", "anna.parent@mail.example", "5550101");
        h.findViewById(R.id.button1).performClick();
        assertEquals("Thank You for your query. We'll get back soon", ShadowToast.getTextOfLatestToast());
        assertTrue(h.isFinishing());
        assertEquals(Logintab.class.getName(), next().getComponent().getClassName()); // not logged in: back to the login screen
        // The query reaches the local database only after the post completes, so the test waits
        // for exactly one row before reading it. A fresh query has status 0.
        TestServer.until(() -> new QueryDatabaseHandler(h).getAllContacts().size() == 1);
        Querymethod q = new QueryDatabaseHandler(h).getAllContacts().get(0);
        assertEquals("I cannot log in", q.getQuery());
        assertEquals(0, q.getStatus());
        // The local row's query id finds the same query on the server. The server record must hold
        // every form field, and the type both as its id "1" and as its name.
        JSONObject posted = stored("helpqueries", "id", String.valueOf(q.getQueryid()));
        assertEquals("I cannot log in", posted.getString("Query"));
        assertEquals("1", posted.getString("TypeQueryId"));
        assertEquals("Cannot log in", posted.getString("querytype"));
        assertEquals("Bluebell Academy", posted.getString("School"));
        assertEquals("Springfield", posted.getString("Location"));
        assertEquals("anna.parent@mail.example", posted.getString("Email"));
        assertEquals("5550101", posted.getString("Phonenum"));
    }

    @Test
    public void helpFromTheMenuSendsAQueryAndReturnsHome() throws Exception {
        MainActivity home = home("anna", "anna123");
        // Opened from the home menu while logged in, the same form returns to MainActivity after
        // sending instead of to the login screen.
        shadowOf(home).clickMenuItem(R.id.help);
        help h = shownHelp(start(help.class).get());
        fill(h, 1, "I cannot log in", "Bluebell Academy", "Springfield", "anna.parent@mail.example", "5550101");
        h.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName()); // logged in: back home
        TestServer.until(() -> new QueryDatabaseHandler(h).getAllContacts().size() == 1);
    }

    @Test
    public void helpTopicsShowEntriesAndScreenshots() throws Exception {
        help h = openHelp();
        View topic = row(h.findViewById(R.id.recyclerView), 0);
        assertEquals("Login and password", text(topic, R.id.helpquery));
        // Tapping a topic starts the query screen. Its entries come from the server after the
        // screen starts, hence the wait for an adapter.
        topic.performClick();
        query q = start(query.class).get();
        RecyclerView entries = q.findViewById(R.id.recyclerView);
        TestServer.until(() -> entries.getAdapter() != null);
        View entry = row(entries, 0);
        assertEquals("Login and password", text(entry, R.id.ques));
        assertEquals("Tap 'Forgot password' to get a new one by e-mail.", text(entry, R.id.query));
        ImageView shot = entry.findViewById(R.id.screenshot);
        // The screenshot loads in the background, so the view has a drawable only once the image
        // has arrived.
        TestServer.until(() -> shot.getDrawable() != null);
        entry.performClick();
        querydetails d = start(querydetails.class).get();
        WebView web = d.findViewById(R.id.webView1);
        // The details page loads HTML with a base URL, and that HTML must contain an img src built
        // from the server's base address.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src = \"" + base + "/files/sample.png\""));
    }

    @Test
    public void adminRepliesAreCountedListedAndChatted() throws Exception {
        help h = openHelp();
        // Type 2 this time. The query must be stored locally before help is opened again, because
        // the badge is read on the next opening.
        fill(h, 2, "My notifications stopped", "Bluebell Academy", "Springfield", "anna.parent@mail.example", "5550101");
        h.findViewById(R.id.button1).performClick();
        TestServer.until(() -> new QueryDatabaseHandler(h).getAllContacts().size() == 1);
        help again = openHelp();
        View badge = badge(again);
        assertEquals(View.VISIBLE, badge.findViewById(R.id.hotlist_hot).getVisibility());
        // One reply waits in the inbox, so the badge is visible and reads 1.
        assertEquals("1", text(badge, R.id.hotlist_hot));
        badge.performClick();
        adminresponse inbox = start(adminresponse.class).get();
        View reply = row(inbox.findViewById(R.id.adminresponselist), 0);
        assertEquals("My notifications stopped", text(reply, R.id.question));
        assertEquals("Please check that notifications are enabled for the app.", text(reply, R.id.answer));
        reply.performClick();
        // The controller is kept so that the chat can be paused before help is reopened.
        ActivityController<chatpage> chat = start(chatpage.class);
        RecyclerView thread = chat.get().findViewById(R.id.recycler);
        // The thread holds the question and the admin's answer, two rows in all.
        TestServer.until(() -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 2);
        assertEquals("My notifications stopped", text(row(thread, 0), R.id.rmessage));
        // The user's own question sits on the right, so the left bubble of that row is hidden.
        assertEquals(View.GONE, row(thread, 0).findViewById(R.id.chatleft).getVisibility());
        assertEquals("Please check that notifications are enabled for the app.", text(row(thread, 1), R.id.chatmessage));
        assertEquals("Admin", text(row(thread, 1), R.id.owner));
        EditText message = chat.get().findViewById(R.id.mess);
        message.setText("Still nothing today");
        chat.get().findViewById(R.id.submit).performClick();
        assertEquals("", message.getText().toString());
        TestServer.until(() -> thread.getAdapter().getItemCount() == 3); // the next poll brings the sent message
        assertEquals("Still nothing today", text(row(thread, 2), R.id.rmessage));
        // After the reply has been viewed and the chat paused, a new help screen must hide the
        // badge.
        chat.pause();
        help later = openHelp();
        assertEquals(View.GONE, badge(later).findViewById(R.id.hotlist_hot).getVisibility());
    }

    @Test
    public void feesListOneFeeWithTotalPaidAndUnpaid() throws Exception {
        MainActivity home = home("anna", "anna123");
        RecyclerView list = feesList(home);
        View fee = row(list, 0);
        assertEquals("Term 1 fee", text(fee, R.id.fee_name));
        // The tap opens FeespayDetailsFragment, which fetches the lines and totals. The test waits
        // until the unpaid total has text, then idles once more before reading.
        fee.performClick();
        idle();
        View v = ((FeespayDetailsFragment) shown(home)).getView();
        TestServer.until(() -> !text(v, R.id.text_total_unpaid_amount).isEmpty());
        idle();
        assertEquals("Tuition and books for term 1", text(v, R.id.text_fee_description));
        assertEquals("2025-01-15", text(v, R.id.text_fee_duedate));
        RecyclerView lines = v.findViewById(R.id.fees_details);
        assertEquals("Tuition", text(row(lines, 0), R.id.fee_det_name));
        assertEquals("500", text(row(lines, 1), R.id.fee_det_amount));
        // The totals must be consistent: 3500 in all, 1000 paid, so 3500 − 1000 = 2500 unpaid.
        assertEquals("3500", text(v, R.id.text_total_amount));
        assertEquals("1000", text(v, R.id.text_total_paidamount));
        assertEquals("2500", text(v, R.id.text_total_unpaid_amount));
        // The progress indicator must be hidden once the data is shown.
        assertEquals(View.GONE, v.findViewById(R.id.google_progress).getVisibility());
    }

    @Test
    public void subscriptionRenewalReportsOnlyAConfirmedPayment() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature13);
        View record = shown(home).getView();
        // The record loads from the server, and a price of 499 shows that it has arrived.
        TestServer.until(() -> text(record, R.id.price).equals("499"));
        assertEquals("anna", text(record, R.id.user_name));
        assertEquals("2025-12-31", text(record, R.id.validity));
        // renew returns the form's order id so that the server's payment row for this order can be
        // found.
        String order = renew(home, "Anna Smith");
        Fragment gateway = shown(home);
        report(gatewayPage(gateway), "Aborted"); // the stand-in gateway's answer
        // An Aborted status must leave the gateway screen up and the server record Pending.
        assertSame(gateway, shown(home));
        assertEquals("Pending", stored("userpayment", "Order_Id", order).getString("Payment_Status"));

        // Back from the gateway and its form: the record shows again and Renew opens a new order
        home.onBackPressed();
        home.onBackPressed();
        // idle lets the back stack settle before the record's view is read.
        idle();
        View again = shown(home).getView();
        assertEquals("499", text(again, R.id.price));
        assertEquals("2025-12-31", text(again, R.id.validity));
        // A second Renew produces a fresh order id, which is looked up below.
        order = renew(home, "Anna Smith");
        report(gatewayPage(shown(home)), "Success"); // only a test may say this
        // A Success status replaces the gateway with PaymentDetails, which loads the record again.
        assertTrue(shown(home) instanceof PaymentDetails);
        View details = shown(home).getView();
        TestServer.until(() -> text(details, R.id.price).equals("499"));
        assertEquals("anna", text(details, R.id.user_name));
        assertEquals("2025-12-31", text(details, R.id.validity));
        JSONObject reported = stored("userpayment", "Order_Id", order);
        // A reported success is stored as Unverified, with 1 year ordered.
        assertEquals("Unverified", reported.getString("Payment_Status"));
        assertEquals("1", reported.getString("years"));
    }

    @Test
    public void stopAdsShowsThePaymentRecord() throws Exception {
        home("anna", "anna123");
        // home() runs first so that the app is logged in as anna when stopad starts.
        stopad screen = Robolectric.buildActivity(stopad.class).setup().get();
        idle();
        Fragment record = screen.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(record instanceof FragmentPayment);
        TestServer.until(() -> text(record.getView(), R.id.price).equals("499"));
        assertEquals("2025-12-31", text(record.getView(), R.id.validity));
    }

    @Test
    public void supportQueryRefusesMissingOrInvalidFields() throws Exception {
        help h = openHelp();
        // Each row holds the spinner position, the description, school, location, email and phone,
        // then the expected toast. Each row gets exactly one field wrong, so the toast shows which
        // check fired. The last row has "at" in place of "@".
        String[][] cases = {
                {"0", "Need help", "Bluebell Academy", "Springfield", "a@mail.example", "5550101", "Please Select the Query"},
                {"1", "", "Bluebell Academy", "Springfield", "a@mail.example", "5550101", "Please Fill the Description"},
                {"1", "Need help", "", "Springfield", "a@mail.example", "5550101", "Please Fill the School Name"},
                {"1", "Need help", "Bluebell Academy", "", "a@mail.example", "5550101", "Please Fill the Location"},
                {"1", "Need help", "Bluebell Academy", "Springfield", "", "5550101", "Please Fill the Email ID"},
                {"1", "Need help", "Bluebell Academy", "Springfield", "a@mail.example", "", "Please Fill the Phone No."},
                {"1", "Need help", "Bluebell Academy", "Springfield", "anna at mail.example", "5550101", "Enter the Valid Email Address"}};
        for (String[] c : cases) {
            // fill sets every field on each pass, so one case's bad value does not carry into the
            // next.
            fill(h, Integer.parseInt(c[0]), c[1], c[2], c[3], c[4], c[5]);
            h.findViewById(R.id.button1).performClick();
            assertEquals(c[6], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(h.isFinishing());
        assertNull(next()); // nothing sent: a sent query moves on to the login screen
    }

    @Test
    public void feesAndPaymentRulesPerUser() throws Exception {
        MainActivity ben = home("ben", "ben123");
        assertFalse(tiles(ben).contains(ben.getString(R.string.feature13))); // payment flag 0: no Payment tile
        tapTile(ben, R.string.feature16);
        FeesDetailsFragment fees = (FeesDetailsFragment) shown(ben);
        RecyclerView none = fees.getView().findViewById(R.id.recycler_view_feeslist);
        // Ben has no fees, so the adapter is set but empty and the no-data view is visible.
        TestServer.until(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fees.getView().findViewById(R.id.datanotavailable).getVisibility());

        MainActivity anna = home("anna", "anna123");
        tapTile(anna, R.string.feature13);
        View record = shown(anna).getView();
        TestServer.until(() -> text(record, R.id.price).equals("499"));
        // An empty billing name keeps the form shown with a toast instead of moving on to the
        // gateway.
        renew(anna, "");
        assertEquals("Fill the necessary details..", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(anna) instanceof PaymentDetailsForm);
    }

    @Test
    public void submittingBeforeTheQueryTypesArriveAsksForAQuery() throws Exception {
        CountDownLatch network = new CountDownLatch(1); // the query types are still on their way
        // Blocks AsyncTask's serial executor until countDown, so any task help starts with
        // execute() waits behind it. The form is filled and sent while the query types are still
        // pending, and Submit must ask for a query.
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> network.await(20, TimeUnit.SECONDS)));
        try {
            Logintab login = Robolectric.buildActivity(Logintab.class).setup().get();
            ((TabHost) login.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Tab1");
            idle();
            login.getSupportFragmentManager().findFragmentByTag("Tab1").getView().findViewById(R.id.helptext).performClick();
            help h = start(help.class).get();
            fill(h, 0, "Need help", "Bluebell Academy", "Springfield", "a@mail.example", "5550101");
            h.findViewById(R.id.button1).performClick();
            assertEquals("Please Select the Query", ShadowToast.getTextOfLatestToast());
        } finally {
            // Released in finally so that a failed assertion does not leave the executor blocked
            // into later tests.
            network.countDown();
        }
    }

    @Test
    public void supportQueryTakesAnAddressWithCapitalsDigitsAndAHyphenatedSubdomain() throws Exception {
        help h = openHelp();
        // The address has capitals, a digit, a hyphen in a subdomain and a two-part ending, and
        // the form must accept it.
        fill(h, 1, "I cannot log in", "Bluebell Academy", "Springfield", "Anna.Parent2@Mail-box.example.co.uk", "5550101");
        h.findViewById(R.id.button1).performClick();
        assertEquals("Thank You for your query. We'll get back soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feeShownAgainFromTheBackStackCountsEachLineOnce() throws Exception {
        MainActivity home = home("anna", "anna123");
        RecyclerView list = feesList(home);
        row(list, 0).performClick();
        idle();
        View first = shown(home).getView();
        TestServer.until(() -> !text(first, R.id.text_total_unpaid_amount).isEmpty());
        // A second screen over the fee details, followed by Back, shows the fee fragment again and
        // makes it load once more.
        shadowOf(home).clickMenuItem(R.id.emailupdate); // another screen on top, then Back
        idle();
        home.onBackPressed();
        idle();
        View v = ((FeespayDetailsFragment) shown(home)).getView();
        TestServer.until(() -> !text(v, R.id.text_total_unpaid_amount).isEmpty());
        idle();
        // There must still be two lines and the same totals, so a reload replaces the lines rather
        // than adding to them.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.fees_details)).getAdapter().getItemCount());
        assertEquals("3500", text(v, R.id.text_total_amount));
        assertEquals("1000", text(v, R.id.text_total_paidamount));
        assertEquals("2500", text(v, R.id.text_total_unpaid_amount));
    }

    @Test
    public void paymentPageAllowsNoMixedContentAndAnUnrecordedPaymentStaysOnIt() throws Exception {
        MainActivity home = home("anna", "anna123");
        tapTile(home, R.string.feature13);
        View record = shown(home).getView();
        TestServer.until(() -> text(record, R.id.price).equals("499"));
        record.findViewById(R.id.renew_payment).performClick();
        idle();
        View form = shown(home).getView();
        // The order id field fills once the form's order request returns.
        TestServer.until(() -> !text(form, R.id.order_id).isEmpty());
        billing(form, "Anna Smith");
        // The submit runs while the server cannot be reached, so the app cannot record the payment
        // there.
        TestServer.whileServerDown(() -> { // the school server can't be reached from the payment on
            form.findViewById(R.id.submitForm).performClick();
            idle();
        });
        Fragment gateway = shown(home);
        WebView web = gateway.getView().findViewById(R.id.payment_webview);
        // The gateway WebView must refuse http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The payment went unrecorded, so even a reported Success must leave the gateway up and
        // show the not-updated toast.
        report(gatewayPage(gateway), "Success");
        assertSame(gateway, shown(home));
        assertEquals("Payment not updated, please try after sometime", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Opens Fees from its tile and waits for the fee list. */
    static RecyclerView feesList(MainActivity home) throws Exception {
        tapTile(home, R.string.feature16);
        RecyclerView list = ((FeesDetailsFragment) shown(home)).getView().findViewById(R.id.recycler_view_feeslist);
        // The adapter is set only after the fee list has arrived.
        TestServer.until(() -> list.getAdapter() != null);
        return list;
    }

    static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs the tasks due in that window.
        // Posted work and short delays complete, while timers set for longer stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Intent next() {
        // Removes and returns the next intent the app started, or null when none is left, so each
        // intent is seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the app asked for last, checking that it is the expected one. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // Building the screen with the app's own intent hands it the extras the app put there.
        return Robolectric.buildActivity(screen, i).setup();
    }

    static MainActivity home(String user, String password) throws Exception {
        // Logs in with the intent from TestServer.login. It then waits for the home screen's three
        // startup tasks (newsletterTask, weeklyUpdatesTask and downloadv) to finish, so that later
        // taps do not race them.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TestServer.login("Tab1", user, password)).setup().get();
        TestServer.until(() -> home.newsletterTask.getStatus() == AsyncTask.Status.FINISHED && home.weeklyUpdatesTask.getStatus() == AsyncTask.Status.FINISHED
                && home.downloadv.getStatus() == AsyncTask.Status.FINISHED);
        idle();
        return home;
    }

    static Fragment shown(MainActivity home) {
        // The fragment now in MainActivity's container_body, which tile taps and Back replace.
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static List<String> tiles(MainActivity home) {
        // The titles of the grid's tiles in order, read from each row's tv_species. The shown
        // fragment must be the grid.
        RecyclerView grid = shown(home).getView().findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) titles.add(text(row(grid, i), R.id.tv_species));
        return titles;
    }

    /** Taps the home tile with the given title in SchoolFragment's grid. */
    static void tapTile(MainActivity home, int title) {
        int i = tiles(home).indexOf(home.getString(title));
        // indexOf gives -1 for a missing tile, and this assert names the missing tile before any
        // row lookup is tried.
        assertTrue("no tile " + home.getString(title), i >= 0);
        row(shown(home).getView().findViewById(R.id.recycler_view), i).performClick();
        idle();
    }

    /** The inbox badge in help's toolbar. */
    static View badge(help h) {
        // idle runs first so the toolbar menu is in place before the inbox item's action view is
        // read.
        idle();
        return ((Toolbar) h.findViewById(R.id.toolbar1)).getMenu().findItem(R.id.inbox).getActionView();
    }

    /** On the payment record: Renew, then the form filled with this billing name and sent; returns the order id. */
    static String renew(MainActivity home, String name) throws Exception {
        shown(home).getView().findViewById(R.id.renew_payment).performClick();
        idle();
        View form = shown(home).getView();
        // The helper waits for the order id, then checks that the amount carried over from the
        // record is 499.
        TestServer.until(() -> !text(form, R.id.order_id).isEmpty());
        assertEquals("499", text(form, R.id.amount));
        billing(form, name);
        form.findViewById(R.id.submitForm).performClick();
        idle();
        // The id is read from the form view captured before submit, because the shown fragment
        // changes on submit.
        return text(form, R.id.order_id);
    }

    /** The gateway sends the browser back to its response page; the app then asks that page for the status. */
    Object gatewayPage(Fragment gateway) {
        WebView web = gateway.getView().findViewById(R.id.payment_webview);
        // Finishing the response page must make the WebView run PaymentStatusFunction. The
        // returned object is the bridge registered under the name PaymentInterface.
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "/payment/ccavResponseHandler.php");
        assertEquals("javascript:PaymentStatusFunction()", shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getJavascriptInterface("PaymentInterface");
    }

    static void billing(View form, String name) {
        // ids and values are parallel arrays, so value i goes into field ids[i]. Only the billing
        // name varies between calls.
        int[] ids = {R.id.input_billing_name, R.id.input_address, R.id.input_city, R.id.input_state, R.id.input_zip_code,
                R.id.input_country, R.id.input_contact_no, R.id.input_email};
        String[] values = {name, "4 Elm Street", "Springfield", "State", "12345", "India", "5550101", "anna.parent@mail.example"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    /** The payment page's script reports a status, on the WebView's bridge thread as a browser would. */
    static void report(Object page, String status) throws Exception {
        // The method is looked up on the runtime class, so the bridge can be any object that has
        // getPaymentStatus(String).
        Method m = page.getClass().getMethod("getPaymentStatus", String.class);
        m.setAccessible(true);
        Exception[] failure = new Exception[1];
        // The call runs on a fresh thread and is joined, so the app's handler runs off the main
        // thread. An exception is kept in the one-slot array and rethrown on the test thread,
        // where it would be the InvocationTargetException from invoke.
        Thread bridge = new Thread(() -> {
            try {
                m.invoke(page, status);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (failure[0] != null) throw failure[0];
        // Runs whatever the bridge call posted to the main thread.
        idle();
    }

    /** The record the school server holds in a list, found by one field. */
    static JSONObject stored(String model, String key, String value) throws Exception {
        // Lists the model's records for anna and returns the first whose field, read with
        // optString, equals value.
        JSONArray records = JSONfunctions.getJSONfromURL(AllChanges.Url + "?r=api/list&model=" + model + "&username=anna").getJSONArray("api");
        for (int i = 0; i < records.length(); i++)
            if (records.getJSONObject(i).optString(key).equals(value)) return records.getJSONObject(i);
        // An assertion error here reports the model, the key and the value that were not found.
        throw new AssertionError("the server holds no " + model + " with " + key + " " + value);
    }

    /** Opens help from the preschool login screen's help link and waits for its lists. */
    static help openHelp() throws Exception {
        Logintab login = Robolectric.buildActivity(Logintab.class).setup().get();
        ((TabHost) login.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Tab1");
        idle();
        login.getSupportFragmentManager().findFragmentByTag("Tab1").getView().findViewById(R.id.helptext).performClick();
        return shownHelp(start(help.class).get());
    }

    /** Waits for help's lists. */
    static help shownHelp(help h) throws Exception {
        // help shows a dialog while it loads, and its lists are in place once the dialog has been
        // dismissed.
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply poll dismisses it
        idle();
        return h;
    }

    static void fill(help h, int type, String description, String institute, String location, String email, String phone) {
        ((Spinner) h.findViewById(R.id.querydropdown)).setSelection(type);
        idle();
        ((EditText) h.findViewById(R.id.editText1)).setText(description);
        ((EditText) h.findViewById(R.id.school)).setText(institute);
        ((EditText) h.findViewById(R.id.location)).setText(location);
        ((EditText) h.findViewById(R.id.email)).setText(email);
        ((EditText) h.findViewById(R.id.phone)).setText(phone);
    }


    static String text(View v, int id) {
        // Any view read this way must be a TextView, and the id must exist under v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
