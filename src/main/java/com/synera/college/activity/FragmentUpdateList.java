/*
 * Shows one month of downloadable items, either newsletters or weekly updates depending on the
 * "pos" argument, read from the local wmupdates table. It also syncs that table from the server
 * and opens or downloads each item's file. onCreate works out the user, the month and year, the
 * list model and the last sync time. onViewCreated calls display() at once, then starts getdata
 * when online and either the last sync is over two minutes old or a push notification opened the
 * screen. getdata writes server changes to the database, records the sync time and calls display()
 * again. Item taps open a FragmentWebview; download taps open a local copy through FileProvider or
 * start DownloadFile, which saves it under external storage.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.UpdateListAdapter;
import com.synera.college.model.SQWMUpdates;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentUpdateList extends Fragment {
    SessionManager session;
    DatabaseHandler db;
    TextView datanotavailable;
    UpdateListAdapter mAdapter;
    GoogleProgressBar google_progress;
    /**
     * myear and mmonth pick the month display() queries; model and foldername are set from pos;
     * newsletter holds the last sync time string for this list, and filename is shared between the
     * download click handler and DownloadFile.
     */
    String myear, mmonth, month1, timestamp1, timestamp2, timestamp, acdyear, newsletter, type, un, classid, model, filename, link, foldername, pushnoti;
    /**
     * Rebuilt on every display() call and handed to a new adapter; each map holds one row's title,
     * file URL and size under the TAG_ keys below.
     */
    ArrayList<HashMap<String, String>> schedule_list;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SQLiteDatabase dataBase;
    /** Creating Object of JSONPaser class for retrieving all data **/
    private JSONParserforMap jsonParser = new JSONParserforMap();

    /**
     * Keys of the per-row maps that display() builds from the title, file and filesize columns.
     */
    public static final String TAG_SFILE = "afile";
    public static final String TAG_SCONTENT = "acontent";
    public static final String TAG_FILESIZE = "filesize";
    /**
     * Holds the most recently started sync task; each start replaces the reference.
     */
    private getdata getdata;

    int result;
    File sdCard;
    File directory;
    int result1;
    ProgressDialog progress;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                String string = bundle.getString("filepath");
                int resultCode = bundle.getInt("result");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs and can hide the two activity menu items.
        setHasOptionsMenu(true);
        session = new SessionManager(getContext());
        // The user name and type filter both the local query in display() and the server request
        // in getdata.
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");

        Bundle arg = getArguments();
        // pos 1 selects newsletters and pos 2 weekly updates; any other value leaves model,
        // foldername and newsletter unset.
        int pos = arg.getInt("pos", 0);
        timestamp1 = arg.getString("time", "");
        pushnoti = arg.getString("pushnoti", "");

        // A time argument of the form yyyy-MM-... supplies the month directly: characters 0 to 3
        // become the year and 5 to 6 the two-digit month.
        if (!timestamp1.equals("")) {
            timestamp2 = timestamp1.substring(0, 4);
            month1 = timestamp1.substring(5, 7);
            mmonth = month1;
            myear = timestamp2;
        } else {

            // retrive the date value from previous fragment
            mmonth = arg.getString("month");
            myear = arg.getString("year");

            if (mmonth == null) {
                // Only reached when no month argument was passed; the year is then also taken from
                // today, replacing any year argument.
                Calendar calendar = Calendar.getInstance();
                myear = String.valueOf(calendar.get(Calendar.YEAR));
                // Calendar months start at 0, so 1 is added to get the calendar month number, in
                // two digits as display() matches yyyy-MM.
                mmonth = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
            }
        }
        // The "Timestamp" file keeps one last-sync string per list, under "newsletter" or
        // "updates", written by getdata.onPostExecute.
        SharedPreferences sp = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        // Creating instance of database class
        db = new DatabaseHandler(getContext());
        switch (pos) {
            case 1:

                foldername = "News Letter";
                model = "newsletter";
                // Empty until the first successful onPostExecute of getdata for this list.
                newsletter = sp.getString("newsletter", "");
                break;
            case 2:
                foldername = "Weekly Updates";
                model = "weaklyupdates";
                newsletter = sp.getString("updates", "");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Both views must be found before display() runs, since it sets the empty-text visibility
        // and the sync task toggles the progress bar.
        datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);
        google_progress = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        // Cached rows are shown straight away; any sync started below redraws the list when it
        // finishes.
        display();

        // An empty or unreadable sync time counts as stale, so the first open syncs.
        long difference = Long.MAX_VALUE;
        // The current time is formatted and parsed back with the same pattern so both Dates
        // compare at one-second precision.
        SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
        try {
            Date oldDate = format.parse(currentTimeStamp);
            // If no sync time has been stored yet, parsing the empty default throws. difference
            // then stays at its maximum and the refresh below starts.
            Date currentDate = format.parse(newsletter);
            // Milliseconds since the last sync: a sync 90 seconds ago gives 90000, under the
            // 120000 limit, so no refresh starts.
            difference = oldDate.getTime() - currentDate.getTime();
            Log.e("Difference", String.valueOf(difference));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // creating connection detector class instance
        Internetcheck cd = new Internetcheck(getContext());
        // get Internet status
        boolean isInternetPresent = cd.isOnline();
        // refresh only if the last sync is older than two minutes
        if (isInternetPresent && difference > 60000L * 2) {
            // Internet Connection is Present
            // make HTTP requests
            getdata = (getdata) new getdata().execute();
        }
        // A push-notification open forces a sync whatever the elapsed time; if the time check also
        // passed, two tasks run and getdata keeps the second.
        if (pushnoti.equals("pushnoti") && isInternetPresent) {
            getdata = (getdata) new getdata().execute();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Reads the academic year and class id from preferences, queries rows matching type, model,
     * user, this class or class 0, and the chosen month, newest timestamp first, then rebinds the
     * list. Called from onViewCreated and after every sync.
     */
    private void display() {


        SharedPreferences sp = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        SharedPreferences yearPreferences = getActivity().getSharedPreferences("acadamicyear", Context.MODE_PRIVATE);
        acdyear = yearPreferences.getString("acamadic", "0");
        // The stored academic year must be numeric or valueOf throws; the default "0" lets every
        // row year pass the check below.
        Integer aca_year = Integer.valueOf(acdyear);
        classid = sp.getString("classid", "");
        dataBase = db.getWritableDatabase();
        // strftime yields a zero-padded month, so mmonth must have two digits: "3" would never
        // match "03", which is why onCreate formats it with %02d.
        Cursor cursor = dataBase.rawQuery("SELECT * FROM wmupdates" + " WHERE type = ? and funiq = ? " + "and ( classid = ? OR classid = 0 ) " + "and username = ? " + "and strftime('%Y-%m', date) = ? " + "ORDER BY timestamp DESC",
                new String[]{String.valueOf(type), String.valueOf(model), String.valueOf(classid), String.valueOf(un), myear + "-" + mmonth});

        schedule_list = new ArrayList<>();
        schedule_list.clear();
        // Stays 0 only when the cursor is empty, a case that skips the year check entirely.
        Integer year1 = 0;
        if (cursor.moveToFirst()) {
            // year of the last (oldest) row decides whether the list is shown
            do {
                // timestamp is overwritten each pass, so after the loop it holds the last row,
                // which the DESC order makes the oldest.
                timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                String[] separated = timestamp.split("-");
                // The text before the first "-" is read as the year; with academic year N, an
                // oldest row from N-1 hides the whole month even if newer rows qualify.
                year1 = Integer.valueOf(separated[0]);
            } while (cursor.moveToNext());

            if (year1 >= aca_year) {
                // Rewinds the cursor, which the year loop above left past its end.
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(TAG_SCONTENT, cursor.getString(cursor.getColumnIndex("title")));
                        map.put(TAG_SFILE, cursor.getString(cursor.getColumnIndex("file")));
                        map.put(TAG_FILESIZE, cursor.getString(cursor.getColumnIndex("filesize")));

                        schedule_list.add(map);


                    } while (cursor.moveToNext());
                }
            }
            // Covers the case where rows exist but the academic-year check filtered them all out.
            if (schedule_list.isEmpty()) {
                datanotavailable.setVisibility(View.VISIBLE);
            } else {
                datanotavailable.setVisibility(View.GONE);
            }

            // The adapter and its click listener are rebuilt on each call that finds rows, so a
            // sync rebinds the list to fresh data.
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new UpdateListAdapter(getContext(), schedule_list);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // pos in both callbacks is the full file URL that getdata built from the server link
            // prefix plus the file path.
            mAdapter.SetOnItemClickListener(new UpdateListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(String pos, int publication) {
                    // creating connection detector class instance
                    Internetcheck cd = new Internetcheck(getContext());
                    // get Internet status
                    boolean isInternetPresent = cd.isOnline();
                    if (isInternetPresent) {
                        // The last path segment is the file name, so a URL ending in /docs/a.png
                        // gives "a.png" and the filetype "imagefile".
                        String[] parts = pos.split("/");
                        Bundle bundle = new Bundle();
                        Fragment fragment = null;
                        // Decide what to do based on the file extension
                        filename = parts[parts.length - 1];
                        // The match is case-sensitive over two spellings, so a name ending "Jpg"
                        // falls through to "noimage".
                        if ((filename.endsWith("jpeg")) || (filename.endsWith("jpg")) || (filename.endsWith("png")) || (filename.endsWith("JPG")) || (filename.endsWith("PNG")) || (filename.endsWith("JPEG"))) {
                            bundle.putString("filetype", "imagefile");
                        } else {
                            bundle.putString("filetype", "noimage");
                        }
                        fragment = new FragmentWebview();

                        bundle.putString("link", pos);
                        fragment.setArguments(bundle);
                        // The visible fragment tagged TAG_FRAGMENT is hidden and the webview is
                        // added under the same tag; the back stack entry restores the hidden list
                        // on back.
                        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.hide(fragmentManager.findFragmentByTag("TAG_FRAGMENT"));
                        fragmentTransaction.add(R.id.container_body, fragment, "TAG_FRAGMENT");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.commit();

                    } else {
                        // Internet connection is not present
                        Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void ondownloadItemClick(String pos, int publication) {
                    String[] parts = pos.split("/");
                    // filename is a field rather than a local because DownloadFile writes its
                    // output under this same name.
                    filename = parts[parts.length - 1];
                    sdCard = Environment.getExternalStorageDirectory();
                    File[] fileList;
                    fileList = ContextCompat.getExternalFilesDirs(getContext(), Environment.DIRECTORY_DOWNLOADS);
                    // This path, <external storage>/<sdirname>/<foldername>/<filename>, matches
                    // where DownloadFile writes, so a finished download is found here on the next
                    // tap.
                    String sPath = sdCard.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + foldername + "/" + filename;
                    directory = new File(sPath);
                    // The authority must match a FileProvider declared for the app, and
                    // getUriForFile throws IllegalArgumentException if the path is outside the
                    // provider's configured roots.
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.synera.college.provider", directory);
                    String result = directory.getAbsolutePath().toString();
                    // An existing file is opened by extension: pdf, doc or docx, or the image
                    // types; any other extension does nothing.
                    if (directory.exists()) {
                        PackageManager packageManager = getContext().getPackageManager();
                        Intent testIntent = new Intent(Intent.ACTION_VIEW);
                        if ((result.endsWith("pdf")) || (result.endsWith("PDF"))) {
                            try {
                                testIntent.setDataAndType(uri, "application/pdf");
                                testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                testIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The chooser lets the user pick a viewer; when none can handle
                                // the type, ActivityNotFoundException is caught and a toast is
                                // shown.
                                Intent intent1 = Intent.createChooser(testIntent, "Open With");
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity().getApplicationContext(), "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
                            }
                        } else if ((result.endsWith("docx")) || (result.endsWith("doc"))) {
                            try {
                                testIntent.setDataAndType(uri, "application/msword");
                                testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                testIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent intent1 = Intent.createChooser(testIntent, "Open With");
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity().getApplicationContext(), "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
                            }
                        } else if ((result.endsWith("jpeg")) || (result.endsWith("jpg")) || (result.endsWith("png")) || (result.endsWith("JPG")) || (result.endsWith("PNG")) || (result.endsWith("JPEG"))) {
                            try {
                                testIntent.setDataAndType(uri, "image/*");
                                testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                testIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent intent1 = Intent.createChooser(testIntent, "Open With");
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity().getApplicationContext(), "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // creating connection detector class instance
                        Internetcheck cd = new Internetcheck(getContext());
                        // get Internet status
                        boolean isInternetPresent = cd.isOnline();
                        // With no local copy the file is downloaded when online, and the next tap
                        // then finds it and opens it.
                        if (isInternetPresent) {
                            new DownloadFile().execute(pos);
                        } else {
                            // Internet connection is not present
                            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        if (schedule_list.isEmpty()) {
            datanotavailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        try {
            // findItem returns null when an item is not in the menu, and the resulting exception
            // is caught and logged instead of stopping menu creation.
            MenuItem item = menu.findItem(R.id.changepassword);
            MenuItem item1 = menu.findItem(R.id.notification1);
            item1.setVisible(false);
            item.setVisible(false);

            super.onCreateOptionsMenu(menu, inflater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one URL to external storage with a horizontal progress dialog; the returned
     * message is shown as a toast when it finishes.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        String fileName;

        private boolean isDownloaded;
        private ProgressDialog progressDialog;
        File dir, file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Downloading please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... f_url) {

            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // input stream to read file
                InputStream input = new BufferedInputStream(url.openStream(), 10912);
                // fileName is parsed from the URL text after the last slash, while the output
                // below is named by the outer filename field.
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());

                // Under <storage>/<sdirname>/<foldername>, where the click handler looks for it.
                dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.sdirname) + "/" + foldername);
                // The folder is created with mkdirs on first use, including any missing parent
                // folders.
                if (dir.exists() && dir.isDirectory()) {
                    file = new File(dir, filename);
                } else {
                    File sdCard = Environment.getExternalStorageDirectory();
                    File dir = new File(sdCard.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + foldername + "/");
                    dir.mkdirs();// It will create folder with folder name as foldername
                    file = new File(dir, filename);
                }
                // Output stream to write file
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                // Reads up to 1024 bytes per pass; percent is total*100/length, so 512000 of
                // 1024000 bytes gives 50, and total is a long, so the product cannot overflow int.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    Log.d("ContentValues", "Progress: " + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);


                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Returned only after the whole stream is written and both streams are closed.
                return "Download Completed";
            } catch (Exception e) {
                // A partial file would later be opened as if complete.
                if (file != null) file.delete();

                Log.e("Error: ", e.getMessage());
            }

            // Any exception leads here, and the message is shown as the toast in onPostExecute.
            return "Something went wrong,try after Some time";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();
            // Shows either the completion or the failure message returned by doInBackground.
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Background Async Task to load updates by making HTTP Request
     */
    private class getdata extends AsyncTask<Void, Void, Void> {

        /**
         * Before starting background thread show the progress bar
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress bar can be shown here.
            super.onPreExecute();
            google_progress.setVisibility(View.VISIBLE);
        }

        /**
         * getting all updates from url
         */
        @Override
        protected Void doInBackground(Void... params) {

            // The timestamp the database returns for this model, type and user is sent with the
            // request below.
            String timestamp = db.SingleUpdategettimestamp(model, type, un);
            // Building Parameters
            List<NameValuePair> params1 = new ArrayList<>();
            params1.add(new BasicNameValuePair("r", "api/list"));
            params1.add(new BasicNameValuePair("model", model));
            params1.add(new BasicNameValuePair("type", type));
            params1.add(new BasicNameValuePair("username", un));
            params1.add(new BasicNameValuePair("timestamp", timestamp));
            // Sends r=api/list with the model, type, user name and timestamp as a GET to
            // AllChanges.Url; a null result skips all processing.
            JSONObject jsonstring = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params1);

            if (jsonstring != null) {
                // Any exception while parsing or writing stops the loop and is swallowed, so items
                // handled before the failure stay saved and the rest are skipped.
                try {
                    // The link prefix is joined to each item's file path to form the full URL
                    // stored in the file column and later opened or downloaded.
                    String linktomedia = jsonstring.getString("link");
                    JSONArray updates = jsonstring.getJSONArray("api");
                    // looping through all updates
                    if (updates.length() > 0) {
                        for (int i = 0; i < updates.length(); i++) {
                            JSONObject c = updates.getJSONObject(i);

                            // Storing each json item in variable
                            String sno = c.optString("id");
                            String sdate = c.optString("date");
                            String stitle = c.optString("title");
                            String sfile = linktomedia + c.optString("file");
                            String filesize = c.optString("size");
                            String School_Id = c.optString("School_Id");
                            String Status = c.optString("Status");
                            String ddclassid = c.optString("classid");
                            String timestamp1 = c.optString("timestamp");

                            // A non-zero p means the item is already stored locally; Status "0"
                            // deletes it and its notification row, and any other status refreshes
                            // the notification row.
                            int p = db.getSQWMUpdates(sno, model, un);
                            if (p != 0) {
                                if (Status.equals("0")) {// delete
                                    db.deleteUpdates(new SQWMUpdates(sno, model, un));
                                    db.deletet20Notification(sno, model);
                                } else {
                                    //check already in table
                                    int p1;
                                    // If getSingle20Notification throws, a fresh notification row
                                    // is inserted and p1 is set to 2, so neither update below
                                    // runs.
                                    try {
                                        p1 = db.getSingle20Notification(sno, model);
                                    } catch (Exception e) {
                                        db.t20Notification(sno, type, Status, timestamp1, "0", model, stitle, sdate, sfile, School_Id, un, ddclassid);
                                        p1 = 2;
                                    }
                                    // The fifth argument is written as "1" when the lookup
                                    // returned 1 and "0" when it returned 0, carrying the stored
                                    // value forward.
                                    if (p1 == 1) {
                                        db.updatet20Notification(sno, type, Status, timestamp1, "1", model, stitle, sdate, sfile, School_Id, un, ddclassid);
                                    } else if (p1 == 0) {
                                        db.updatet20Notification(sno, type, Status, timestamp1, "0", model, stitle, sdate, sfile, School_Id, un, ddclassid);
                                    }
                                    // Creating update Class Object
                                    if (Status.equals("1")) {
                                        SQWMUpdates update = new SQWMUpdates(sno, sdate, stitle, sfile, filesize, model, type, Status, timestamp1, un, ddclassid);
                                        // Updating the update in DB
                                        db.updateSQWMUpdates(update);
                                    }
                                }
                            } else {
                                // Unknown items are inserted, with a notification row, only when
                                // Status is "1"; other statuses for unseen ids are ignored.
                                if (Status.equals("1")) {
                                    db.t20Notification(sno, type, Status, timestamp1, "0", model, stitle, sdate, sfile, School_Id, un, ddclassid);
                                    SQWMUpdates update = new SQWMUpdates(sno, sdate, stitle, sfile, filesize, model, type, Status, timestamp1, un, ddclassid);
                                    // Adding the update into DB
                                    db.addSQWMUpdates(update);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
            // AsyncTask with a Void result returns null; all output goes to the database.
            return null;
        }

        /**
         * After completing background task hide the progress bar
         **/
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, even when the request returned null.
            google_progress.setVisibility(View.GONE);
            try {

                // The sync time is stored whatever the request result, so the two-minute check in
                // onViewCreated counts from the last attempt.
                String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
                Context context1 = getActivity().getApplicationContext();
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The key depends on model and matches the one onCreate reads into newsletter for
                // the same list.
                if (model.equals("newsletter")) {
                    editor.putString("newsletter", currentTimeStamp);
                }
                if (model.equals("weaklyupdates")) {
                    editor.putString("updates", currentTimeStamp);
                }
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Re-queries the database so the synced rows appear; exceptions, such as those
                // raised once the fragment's view is gone, are logged instead of thrown.
                display();
            } catch (Exception e) {
                // show error message
                Log.e("Back Error", "" + e);
            }
        }
    }
}
