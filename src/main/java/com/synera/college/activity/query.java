/*
 * Shows the entries of one help item: it downloads a JSON list for the "queryid" intent extra and
 * passes each entry's text and screenshot address to QueryViewAdapter, together with the "ques"
 * extra. DownloadDropdownJson fills arraylist in the background, then on the main thread sets up
 * the RecyclerView and hides the progress bar. Without a connection no request is made, the bar is
 * hidden and the list stays empty. The toolbar gives an up arrow that closes the screen and a home
 * item that opens MainActivity.
 */
package com.synera.college.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.QueryViewAdapter;
import com.synera.college.supportingfile.ImageLoader;
import com.synera.college.supportingfile.JSONfunctions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class query extends AppCompatActivity {
    private PopupWindow pwindo;
    // Map keys

    static public String QUERYCONTENT = "querycontent";
    static public String QUERYSCREENSHOT = "queryscreenshot";
    static public String QUERYSCREENSHOTFILENAME = "screenshotfilename";
    RecyclerView recyclerView;
    ProgressBar bar;
    WebView web;
    ImageLoader imageLoader = new ImageLoader(this);
    String queryid, ques;
    Button btnClosePopup;
    TextView t1;
    ArrayList<HashMap<String, String>> arraylist;
    QueryViewAdapter adapter;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonqueryview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        queryid = intent.getStringExtra("queryid");
        ques = intent.getStringExtra("ques");

        bar = (ProgressBar) findViewById(R.id.progress_bar);
        bar.setVisibility(View.VISIBLE);

        if (Urllink.checkinternet()) {
            // HelpId takes the "queryid" extra as passed, without parsing.
            url = AllChanges.Url + "?r=api/list&model=helplist&HelpId=" + queryid;
            // Download the Json file from URL
            new DownloadDropdownJson().execute();
        } else {
            bar.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();

        getMenuInflater();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_homelabel:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                return true;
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

    private class DownloadDropdownJson extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Also turns on the window's indeterminate progress indicator, besides the ProgressBar
            // shown in onCreate.
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Create the array
            String link = null;
            // A fresh list on each run; onPostExecute hands it to a new adapter.
            arraylist = new ArrayList<HashMap<String, String>>();
            JSONObject jsObj = JSONfunctions
                    .getJSONfromURL(url);
            try {

                // Locate the array name in JSON


                JSONArray jsArray = jsObj.getJSONArray("api");
                // link is the prefix for every screenshot address. A reply without "api" or "link"
                // throws JSONException and leaves the list empty.
                link = jsObj.getString("link");
                for (int i = 0; i < jsArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject jsObject = jsArray.getJSONObject(i);
                    // Retrive JSON Objects
                    String screen_shot_filename = jsObject.getString("Image");
                    // An entry whose Image is the text "null" gets NoImage.png, so every entry has
                    // a screenshot address.
                    if ("null".equals(screen_shot_filename)) {
                        screen_shot_filename = "NoImage.png";
                    }
                    String screen_shot_filename_encoded;
                    try {
                        // Encodes the file name for use in an address; for example, "my shot.png"
                        // becomes "my+shot.png".
                        screen_shot_filename_encoded = URLEncoder.encode(screen_shot_filename, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this branch is
                        // not expected to run.
                        screen_shot_filename_encoded = null;
                        e.printStackTrace();
                    }
                    String query_content = jsObject.getString("Query");

                    // Plain concatenation: a link "L/" with the name "a+b.png" gives "L/a+b.png".
                    String screenshot = link + screen_shot_filename_encoded;

                    // Set the JSON Objects into the array
                    map.put(QUERYSCREENSHOTFILENAME, screen_shot_filename_encoded);
                    map.put(QUERYSCREENSHOT, screenshot);
                    map.put(QUERYCONTENT, query_content);

                    arraylist.add(map);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // The RecyclerView is looked up here, after the download, because this is the only
            // place it is used.
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(query.this));
            // The adapter receives the rows and the "ques" extra.
            adapter = new QueryViewAdapter(arraylist, ques);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The bar shown in onCreate is hidden only here or when there is no connection.
            bar.setVisibility(View.GONE);
        }
    }
}
