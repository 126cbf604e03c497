/*
 * Shows the user's timetable as an expandable list grouped by timetable type. It reads from the
 * local SQLite cache and refreshes that cache from the server. onCreate starts GetData when the
 * device is online and the last sync is older than two minutes, or its saved stamp cannot be
 * parsed, or the screen was opened from a push notification; the stamp is stored under "timetable"
 * in the "Timestamp" preferences. GetData stores the type rows in the circular table and collects
 * their ids, then starts GetSubData. GetSubData fetches each type's entries into the timetable
 * table, saves the sync time and calls display(), which rebuilds the list from both tables.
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
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.synera.college.adapter.MyExpandableListViewAdapter;
import com.synera.college.model.SQCircular;
import com.synera.college.model.SQTimetable;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmectTimeTable extends Fragment {


    private SQLiteDatabase dataBase;
    SessionManager session;
    /**
     * un and type come from the session and filter every query and request; filterid holds the
     * last type id parsed by GetData.
     */
    String type, un,result1,submodel,filterid,pushnoti,timestamp;

    /**
     * Group rows for the list, one map per timetable type holding its "id" and "message" (the type
     * name) columns.
     */
    ArrayList<HashMap<String, String>> arrayListHeading = new ArrayList<>();
    /**
     * Child rows keyed by the group's message text; a group whose query finds no entries gets no
     * key here.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> hashMap = new HashMap<>();
    MyExpandableListViewAdapter adapter;
    JSONParserforMap jsonParser = new JSONParserforMap();
    ExpandableListView expandableListView;
    String time;
    /**
     * Milliseconds since the last saved sync; it stays 0 when the saved stamp cannot be parsed,
     * which the later checks treat as a recent sync.
     */
    long difference = 0;
    public  DatabaseHandler db;
    String result,acdyear;
    String model;
    int pos;
    /**
     * Static, so every instance shares the colour from the most recent arguments.
     */
    public  static  int color;
    GetData syncTask;
    TextView datanotavailable;
    GoogleProgressBar google_progress;
    /**
     * Type ids received by GetData, in reply order; GetSubData makes one request per entry.
     */
    ArrayList<String>filterIds = new ArrayList<>();
    ProgressDialog pd;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        session=new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        Bundle bundle = getArguments();
        // Falls back to the colorPrimary resource id when the arguments carry no colour.
        color = bundle.getInt("color",R.color.colorPrimary);
        // model names the server list and the funiq value of type rows in the circular table;
        // submodel does the same for entries in the timetable table.
        model = "timetabletype";
        submodel="timetable";
          // Set to "pushnoti" when opened from a notification, which forces a sync below whatever
          // the age of the last one.
          pushnoti=bundle.getString("pushnoti","");
        db = new DatabaseHandler(getContext());
        time =  db.SingleCirculargettimestamp(model,type,un);
        // Both stamps use the same pattern, so their parsed times can be subtracted.
        String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SharedPreferences prefs = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        // Empty until a sync has finished once; parsing "" then throws ParseException, and the
        // catch below starts a sync straight away.
        String restoredText = prefs.getString("timetable", "");
        try {
            Date date1 = format.parse(currentTimeStamp);
            Date date2 = format.parse(restoredText);

            // E.g. a last sync 90 seconds ago gives 90000 and no fetch, while 3 minutes ago gives
            // 180000, above the 120000 limit, so GetData runs.
            difference = date1.getTime() - date2.getTime();
            Log.e("Difference", String.valueOf(difference));
        } catch (ParseException e) {
            e.printStackTrace();
            // On this path difference stays 0, so the age check below does not start a second
            // task.
            Internetcheck internetcheck = new Internetcheck(getContext());
            if (internetcheck.isOnline())
                syncTask = (GetData) new GetData().execute(AllChanges.Url);
        }


        Internetcheck   internetcheck=new Internetcheck(getContext());
        boolean net=internetcheck.isOnline();
        if (net == true){
            // 120000 ms is two minutes; such a fetch ends in display() through GetSubData, so
            // onCreateView skips its own display for the same range.
            if (difference > 120000)
                syncTask = (GetData) new GetData().execute(AllChanges.Url);
        } else {
            Toast.makeText(getContext(),getString(R.string.interneterror),Toast.LENGTH_SHORT).show();
        }

        // A notification launch forces a fetch when online; if a task was already started above,
        // syncTask now refers to this newer one.
        if(pushnoti.equals("pushnoti")&&net == true){
            syncTask= (GetData) new GetData().execute(AllChanges.Url);
        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.timetable_layout,container,false);

        datanotavailable=(TextView)view.findViewById(R.id.datanotavailable);
        google_progress = (GoogleProgressBar) view.findViewById(R.id.google_progresstime);
        expandableListView = (ExpandableListView) view.findViewById(R.id.mainTimetablelist);

        // Online, the cache is shown now only when no age-based fetch is coming; otherwise the
        // list is first filled when GetSubData finishes. Offline, onViewCreated handles it.
        Internetcheck internetcheck=new Internetcheck(getContext());
        boolean net=internetcheck.isOnline();
        if(net==true) {
            SharedPreferences prefs = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
            String restoredText = prefs.getString("timetable", "");
            if(difference<120000) {
                display();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Internetcheck   internetcheck=new Internetcheck(getContext());
        boolean net=internetcheck.isOnline();
        // Offline there is no fetch, so the cached rows are shown at once, after the no-internet
        // toast from onCreate.
        if (net==false){
            display();
        }

        // syncTask is set only in onCreate. The spinner is shown while that fetch is queued or
        // running, and GetSubData hides it again.
        if (google_progress != null && syncTask != null) {

            if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
                google_progress.setVisibility(View.VISIBLE);
            }
            if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                google_progress.setVisibility(View.VISIBLE);
            }
    }

}

    /**
     * Clears and rebuilds both lists from the database on each call, so it can run after every
     * sync without duplicating groups. Only the newest type row's timestamp is checked. When its
     * year, the text before the first '-', is at least the saved academic year, every type row and
     * its entries are loaded; otherwise the lists stay empty and the no-data text shows.
     */
    public void display(){
        SharedPreferences preferencesclass = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        SharedPreferences preferences_acdamicyear = getActivity().getSharedPreferences("acadamicyear", Context.MODE_PRIVATE);
        // The default "0" sets no limit, since every parsed year is at least 0.
        acdyear = preferences_acdamicyear.getString("acamadic", "0");

        Integer caYear = Integer.valueOf(acdyear);
        // Entries are kept for this class or for class 0, which GetSubData stores for daycare
        // entries without a class.
        String    classid = preferencesclass.getString("classid", "");
        arrayListHeading.clear();
        hashMap.clear();

        dataBase = db.getWritableDatabase();
        // Only the type rows saved by GetData (funiq = model) for this user and user type, newest
        // first.
        Cursor cc = dataBase.rawQuery("SELECT * FROM circular WHERE type = ? and funiq = ? " +
                "and username = ? ORDER BY timestamp DESC",
                new String[]{String.valueOf(type), model, String.valueOf(un)});
        if (cc.moveToFirst()) {
            HashMap<String, String> mapHeading = new HashMap<String, String>();
            // The first row is the newest because of ORDER BY timestamp DESC.
            timestamp = cc.getString(cc.getColumnIndex("timestamp"));
            String[] timestampParts = timestamp.split("-");
            Integer timestampYear = Integer.valueOf(timestampParts[0]);
            if (timestampYear >= caYear) {
                if (cc.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<String, String>();
                        String id = cc.getString(cc.getColumnIndex("id"));
                        String name = cc.getString(cc.getColumnIndex("message"));
                        map.put("id", id);
                        map.put("message", name);
                        arrayListHeading.add(map);

                    } while (cc.moveToNext());
                }

                // Each group's entries are matched through timemarkid, which GetSubData fills with
                // the type id.
                for (int i = 0; i < arrayListHeading.size(); i++) {
                    Cursor c = dataBase.rawQuery("SELECT * FROM timetable WHERE type = ? and funiq = ? and (" +
                            " classid = ?  OR classid = 0 " +  " ) and username = ? and timemarkid = ?",
                            new String[]{String.valueOf(type), submodel, classid, String.valueOf(un),
                                    String.valueOf(arrayListHeading.get(i).get("id"))});
                    c.moveToFirst();
                    if (c.moveToFirst()) {
                        ArrayList<HashMap<String, String>> childList = new ArrayList<>();
                        do {
                            HashMap<String, String> detailMap = new HashMap<String, String>();
                            String name = c.getString(c.getColumnIndex("name"));
                            String subject = c.getString(c.getColumnIndex("sbujectname"));
                            String course = c.getString(c.getColumnIndex("coursename"));
                            String stime = c.getString(c.getColumnIndex("startime"));
                            String date = c.getString(c.getColumnIndex("date"));
                            String etime = c.getString(c.getColumnIndex("endtime"));

                            detailMap.put("name", name);
                            detailMap.put("subjectname", subject);
                            detailMap.put("course", course);
                            detailMap.put("startime", stime);
                            detailMap.put("date", date);
                            detailMap.put("endtime", etime);
                            childList.add(detailMap);
                        } while (c.moveToNext());
                        // Keyed by message, so two types with the same name share one key and the
                        // later type's entries replace the earlier one's.
                        hashMap.put(arrayListHeading.get(i).get("message"), childList);
                    }
                }
            }
            // Runs whenever a type row exists, even if the year check skipped loading; the empty
            // check below then switches back to the no-data text.
            datanotavailable.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            adapter = new MyExpandableListViewAdapter(getActivity(), arrayListHeading, hashMap, type);
            expandableListView.setAdapter(adapter);
            // The handler reads the tapped row's TextViews rather than the child map, so the
            // details show exactly what the adapter displayed.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                    TextView datetext = (TextView) view.findViewById(R.id.tvdate);
                    TextView subjecttext = (TextView) view.findViewById(R.id.tvSubject);
                    TextView nametext = (TextView) view.findViewById(R.id.tvName);
                    TextView startime = (TextView) view.findViewById(R.id.starttime);
                    TextView endtime = (TextView) view.findViewById(R.id.endtime);
                    TextView type1 = (TextView) view.findViewById(R.id.type1);
                    TextView course = (TextView) view.findViewById(R.id.course);


                    String datetext1 = datetext.getText().toString();
                    String subjecttext1 = subjecttext.getText().toString();
                    String nametext1 = nametext.getText().toString();
                    String startime1 = startime.getText().toString();
                    String endtime1 = endtime.getText().toString();
                    String course1 = course.getText().toString();
                    FragmentTimeTableDetails fragment = new FragmentTimeTableDetails();
                    Bundle args = new Bundle();
                    // Subject and course are passed only for preschool, the one type whose entries
                    // keep a course name.
                    if(type.equals("preschool")){
                        args.putString("subjectname", subjecttext1);
                        args.putString("course", course1);
                    }
                    args.putString("type",type);
                    args.putString("name", nametext1);
                    args.putString("date", datetext1);
                    args.putString("startime", startime1);
                    args.putString("endtime", endtime1);
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The list fragment is looked up by the tag "TAG_FRAGMENT". Hiding it and
                    // adding the details with a back-stack entry lets Back bring the list back
                    // with its state.
                    Fragment fragment1 = fragmentManager.findFragmentByTag("TAG_FRAGMENT");
                    fragmentTransaction.hide(fragment1);
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return true;
                }

            });
        }

        // Also covers the case with no type rows and the case where no type has matching entries;
        // the spinner is hidden here too.
        if (hashMap.isEmpty()) {
            expandableListView.setVisibility(View.GONE);
            datanotavailable.setVisibility(View.VISIBLE);
            google_progress.setVisibility(View.GONE);
        }
    }

   /**
    * First sync step: loads the list of timetable types for this user and mirrors it into the
    * circular table.
    */
   private class GetData extends AsyncTask<String, Void, String> {
        // Its own handler: the writes close the database, which display() reads meanwhile.
        DatabaseHandler db = new DatabaseHandler(getContext());


        HttpResponse httpResponse = null;
        HttpEntity httpEntity = null;
        String response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The base URL passed to execute (AllChanges.Url); the query adds the route,
                // model, user type, username and an empty timestamp.
                String api = strings[0];
                HttpClient httpClient = new DefaultHttpClient();
                List<NameValuePair> urlParameters = new ArrayList<>();
                urlParameters.add(new BasicNameValuePair("r", "api/list"));
                urlParameters.add(new BasicNameValuePair("model", model));
                urlParameters.add(new BasicNameValuePair("type", type));
                urlParameters.add(new BasicNameValuePair("username", un));
                urlParameters.add(new BasicNameValuePair("timestamp", ""));
                String modifiedURL = api + "?" + URLEncodedUtils.format(urlParameters, "utf-8");
                HttpGet httpGet = new HttpGet(modifiedURL);
                httpResponse = httpClient.execute(httpGet);
                httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);

                JSONObject jsonObject = new JSONObject(response);

                // A reply without "api" throws JSONException, caught below.
                JSONArray jsonArray = jsonObject.getJSONArray("api");
                // An existing id is deleted when Status is "0" and updated otherwise; a new id is
                // added only when Status is "1", so new rows with other statuses are not stored.
                // Every id still goes into filterIds.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    filterid = jsonobject.optString("id");
                    String name = jsonobject.optString("Name");
                    String classid = jsonobject.optString("Classid");
                    String Status = jsonobject.optString("Status");
                    String timestamp = jsonobject.optString("Timestamp");

                    filterIds.add(filterid);

                    if (db.getCircular(filterid,model,un) != 0) {

                        if (Status.equals("0")) {
                            db.deleteSQCircular(new SQCircular(filterid,model, un));
                        } else {

                            db.updateSQCircular(new SQCircular(filterid, "null", name, model, "1", type, timestamp, un, classid));
                        }
                    } else if (Status.equals("1")) {

                        db.addSQCircular(new SQCircular(filterid, "null", name, model, "1", type, timestamp, un, classid));

                    }

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returned even after a caught exception, and onPostExecute ignores it, so GetSubData
            // always runs next.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // GetSubData starts only here, once every type id has been collected into filterIds.
            new  GetSubData().execute();


        }
    }

    /**
     * Second sync step: fetches the entries of each collected type into the timetable table, then
     * records the sync time and redraws the list.
     */
    private class  GetSubData extends AsyncTask<Void, Void, Void> {
        // Its own handler: the writes close the database, which display() reads meanwhile.
        DatabaseHandler db = new DatabaseHandler(getContext());


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread and uses the spinner bound in onCreateView.
            google_progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            String time3 =  db.SingleCirculargettimestamp(submodel,type,un);

            // One blocking request per type id, in order, on this background thread.
            for (int i = 0; i < filterIds.size(); i++) {
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("r", "api/list"));
                params1.add(new BasicNameValuePair("model",submodel));
                params1.add(new BasicNameValuePair("timetbltypeid", filterIds.get(i)));
                params1.add(new BasicNameValuePair("type", type));
                params1.add(new BasicNameValuePair("username", un));
                params1.add(new BasicNameValuePair("timestamp", ""));
                JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params1);
                // A null reply from makeHttpRequest skips that type.
                if (json != null) {
                    try {
                        // optJSONArray gives null when "api" is missing or not an array; the
                        // length call then throws, and the catch below skips this type.
                        JSONArray jsonArray = json.optJSONArray("api");
                        int length = jsonArray.length();
                        if (length > 0) {
                            // Only preschool and daycare replies are stored; for other user types
                            // the requests are made but nothing is written.
                            if (type.equals("preschool")) {
                                for (int j = 0; j < length; j++) {
                                    JSONObject    jsonObject = jsonArray.getJSONObject(j);
                                    String timetableid = jsonObject.optString("Id");
                                    String name = jsonObject.optString("Name");
                                    String subjectname = jsonObject.optString("SubjectName");
                                    String coursename = jsonObject.optString("CourseName");
                                    String classId = jsonObject.optString("ClassId");
                                    String starttime = jsonObject.optString("StartTime");
                                    String endtime = jsonObject.optString("EndTime");
                                    String status = jsonObject.optString("Status");
                                    String date = jsonObject.optString("Date");
                                    String timestamp = jsonObject.optString("Timestamp");

                                    // Same rule as for types: an existing id is deleted on status
                                    // "0" and updated otherwise, and a new id is added only on
                                    // status "1". The type id goes into timemarkid, which links
                                    // the entry to its group.
                                    if (db.getSQTimetable(timetableid,submodel,un) != 0) {

                                        if (status.equals("0")) {
                                            db.deleteTimetable(new SQTimetable(timetableid,submodel, un));
                                        } else {

                                            db.updateSQTimetable(new SQTimetable(timetableid, name, subjectname, coursename, starttime, endtime, filterIds.get(i), date, submodel, type, "1", timestamp,un,classId));


                                        }
                                    } else if (status.equals("1")) {

                                        db.addSQTimetable(new SQTimetable(timetableid, name, subjectname, coursename, starttime, endtime, filterIds.get(i), date, submodel, type, "1", timestamp,un,classId));

                                    }

                                }
                            } else if (type.equals("daycare")) {
                                for (int j = 0; j < length; j++) {
                                     JSONObject   jsonObject = jsonArray.getJSONObject(j);
                                    String timetableid = jsonObject.optString("Id");
                                    String name = jsonObject.optString("Name");
                                    String subjectname = jsonObject.optString("SubjectName");
                                    String classId = jsonObject.optString("ClassId");
                                    // An empty class id becomes "0", which display() matches for
                                    // every class.
                                    if(classId.equals("")){
                                        classId = "0";
                                    }
                                    String starttime = jsonObject.optString("StartTime");
                                    String endtime = jsonObject.optString("EndTime");
                                    String status = jsonObject.optString("Status");
                                    String date = jsonObject.optString("Date");
                                    String timestamp = jsonObject.optString("Timestamp");

                                    if (db.getSQTimetable(timetableid,submodel,un) != 0) {
                                        if (status.equals("0")) {
                                            db.deleteTimetable(new SQTimetable(timetableid,submodel, un));
                                        } else {
                                            // Daycare entries store an empty course name.
                                            db.updateSQTimetable(new SQTimetable(timetableid, name, subjectname, "", starttime, endtime, filterIds.get(i), date, submodel, type, "1", timestamp,un,classId));

                                        }
                                    } else if (status.equals("1")) {

                                        db.addSQTimetable(new SQTimetable(timetableid, name, subjectname, "", starttime, endtime, filterIds.get(i), date, submodel, type, "1", timestamp,un,classId));

                                    }

                                }
                            }
                        }
                    } catch (Exception e ){
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            try {
                // Uses the same pattern that onCreate parses, and this stamp starts the next
                // two-minute window. It is saved even when the requests failed.
                String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
                SharedPreferences preferences1 = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                editor1.putString("timetable", currentTimeStamp);
                editor1.commit();
            } catch (Exception e){
                e.printStackTrace();
            }

            try {

                // Hiding the spinner and redrawing need the fragment's view; any exception here,
                // such as after the fragment has left the screen, is only logged.
                google_progress.setVisibility(View.GONE);


                display();
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }

        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the password and notification actions while this screen is shown.
        MenuItem item = menu.findItem(R.id.changepassword);
        MenuItem item2 = menu.findItem(R.id.notification1);
        item2.setVisible(false);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
