/*
 * Chat screen for one query thread: it downloads the thread's message history as JSON, shows it in
 * a RecyclerView, posts new messages typed by the user, and keeps polling the history while
 * visible. The "qid" intent extra builds the history url and identifies the thread in each post.
 * ChatList downloads in the background and hands its rows to arraylist on the main thread, where
 * display rebuilds the adapter; PostData sends the text and then calls display. onResume starts a
 * Timer whose task, after 10 s and then every 2 s, posts a new ChatList run to the main-thread
 * handler, and onPause cancels it.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.HelpChatAdapter;
import com.synera.college.supportingfile.JSONfunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chatpage extends Activity {

    EditText message;
    RecyclerView  recyclerView;
    String queryid, url, posturl;
    ArrayList<HashMap<String, String>> arraylist;
    HelpChatAdapter chat;
    ProgressDialog pd;
    /**
     * Keys under which ChatList stores each message's text, time and sender in its row maps.
     */
    public static String MSGTEXT = "msgtext";
    public static String TIMESTAMP = "timestamp";
    public static String SENDER = "sender";
    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper. The
     * timer task posts through it because AsyncTask.execute must be called from the main thread.
     */
    Handler handler = new Handler();
    ChatList chatlist;
    Timer timer;
    TimerTask timerTask;
    // creating JSON Parser object
    JSONParserforMap jsonParser = new JSONParserforMap();
    Button submit;
    /**
     * Captured from the box on each click and read later by PostData on its background thread.
     */
    String msg;
    PostData post;
    int qid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatlist);

        submit = (Button) findViewById(R.id.submit);
        message = (EditText) findViewById(R.id.mess);

        Intent intent = getIntent();
        queryid = intent.getStringExtra("qid");
        // Throws NumberFormatException if the "qid" extra is missing or not a number. The parsed
        // value is only used to build url.
        qid = Integer.parseInt(queryid);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Download the Json file from URL
        url = AllChanges.Url + "?r=api/list&model=fullchathistory&QueryId=" + qid;
        posturl = AllChanges.Url + "?r=api/create&model=query";

        chatlist = (ChatList) new ChatList().execute();
        // Sends the same history request as url, with the parameters passed separately; its reply
        // is not used.
        new sendResponce().execute();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = message.getText().toString();
                if (Urllink.checkinternet()) {
                    post = (PostData) new PostData().execute();
                    // Clearing the box right after execute does not change what is sent, because
                    // PostData reads msg, not the EditText.
                    message.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds the layout manager and adapter from arraylist on every call rather than updating
     * the old adapter, then scrolls to the last row so the newest message is in view.
     */
    public void display() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Pass the results into the chat adapter
        chat = new HelpChatAdapter(arraylist);
        recyclerView.setAdapter(chat);

        recyclerView.scrollToPosition(arraylist.size() - 1);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts only if a connection exists at resume time; otherwise the screen keeps
        // whatever was last loaded until the next resume.
        if (Urllink.checkinternet())
            startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the 2 s polling while the screen is not visible.
        stopTimer();
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 10000ms the TimerTask will run every 2000ms
        timer.schedule(timerTask, 10000, 2000);
    }

    public void stopTimer() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            // Nulling the field makes a second stopTimer call do nothing.
            timer = null;
        }
    }

    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                //use a handler to reload the chat list on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        // The connection is checked again on every tick, so ticks without a
                        // network start no download.
                        if (Urllink.checkinternet()) {
                            chatlist = (ChatList) new ChatList().execute();
                        }
                    }
                });
            }
        };
    }

    // Load data on background
    private class ChatList extends AsyncTask<Void, Void, Void> {
        // Filled here in the background and handed to arraylist on the main thread, where display
        // reads it.
        ArrayList<HashMap<String, String>> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Create the array
            rows = new ArrayList<HashMap<String, String>>();
            JSONObject jsObj = JSONfunctions
                    .getJSONfromURL(url);

            try {
                // A download that finishes after the task was cancelled is dropped and rows stays
                // empty.
                if (!isCancelled()) {
                    // Locate the array name in JSON
                    JSONArray jsArray = jsObj.getJSONArray("api");
                    for (int i = 0; i < jsArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject jsObject = jsArray.getJSONObject(i);
                        // Retrive JSON Objects
                        String msgtext = jsObject.getString("text");
                        // A message missing "text", "Timestamp" or "owner" throws JSONException,
                        // which is caught below; rows keeps the messages parsed before it.
                        String timestamp = jsObject.getString("Timestamp");
                        String sender = jsObject.getString("owner");

                        // Set the JSON Objects into the array
                        map.put(MSGTEXT, msgtext);
                        map.put(TIMESTAMP, timestamp);
                        map.put(SENDER, sender);

                        rows.add(map);
                    }
                }
            } catch (Exception e) {
                // Also a failed download, which gives a null jsObj: the list is then shown empty.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void args) {
            // Replaces the whole list with this download's rows on the main thread, so each poll
            // shows the full history again.
            arraylist = rows;
            display();
        }
    }

    public class sendResponce extends AsyncTask<Object, Void, Object> {
        ////--send response to the server--\\
        @Override
        protected Object doInBackground(Object[] params) {
            try {

                JSONParserforMap jsonParser = new JSONParserforMap();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // These three parameters match the query string of url.
                param.add(new BasicNameValuePair("r", "api/list"));
                param.add(new BasicNameValuePair("model", "fullchathistory"));
                param.add(new BasicNameValuePair("QueryId", queryid));
                jsonParser.makeHttpRequest(AllChanges.Url,
                        "GET", param);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    private class PostData extends AsyncTask<Void, Void, Void> {
        //--post data to server--\\
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("QueryId", queryid));
            param.add(new BasicNameValuePair("text", msg));
            // The reply is discarded; the request carries only QueryId and the captured text.
            jsonParser.makeHttpRequest(posturl,
                    "POST", param);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Shows the list from the last ChatList run; the posted message appears once a later
            // ChatList download includes it.
            display();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.faq, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setIcon(R.drawable.back_button);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.abs_layout, null);
        //assign the view to the actionbar
        this.getActionBar().setCustomView(v);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.action_homelabel:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                return true;
            // The home icon acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

}
