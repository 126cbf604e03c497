/*
 * Drives the chat screen opened from the home grid under Robolectric and compares what its list
 * shows with what the server returns for Anna's chat. Each test logs in as anna, opens the chat
 * tile and waits until the list has as many rows as server() returns. server() and post() call the
 * chat endpoints directly over HTTP, without the app, so a test can check the screen and the
 * server separately. The tests cover sending, the poll, refused input, two sends queued together
 * and a server that does not answer.
 */
package com.synera.college;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static com.synera.college.SchoolWorkJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, job 7: chat with the school. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Set by each test. It stays null if a test fails before logging in, and then tearDown skips
     * the Back press.
     */
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the login, the chat list and the direct requests below have a
        // server to reach.
        TestServer.start();
    }

    /** Leaves the chat, which stops its poll timer. */
    @After
    public void tearDown() {
        if (home != null) {
            // Back leaves the chat, and idle lets the main looper act on it before the next test
            // starts.
            home.onBackPressed();
            idle();
        }
    }

    @Test
    public void historySendAndPoll() throws Exception {
        // The expected history is read from the server first rather than written into the test,
        // and its first entry must be the welcome text.
        home = home("anna", "anna123");
        List<String> history = server();
        assertEquals("Welcome to the class chat.", history.get(0));
        View v = openChat(history);
        // Rows from the school side carry the sender's name, so the same welcome text is shown as
        // "Ms. Rose: …".
        assertEquals("Ms. Rose: Welcome to the class chat.", thread(v).get(0));

        ((TextView) v.findViewById(R.id.mess)).setText("Can I pick Anna up at 2?");
        click(v, R.id.submit);
        // The field is emptied as soon as Submit is tapped, before the server has answered.
        assertEquals("", text(v, R.id.mess));
        // The sent message becomes one extra row at index history.size(). For example, with one
        // message in the history, the list grows to 2 rows and the new one is row 1.
        TestServer.until(() -> count(v.findViewById(R.id.recycler_view)) == history.size() + 1);
        assertEquals("You: Can I pick Anna up at 2?", thread(v).get(history.size()));
        history.add("Can I pick Anna up at 2?");
        // The server's list must equal the old history plus the sent text, in that order.
        assertEquals(history, server());

        // A message that reaches the server from elsewhere (another of Anna's phones) arrives by the poll.
        post("Sent from my other phone");
        // The app sent nothing this time, so only the chat's poll can add this row. It is labelled
        // "You" because post() sends it as username anna.
        TestServer.until(() -> count(v.findViewById(R.id.recycler_view)) == history.size() + 1);
        assertEquals("You: Sent from my other phone", thread(v).get(history.size()));
    }

    @Test
    public void emptyTooLongAndOfflineMessagesAreNotSent() throws Exception {
        home = home("anna", "anna123");
        List<String> history = server();
        View v = openChat(history);
        TextView field = v.findViewById(R.id.mess);

        // With an empty field, Submit sets an error on the field instead of sending.
        click(v, R.id.submit);
        assertEquals("Enter  your  text ", String.valueOf(field.getError()));

        // A text of 501 "a" characters is over the limit. Submit must empty the field and set the
        // length error rather than send.
        char[] longText = new char[501];
        Arrays.fill(longText, 'a');
        field.setText(new String(longText));
        click(v, R.id.submit);
        assertEquals("", field.getText().toString());
        assertEquals("size text exceded only 100 character allow", String.valueOf(field.getError()));

        field.setText("ok");
        // With no active network, the app must show the No Internet toast and keep the typed text
        // in the field.
        shadowOf((android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(v, R.id.submit);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("ok", field.getText().toString());

        // The test waits half a second and drains the main looper so that any send that slipped
        // through would have time to appear. The list and the server must still hold only the
        // history.
        Thread.sleep(500);
        idle();
        assertEquals(history.size(), count(v.findViewById(R.id.recycler_view)));
        assertEquals(history, server());
    }

    // ---- issue 21 ----

    @Test
    public void twoMessagesSentBeforeTheFirstArrivesKeepTheirTexts() throws Exception {
        home = home("anna", "anna123");
        List<String> history = server();
        View v = openChat(history);
        RecyclerView list = v.findViewById(R.id.recycler_view);
        CountDownLatch network = new CountDownLatch(1); // the first message is still on its way when the second is sent
        // Parks a task that waits on the latch at the head of AsyncTask's serial executor. Any
        // AsyncTask started with execute() queues behind it until countDown, so both sends are
        // queued before the first can run. The 20-second timeout keeps the executor from staying
        // blocked if the test fails before countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> network.await(20, TimeUnit.SECONDS)));
        for (String text : Arrays.asList("Is there school on Monday?", "And on Tuesday?")) {
            ((TextView) v.findViewById(R.id.mess)).setText(text);
            click(v, R.id.submit);
        }
        // Releases the executor so the two queued sends run in order.
        network.countDown();
        history.addAll(Arrays.asList("Is there school on Monday?", "And on Tuesday?"));
        TestServer.until(() -> count(list) == history.size());
        assertEquals(history, server());
        // The last two rows must keep their own texts in the order sent, not repeat one text.
        assertEquals(Arrays.asList("You: Is there school on Monday?", "You: And on Tuesday?"), thread(v).subList(history.size() - 2, history.size()));

        // a row that showed one of them, reused for the school's message, shows that message's bubble
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(history.size() - 1);
        // Binding this holder to position 0 (the school's welcome) must show the left bubble.
        // Rebinding it to the last position must show the right bubble again.
        list.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.chatleft).getVisibility());
        list.getAdapter().bindViewHolder(reused, history.size() - 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.chatright).getVisibility());
    }

    @Test
    public void aMessageTheServerDoesNotTakeIsKeptWithANotice() throws Exception {
        home = home("anna", "anna123");
        // AllChanges.Url is static, so the real address is saved here and restored in finally.
        // Otherwise later tests would also point at the dead port.
        String url = AllChanges.Url;
        AllChanges.Url = "http://127.0.0.1:9/index.php"; // nothing answers there
        try {
            // The chat is opened directly rather than through openChat, because no history can
            // load from the unreachable address.
            tapTile(home, R.string.feature7);
            View v = shown(home).getView();
            ((TextView) v.findViewById(R.id.mess)).setText("Is the trip on?");
            click(v, R.id.submit);
            // The failed send is reported only by this toast, and the text stays in the field for
            // another try.
            TestServer.until(() -> "Message not sent, try again".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Is the trip on?", text(v, R.id.mess));
        } finally {
            AllChanges.Url = url;
        }
    }

    /** Opens Chat from its tile and waits until it shows the server's history. */
    View openChat(List<String> history) throws Exception {
        tapTile(home, R.string.feature7);
        View v = shown(home).getView();
        // Opening counts as done only when the list shows one row per server message.
        TestServer.until(() -> count(v.findViewById(R.id.recycler_view)) == history.size());
        return v;
    }

    /** The shown messages as "sender: text". */
    static List<String> thread(View v) {
        List<String> out = new ArrayList<>();
        RecyclerView list = v.findViewById(R.id.recycler_view);
        for (int i = 0; i < count(list); i++) {
            View r = row(list, i);
            // An own message shows the right bubble and any other the left one. Whichever is
            // visible decides which sender and text views are read.
            boolean mine = r.findViewById(R.id.chatright).getVisibility() == View.VISIBLE;
            out.add(mine ? text(r, R.id.rowner) + ": " + text(r, R.id.rmessage) : text(r, R.id.owner) + ": " + text(r, R.id.message));
        }
        return out;
    }

    /** The texts of Anna's chat on the server. */
    static List<String> server() throws Exception {
        // Lists Anna's preschool chat straight from the server and keeps the text of each entry in
        // the reply's "api" array, in server order.
        HttpURLConnection c = (HttpURLConnection) new URL(AllChanges.Url + "?r=api/list&model=chatlist&type=preschool&username=anna&timestamp=").openConnection();
        JSONArray api = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("api");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < api.length(); i++) out.add(api.getJSONObject(i).getString("text"));
        return out;
    }

    /**
     * Sends a message as anna straight to the server with a form-encoded POST, as another device
     * would, and requires the reply's success to be 1.
     */
    static void post(String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AllChanges.Url + "?r=api/getresponse&model=chatgetresponse&type=preschool").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The text is URL-encoded so that spaces and punctuation survive in the form body.
            o.write(("username=anna&text=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("success"));
    }
}
