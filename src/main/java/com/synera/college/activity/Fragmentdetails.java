/*
 * Shows one timetable slot's entries for a single day, lets the user step back and forward by day,
 * and keeps a local SQLite copy in step with the server. On start it reads the session's name and
 * type and the "id" and "message" arguments. When online, the getdata task fetches changes using
 * the stored timestamp, writes them into the timetable table, then calls display(); offline,
 * display() runs at once on local data. display() queries rows for the date held in formattedDate
 * and rebinds the list, and the previous and next buttons move cal by one day before calling it
 * again.
 */
package com.synera.college.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.DetailsAdapter;
import com.synera.college.model.SQTimetable;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragmentdetails extends Fragment{

    RecyclerView mRecyclerView;
    DetailsAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView tname,datanotavailable, date,tvSubject,tvCourse;
    GoogleProgressBar googleProgressBar;
    public DatabaseHandler db;
    private android.database.sqlite.SQLiteDatabase dataBase;
    /**
     * filterid is the "id" argument; it is sent to the server under the typeofid key, passed into
     * each stored SQTimetable, and matched against the timemarkid column when reading back.
     */
    String typeofid,filterid,tablename,formattedDate,type,model;
    ArrayList<HashMap<String, String>> arraylist;
    JSONParserforMap jsonParser = new JSONParserforMap();
    getdata getdata;
    /**
     * Single calendar shared by both buttons; it starts at the current time, each click shifts it
     * cumulatively, and formattedDate is rebuilt from it as yyyy-MM-dd.
     */
    final Calendar cal = Calendar.getInstance();
    RelativeLayout previous,next,header;
    /**
     * Session "name" value; sent as the username parameter and used to filter stored rows, so each
     * user reads only rows saved under their own name.
     */
    String un;
    SessionManager session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // formattedDate starts as today and is the date filter display() uses.
        formattedDate = format1.format(cal.getTime());
        session=new SessionManager(getContext());
        HashMap<String,String>userdetail=session.getUserDetails();
        un=userdetail.get("name");
        type=userdetail.get("type");
        db = new DatabaseHandler(getContext());
        Bundle bundle = getArguments();
        // getArguments() must be non-null with "id" set; filterid selects the slot, while
        // tablename is only shown in the tname header.
        filterid=bundle.getString("id");
        tablename=bundle.getString("message");

        // model goes out as the "model" parameter, keys the timestamp lookup and stored rows, and
        // is matched against the funiq column, so all of these must agree.
        model="timetable";
        typeofid="timetbltypeid";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_details, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        tname=(TextView)getView().findViewById(R.id.tname);

        datanotavailable=(TextView)getView().findViewById(R.id.datanotavailable);
        date=(TextView)getView().findViewById(R.id.title);
        previous=(RelativeLayout) getView().findViewById(R.id.previous);
        header=(RelativeLayout)getView().findViewById(R.id.header);
        // Header and title take their colour from Timetablelist.color, read once when the view is
        // created.
        header.setBackgroundColor(Timetablelist.color);
        next=(RelativeLayout) getView().findViewById(R.id.next);
        tvSubject=(TextView)getView().findViewById(R.id.textView2);
        tvCourse=(TextView)getView().findViewById(R.id.textView3);
        date.setText(formattedDate);
        tname.setText(tablename);
        tname.setBackgroundColor(Timetablelist.color);
        db = new DatabaseHandler(getContext());
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries across month and year boundaries, so stepping back from the
                // first of a month gives the last day of the previous month. Changing the date
                // only rereads the local table; no request is made, so other days show only what
                // earlier syncs stored.
                cal.add(Calendar.DATE, -1);
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                formattedDate= format1.format(cal.getTime());
                date.setText(formattedDate);
                display();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.add(Calendar.DATE, 1);
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                formattedDate= format1.format(cal.getTime());
                date.setText(formattedDate);
                display();
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Internetcheck onlineCheckerUtility = new Internetcheck(getContext());
        // Either path runs display() once at startup: directly when offline, or from onPostExecute
        // after the sync when online.
        if(onlineCheckerUtility.isOnline()){
            // Started here, after the view exists, because onPreExecute touches googleProgressBar
            // and display() uses getView().
            getdata=(getdata) new getdata().execute();
        }
        else
        {
            display();
        }
    }
    public void display()
    {
        dataBase = db.getWritableDatabase();
        // classid comes from the "classvalidation" preferences, defaulting to ""; rows whose
        // classid is 0 match any class, so shared entries appear beside class-specific ones.
        String classid = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE).getString("classid","");
        // Every value is bound as an argument: type is the session type, funiq is model, username
        // is un, date is formattedDate and timemarkid is filterid.
        String select="SELECT * FROM "+"timetable"+" WHERE type = ? and funiq = ? and ( classid = ? OR classid = 0 )"+" and username = ? and date = ? and timemarkid = ?";
        Cursor cursor = dataBase.rawQuery(select, new String[]{String.valueOf(type), String.valueOf(model), String.valueOf(classid), String.valueOf(un), String.valueOf(formattedDate), String.valueOf(filterid)});
        arraylist = new ArrayList<HashMap<String, String>>();
        arraylist.clear();
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                // The stored column is read as "sbujectname" but handed to the adapter under the
                // key "subjectname"; the four keys put here are the ones DetailsAdapter receives.
                map.put("subjectname", cursor.getString(cursor.getColumnIndex("sbujectname")));
                map.put("course", cursor.getString(cursor.getColumnIndex("coursename")));
                map.put("startime", cursor.getString(cursor.getColumnIndex("startime")));
                map.put("endtime", cursor.getString(cursor.getColumnIndex("endtime")));
                arraylist.add(map);
            } while (cursor.moveToNext());
        }
        // The empty-state label is toggled on every call so it hides again after moving to a day
        // that has entries.
        if (arraylist.isEmpty())
        {
            datanotavailable.setVisibility(View.VISIBLE);
        }
        else
        {
            datanotavailable.setVisibility(View.GONE);
        }
        // Daycare rows are stored with blank subject and course, so those headings are hidden;
        // INVISIBLE keeps their space in the layout, and since type is fixed for the fragment they
        // are not shown again.
        if(type.equals("daycare"))
        {
            tvCourse.setVisibility(View.INVISIBLE);
            tvSubject.setVisibility(View.INVISIBLE);
        }
        // A new layout manager and adapter are built on each call, replacing the previous list
        // instead of updating it.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DetailsAdapter(getContext(), arraylist,type);
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // Hides the change-password and notification items while this fragment is shown; both must
        // exist in the menu, as findItem's result is used without a null check.
        final MenuItem item = menu.findItem(R.id.changepassword);
        final MenuItem item1 = menu.findItem(R.id.notification1);
        item1.setVisible(false);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    /**
     * Background sync of one slot: onPreExecute shows the spinner, doInBackground does the network
     * call and database writes off the main thread, and onPostExecute hides the spinner and
     * redraws through display().
     */
    private class getdata extends AsyncTask<Void, Void, Void> {
        /**
         * Before starting background thread show the progress bar
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgressBar.setVisibility(View.VISIBLE);
        }
        /**
         * Getting JSON from URL making request
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // The timestamp stored for this model, type and user is sent with the request; the
            // reply's Status values drive deletes and inserts, so it is handled as a list of
            // changes.
            String timestamp=db.SingleCirculargettimestamp(model, type,un);
            // Making a request to url and getting data
            List<NameValuePair> parametersheader = new ArrayList<NameValuePair>();
            parametersheader.add(new BasicNameValuePair("r", "api/list"));
            parametersheader.add(new BasicNameValuePair("model", model));
            parametersheader.add(new BasicNameValuePair(typeofid, filterid));
            parametersheader.add(new BasicNameValuePair("type", type));
            parametersheader.add(new BasicNameValuePair("username", un));
            parametersheader.add(new BasicNameValuePair("timestamp", timestamp));
            // makeHttpRequest returns null on any network or parse failure; then nothing is
            // written and onPostExecute still shows the cached rows.
            JSONObject jsonObject = jsonParser.makeHttpRequest(AllChanges.Url, "GET", parametersheader);
            if (jsonObject != null) {
                try {
                    JSONArray array = jsonObject.optJSONArray("api");
                    int len = array.length();
                    JSONObject mainnode1 = null;
                    String id, name, subjectname, course, classid,startTime,endtime, status,timestamp1, date;
                    // Only "preschool" and "daycare" are written; any other type leaves the
                    // database unchanged.
                    if (len > 0) {
                       if (type.equals("preschool")) {
                            for (int i = 0; i < len; i++) {
                                mainnode1 = array.getJSONObject(i);
                                id = mainnode1.optString("Id");
                                name = mainnode1.optString("Name");
                                subjectname = mainnode1.optString("SubjectName");
                                course = mainnode1.optString("CourseName");
                               classid = mainnode1.optString("ClassId");
                                startTime = mainnode1.optString("StartTime");
                                endtime= mainnode1.optString("EndTime");
                               status = mainnode1.optString("Status");
                                date = mainnode1.optString("Date");
                                timestamp1 = mainnode1.optString("Timestamp");

                                // Per row, keyed by id, model and user: an existing row with
                                // Status "0" is deleted, an existing row with any other status is
                                // overwritten, and a missing row is inserted only when Status is
                                // "1". For example, a new row arriving with Status "0" is ignored.
                                // Stored rows always get status "1".
                                int count = db.getSQTimetable(id, model,un);
                                if (count != 0) {
                                    if (status.equals("0")) {
                                        db.deleteTimetable(new SQTimetable(id, model,un));
                                    }
                                    else {
                                        //Be careful with update parameter
                                        db.updateSQTimetable(new SQTimetable(id, name, subjectname, course, startTime,endtime, filterid, date, model, type, "1", timestamp1,un,classid));
                                    }
                                }
                                else {
                                    if (status.equals("1")) {
                                        db.addSQTimetable(new SQTimetable(id, name, subjectname, course, startTime,endtime, filterid, date, model, type, "1", timestamp1,un,classid));
                                    }
                                }
                            }
                        }
                       else if (type.equals("daycare")) {
                            for (int i = 0; i < len; i++) {
                                mainnode1 = array.getJSONObject(i);
                                id = mainnode1.optString("Id");
                                name = mainnode1.optString("Name");
                                startTime = mainnode1.optString("StartTime");
                                endtime= mainnode1.optString("EndTime");
                                status = mainnode1.optString("Status");
                                date = mainnode1.optString("Date");
                                classid=mainnode1.optString("ClassId");
                                timestamp1 = mainnode1.optString("Timestamp");
                                int count = db.getSQTimetable(id, model,un);

                                if (count != 0) {
                                    if (status.equals("0"))
                                    {
                                        db.deleteTimetable(new SQTimetable(id, model,un));
                                    }
                                    else {
                                        //be careful with update parameter
                                        db.updateSQTimetable(new SQTimetable(id, name,"","",startTime,endtime, filterid,date, model, type, "1", timestamp1,un,classid));
                                    }
                                }
                                else {
                                    if (status.equals("1")) {
                                        db.addSQTimetable(new SQTimetable(id, name,"","",startTime,endtime, filterid,date, model, type, "1", timestamp1,un,classid));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop; rows handled before it stay written.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void args) {
            // Hide the progress bar after getting all data
            try
            {
                // Failures here, such as the fragment's view being gone when the task finishes,
                // are caught and logged instead of propagating.
                googleProgressBar.setVisibility(View.GONE);
                display();

            } catch (Exception e) {
                Log.e("Back Error", ""+e);
            }
        }
    }
}
