/*
 * Shows one chat thread for the signed-in user, keeps its messages in a local SQLite table and
 * syncs them with the server. display() reads the stored rows and rebuilds the list. Each network
 * task writes new rows and then calls display() again. When the view is created, storeintsqlite
 * fetches messages newer than the latest stored time. While the fragment is resumed, a Timer posts
 * a getupdated check every two seconds, and that check starts storeintsqlite again when the
 * server's newest time differs from the shared timestamp field. postdata sends the typed text,
 * stores the reply as a row and redraws.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.ChatAdapter;
import com.synera.college.model.SQChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChat extends Fragment {

    Button submit;
    TextView mess;
    /**
     * Keys of each row map handed to ChatAdapter. Rows are filled from database columns, but
     * MESSAGE, ADDID and TIMESTAMP carry the same names as the fields in the server's JSON list.
     */
    public static String ID = "id";
    public static String MESSAGE = "text";
    public static String ADDID = "Added_By";
    public static String TIMESTAMP = "Timestamp";
    public static String OWNER = "owner";
    /**
     * model is fixed to "chatlist", and together with type and un it selects this thread's rows
     * and its server list. timestamp holds the newest message time known to the fragment and is
     * written by display, getupdated, postdata and storeintsqlite.
     */
    String model, posturl, type, messa, un,timestamp;
    /**
     * Replaced with a new list on every display() call, and that new list is what the adapter
     * receives.
     */
    ArrayList<HashMap<String, String>> arraylist;
    SessionManager session;
    int color;
    private SQLiteDatabase dataBase;
    DatabaseHandler db;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ChatAdapter mAdapter;
    /**
     * Used only by postdata; getupdated and storeintsqlite each create their own parser.
     */
    JSONParserforMap jsonParser = new JSONParserforMap();
    Timer timer;
    TimerTask timerTask;
    /**
     * Bound to the looper of the thread that constructs the fragment. Timer callbacks post through
     * it, so the AsyncTasks are started on that thread rather than on the Timer's thread.
     */
    Handler handler = new Handler();
    /**
     * Holds only the first sync task, the one started in onViewCreated. Later syncs started by
     * getupdated are not kept here.
     */
    storeintsqlite storeintsqlite ;


    public FragmentChat() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // getArguments() must return a bundle here, or this line throws. When the "color" key is
        // absent, the value falls back to R.color.colorPrimary.
        color = getArguments().getInt("color", R.color.colorPrimary);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        model = "chatlist";
        // Target of the POST in postdata. The session's user type travels in the query string, and
        // username and text travel in the body.
        posturl = AllChanges.Url + "?r=api/getresponse&model=chatgetresponse&type=" + type;
        // This single handler serves both display() on the main thread and the background tasks.
        db = new DatabaseHandler(getContext());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chat_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        submit = (Button) getView().findViewById(R.id.submit);
        submit.setBackgroundColor(color);
        mess = (TextView) getView().findViewById(R.id.mess);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Get data from Editext
                messa = mess.getText().toString();
                //Send data

                Internetcheck internetcheck = new Internetcheck(getContext());
                Boolean isonline = internetcheck.isOnline();

                // Length is checked on the trimmed text. Over 500 characters clears the field and
                // shows an error. From 2 to 500 characters sends when online. An exactly empty
                // field asks for text. One visible character, or only spaces, matches no branch
                // and stays in the field without an error.
                if (messa.trim().length() > 500) {
                    mess.setText("");
                    mess.setError("size text exceded only 100 character allow"); // to set error message

                } else if (messa.trim().length() > 1) {
                    if (isonline) {
                        // postdata keeps its own copy of messa, taken now, so a second send while
                        // this one is in flight does not change its text. Clearing the field below
                        // does not affect the text already copied.
                        new postdata().execute();
                        mess.setText("");

                    } else {
                        Toast.makeText(getContext(), "No Internet", Toast.LENGTH_LONG).show();
                    }
                } else if (messa.equals("")) {
                    mess.setError("Enter  your  text "); // to set error message
                }
            }

        });
        // Any edit removes the error set by the send button, so it shows only until the user types
        // again.
        mess.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mess.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mess.setError(null);
            }
        });
        // Stored rows are drawn first so the thread shows even when offline; storeintsqlite then
        // adds newer messages and redraws.
        display();
        Internetcheck internetcheck = new Internetcheck(getContext());
        Boolean isonline = internetcheck.isOnline();
        if (isonline) {
            // AsyncTask.execute returns the task itself, so the cast keeps a reference to the
            // running sync.
            storeintsqlite = (storeintsqlite) new storeintsqlite().execute();
        } else {
            Toast.makeText(getContext(),getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs on the main thread, since it is called from onViewCreated and from onPostExecute. It
     * rebuilds the whole list from the database each time instead of updating the existing
     * adapter.
     */
    public void display() {
        dataBase = db.getWritableDatabase();
        Cursor cursor = dataBase.rawQuery("SELECT * FROM chat WHERE type = ? and funiq = ? and username = ? ORDER BY timestamp ASC ",
                new String[]{String.valueOf(type), String.valueOf(model), String.valueOf(un)});
        arraylist = new ArrayList<HashMap<String, String>>();
        // The query sorts oldest first, so the last row holds the newest time. For example, rows
        // at t1, t2 and t3 leave timestamp at t3. An empty result leaves timestamp at its previous
        // value.
        if (cursor.moveToLast()) {
            timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        }
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> listitem = new HashMap<String, String>();
                listitem.put(ID, cursor.getString(cursor.getColumnIndex("id")));
                listitem.put(MESSAGE, cursor.getString(cursor.getColumnIndex("message")));
                listitem.put(TIMESTAMP, cursor.getString(cursor.getColumnIndex("timestamp")));
                listitem.put(OWNER, cursor.getString(cursor.getColumnIndex("owner")));
                listitem.put(ADDID, cursor.getString(cursor.getColumnIndex("addedby")));
                arraylist.add(listitem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Every call makes a new layout manager and adapter. The list is then scrolled to its last
        // item so the newest message is in view; with no rows the position passed is -1.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(arraylist.size() - 1);
        mAdapter = new ChatAdapter(getContext(), arraylist);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Polling starts only if a connection exists at resume time; a connection that comes back
     * later does not start it until the next resume.
     */
    @Override
    public void onResume() {

        super.onPause();

        Internetcheck internetcheck = new Internetcheck(getContext());
        Boolean isonline = internetcheck.isOnline();
        if (isonline) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stoptimertask();
    }


    /**
     * Each call creates a new Timer and overwrites the field, so stoptimertask can cancel only the
     * most recent one.
     */
    public void startTimer() {

        timer = new Timer();
        initializeTimerTask();
        // poll for new messages every 2 sec, starting after 10 sec
        timer.schedule(timerTask, 1000 * 10, 1000 * 2);
    }


    /**
     * Cancelling stops all future runs, and nulling the field makes a second call do nothing.
     * onPause calls this so no polling happens while the fragment is hidden.
     */
    public void stoptimertask() {
        if (timer != null) {

            timer.cancel();
            timer = null;
        }
    }

    /**
     * run() executes on the Timer's own thread. Posting to handler moves the connection check and
     * the AsyncTask start onto the handler's thread, because AsyncTask.execute is meant to be
     * called from the UI thread.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        Internetcheck internetcheck = new Internetcheck(getContext());
                        Boolean isonline = internetcheck.isOnline();
                        if (isonline) {
                            new getupdated().execute();
                        }
                    }
                });
            }
        };
    }

    /**
     * Asks the server for messages after the latest stored time, and compares only the last
     * entry's Timestamp with the shared timestamp field; it stores no rows itself. For example, if
     * the field holds t1 and the server's last entry is t2, storeintsqlite is started and the
     * field becomes t2. The next tick returning t2 again does nothing.
     */
    private class getupdated extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // These are the same request parameters that storeintsqlite sends, so both tasks look
            // at the same window of newer messages.
            String lastTime=db.SingleChatgettimestamp(model, type, un);
            JSONParserforMap jsonParser = new JSONParserforMap();
            params.add(new BasicNameValuePair("r", "api/list"));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("username", un));
            params.add(new BasicNameValuePair("timestamp", lastTime));
            final JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);
            if (json != null) {
                try {
                    // A reply without an "api" array makes jsonarray null; the exception from
                    // length() is caught and logged, and this tick starts no sync.
                    JSONArray jsonarray = json.optJSONArray("api");
                        int length = jsonarray.length();
                        if(length>0){
                        JSONObject jsonobject = jsonarray.getJSONObject(length-1);
                        final String time = jsonobject.optString("Timestamp");
                            if(!time.equals(timestamp)){
                                // Posted to the handler so the new task is started on the
                                // handler's thread. The field is updated there too, after the task
                                // has been queued.
                                handler.post(new Runnable() {
                                    public void run() {
                                        new storeintsqlite().execute();
                                        timestamp=time;
                                    }
                                });
                            }
                        }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }

            return null;
        }


        protected void onPostExecute(Void result) {

        }
    }



    /**
     * Only doInBackground runs off the main thread; the title change and the redraw happen in
     * onPreExecute and onPostExecute.
     */
    private class postdata extends AsyncTask<Void, Void, Void> {
        // The text to send, taken when the task is made; saved stays false unless it is posted
        // and stored.
        String sent = messa;
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The cast fails when the host activity is not MainActivity; the exception is
            // swallowed and the title is left unchanged.
            try {
                ((MainActivity) getActivity()).setActionBarTitle("Loading...");
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username", un));
            params.add(new BasicNameValuePair("text", sent));
            // A null reply leaves saved false, and onPostExecute treats that as not sent.
            JSONObject json = jsonParser.makeHttpRequest(posturl, "POST", params);
            try {
                if (json != null) {
                    String id = json.optString("id");
                    // The server's time for this message becomes the shared newest time, the same
                    // value display() would read from the new row.
                    timestamp = json.optString("timestamp");
                    // Uses the same argument order as storeintsqlite, here with the sender's name
                    // in the owner slot and the text "null" where storeintsqlite puts Added_By.
                    db.addSQChat(new SQChat(id, sent, un, un, "null", model, type, "1", timestamp));
                    saved = true;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A message that was not sent goes back into the empty field, with a notice.
            if (!saved && getActivity() != null) {
                Toast.makeText(getContext(), "Message not sent, try again", Toast.LENGTH_LONG).show();
                // The unsent text is restored only when the user has not started typing something
                // new, so fresh input is never overwritten.
                if (mess.getText().length() == 0) mess.setText(sent);
            }
            // If the fragment's view is gone, display() throws on getView(); that exception is
            // caught here and only logged.
            try {
                ((MainActivity) getActivity()).setActionBarTitle(un);
                display();
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }
        }
    }

    /**
     * Fetches messages newer than the latest stored time and inserts those whose id is not yet
     * stored for this thread and user. It sets the shared timestamp to the newest entry and
     * redraws in onPostExecute. For example, if the server returns ids 7 and 8 and 7 is already
     * stored, only 8 is added.
     */
    private class storeintsqlite extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Void doInBackground(Void... arg0) {
            String time=db.SingleChatgettimestamp(model, type, un);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONParserforMap jsonParser = new JSONParserforMap();
            params.add(new BasicNameValuePair("r", "api/list"));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("username", un));
            params.add(new BasicNameValuePair("timestamp", time));
            // Using function makeHttpRequest() and passing above declared values to
            // url, method and params
            // Store JSON details
            final JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);

            // If we got any results from the API
            if (json != null) {
                try {
                    // Locate the array name in JSON
                    JSONArray jsonarray = json.optJSONArray("api");
                    int length = jsonarray.length();
                    // Get data from results array and store them on DB
                    if(length>0){
                        JSONObject jsonobject = jsonarray.getJSONObject(length-1);
                        // This is the same last-entry Timestamp that getupdated compares against,
                        // so a sync leaves the next poll idle until the server has something
                        // newer.
                        timestamp = jsonobject.optString("Timestamp");

                    for (int i = 0; i < length; i++) {
                        // Create a JSON object that represents an item in results array
                        JSONObject mJSONObject = jsonarray.getJSONObject(i);
                        String id = mJSONObject.optString("id");
                        String message = mJSONObject.optString("text");
                        String addid = mJSONObject.optString("Added_By");
                        String owner = mJSONObject.optString("owner");
                        String date = mJSONObject.optString("Timestamp");
                        // Store only messages not yet saved locally
                        if (db.getSQChat(id, model, un) == 0) {
                            db.addSQChat(new SQChat(id, message, owner, un, addid, model, type, "1", date));
                        }
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // display() throws if the view has been destroyed before the task ends; the
                // exception is caught and logged here.
                display();
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }
        }
    }

    /**
     * Hides the change-password and notification items while this fragment's menu is shown. Both
     * ids must be present in the inflated menu, because findItem returns null for a missing id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem changepassword = menu.findItem(R.id.changepassword);
        MenuItem notification = menu.findItem(R.id.notification1);
        notification.setVisible(false);
        changepassword.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
