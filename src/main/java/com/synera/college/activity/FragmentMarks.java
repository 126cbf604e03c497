/*
 * Lists one exam's marks for the logged-in user, showing a local SQLite cache first and then
 * syncing it with the server. onCreate reads the user from the session and the exam id and header
 * text from the arguments. onViewCreated calls display(), which queries the timetable table and
 * binds the rows to a RecyclerView, and starts the getdata task when online. getdata sends the
 * stored timestamp, then inserts, updates or deletes cached rows from the response. Its
 * onPostExecute calls display() again, so the list reflects the synced cache. Mark rows share the
 * timetable table with other data and are told apart by the model name in the funiq column.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.MarksAdapter;
import com.synera.college.model.SQTimetable;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMarks extends Fragment {
    JSONParserforMap jsonParser = new JSONParserforMap();
    int pos;
    TextView tname;
    TextView datanotavailable;
    String tablename;
    /**
     * Rebuilt on every display() call; each map has the keys subjectname, course and marks.
     */
    ArrayList<HashMap<String, String>> arraylist;
    public DatabaseHandler db;
    ProgressDialog pd;
    private SQLiteDatabase dataBase;
    /**
     * model and typeofid are fixed in onCreate. filterid holds the exam id and is sent as the
     * examid request parameter; display() uses it as the timemarkid filter.
     */
    String model, username, type, data, typeofid, filterid;
    GoogleProgressBar googleProgressBar;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    MarksAdapter mAdapter;
    SessionManager session;
    getdata getdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        username = user.get("name");
        type = user.get("type");
        db = new DatabaseHandler(getContext());
        Bundle bundle = getArguments();
        filterid = bundle.getString("id");
        tablename = bundle.getString("message");
        pos = bundle.getInt("pos", 0);
        data = bundle.getString("data");
        model = "studentresults";
        typeofid = "examid";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_marks, container, false);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        tname = (TextView) getView().findViewById(R.id.exam);
        datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);

        tname.setText(tablename);
        // Timetablelist.color is static, so the header takes whatever colour was last stored
        // there.
        tname.setBackgroundColor(Timetablelist.color);
        db = new DatabaseHandler(getContext());
        // Cached rows appear at once, even offline; the network task only refreshes them.
        display();
        Internetcheck internetcheck = new Internetcheck(getContext());
        boolean isConnected = internetcheck.isOnline();
        if (isConnected) {
            getdata = (FragmentMarks.getdata) new getdata().execute();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Internetcheck internetcheck = new Internetcheck(getContext());
        boolean isConnected = internetcheck.isOnline();
    }

    public void display() {

        dataBase = db.getWritableDatabase();

        SharedPreferences sharedPref = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        // The saved class id, or an empty string if none is saved, limits the query to that class.
        // Rows whose classid is 0 match for any class.
        String classid = sharedPref.getString("classid", "");
        // A row must match all five filters: user type, model name in funiq, class, username, and
        // the exam id in timemarkid.
        Cursor cursorcheck = dataBase.rawQuery("SELECT * FROM timetable WHERE type = ? and funiq = ? and ( classid = ? OR classid = 0 ) and username = ? and timemarkid = ?",
                new String[]{String.valueOf(type), String.valueOf(model), String.valueOf(classid), String.valueOf(username), String.valueOf(filterid)});
        arraylist = new ArrayList<HashMap<String, String>>();

        arraylist.clear();
        if (cursorcheck.moveToFirst()) {
            do {

                HashMap<String, String> map = new HashMap<String, String>();

                // The column names are the cache schema's own: sbujectname and coursename, plus
                // startime, from which the displayed mark is read.
                map.put("subjectname", cursorcheck.getString(cursorcheck.getColumnIndex("sbujectname")));
                map.put("course", cursorcheck.getString(cursorcheck.getColumnIndex("coursename")));
                map.put("marks", cursorcheck.getString(cursorcheck.getColumnIndex("startime")));

                arraylist.add(map);
            } while (cursorcheck.moveToNext());
        }

        // An empty result, such as a first open before any sync, shows the no-data text.
        if (arraylist.isEmpty()) {
            datanotavailable.setVisibility(View.VISIBLE);
        } else {
            datanotavailable.setVisibility(View.GONE);
        }
        // recyclerView
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.markrecycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MarksAdapter(getContext(), arraylist);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both items must exist in the activity menu, because findItem returns null otherwise.
        // They stay hidden while marks are shown.
        MenuItem item = menu.findItem(R.id.changepassword);
        MenuItem notification1 = menu.findItem(R.id.notification1);
        notification1.setVisible(false);

        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private class getdata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show progress bar before download


            googleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // The last stored timestamp for this model, type and user is sent with the request,
            // together with the exam id under the examid key.
            String timestamp = db.SingleCirculargettimestamp(model, type, username);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("r", "api/list"));

            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair(typeofid, filterid));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("timestamp", timestamp));

            JSONObject json = jsonParser.makeHttpRequest(
                    AllChanges.Url, "GET", params);


            if (json != null) {


                try {
                    // If the api array is missing, marks is null and length() throws. The
                    // exception is caught below and the cache is left unchanged.
                    JSONArray marks = json.optJSONArray("api");
                    int jsonlength = marks.length();
                    if(jsonlength > 0){
                    for (int i = 0; i < jsonlength; i++) {
                        JSONObject object = marks.getJSONObject(i);


                        String MarkId = object.optString("MarkId");
                        String ExamName = object.optString("ExamName");
                        String SubjectName = object.optString("SubjectName");
                        String CourseName = object.optString("CourseName");
                        String DisplayMark = object.optString("Mark");
                        String Status = object.optString("Status");
                        String ClassId = object.optString("ClassId");
                        String ExamId = object.optString("ExamId");
                        String Timestamp = object.optString("Timestamp");

                            // What happens to each record depends on whether a cached row already
                            // has this MarkId, model and user. With no such row, the record is
                            // added only when Status is "1", so a new record with Status "0" is
                            // skipped. With a row present, Status "0" deletes it and any other
                            // status overwrites it.
                            if (db.getSQTimetable(MarkId, model, username) == 0) {


                                if (Status.equals("1")) {
                                    db.addSQTimetable(new SQTimetable(MarkId, ExamName, SubjectName, CourseName, DisplayMark, "null", ExamId, "null", model, type, "1", Timestamp, username, ClassId));

                                }
                            } else {

                                if (Status.equals("0")) {
                                    db.deleteTimetable(new SQTimetable(MarkId, model, username));

                                } else {

                                    db.updateSQTimetable(new SQTimetable(MarkId, ExamName, SubjectName, CourseName, DisplayMark, "null", ExamId, "null", model, type, "1", Timestamp, username, ClassId));
                                }
                            }


                    }}

                } catch (Exception e) {
                    // An exception on one record ends the loop. Records earlier in the response
                    // stay applied and later ones are not.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void Name) {
            try {

                googleProgressBar.setVisibility(View.GONE);
                // display() runs even when the sync failed, re-reading whatever the cache holds.
                // If the view is gone, the exception is only logged.
                display();
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }

        }
    }
}
