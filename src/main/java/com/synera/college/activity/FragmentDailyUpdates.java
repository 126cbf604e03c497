/*
 * Shows the signed-in user's daily-update notifications for one section, read from the local
 * SQLite table pdnotification and refreshed from the server. onCreate picks the section from the
 * arguments and, when online and the last sync is more than two minutes old, starts a
 * GetdataAsyncTask that reports back through processFinish. display() queries the stored rows into
 * studentList and binds them to a DaycareNotificationAdapter whose item clicks open
 * DaycareFragmentNotificationDetails. The two inner AsyncTasks call the list API, merge each
 * returned item into the database according to its status, and add active items to studentList;
 * the paging one appends a page after the adapter asks for more. studentList, mAdapter, offset and
 * the query fields set in onCreate are shared by all these paths, so onCreate must have run before
 * any of them.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.DaycareNotificationAdapter;
import com.synera.college.model.SQPDNotification;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AsyncResponse so that the GetdataAsyncTask started in onCreate can hand its result
 * string to processFinish on completion.
 */
public class FragmentDailyUpdates extends Fragment implements AsyncResponse{
    /**
     * Opened from db by display() and used for the cursor query there.
     */
    private SQLiteDatabase dataBase;
    /**
     * These keys label the row maps built in display(). The same constants also key the Bundle
     * passed to the detail fragment, so both sides must use the same strings.
     */
    public static String TITLE = "title";public static String MESSAGE = "mssage";public static String FLAG = "flag";
    public static String PDF = "pdf";public static String IMAGESIZE = "imagesize";public static String FILESIZE = "filesize";
    public static String PLACE = "place"; public static String DATE = "date";public static String STATUS = "status";
    public static String Breakfast = "breakfast"; public static String Lunch = "lunch";
    public static String Evesks = "evesks"; public static String Others = "others";public static String Naptime = "naptime";
    public static String Naptimeto = "naptime_to";  public static String Diapertime = "diapertime";public static String Diaper = "diaper";
    public static String Naptime1 = "naptime1";public static String Naptimeto1 = "naptime_to1";
    public static String Diapertime1 = "diapertime1";public static String Diaper1 = "diaper1";
    public static String Naptime2 = "naptime2";public static String Naptimeto2 = "naptime_to2";
    public static String Diapertime2 = "diapertime2"; public static String Diaper2 = "diaper2"; public static String Diapertime3="diapertime3";public static String Diaper3="diaper3";

    /**
     * Sends the GET requests for both inner download tasks and returns the parsed JSON object.
     * Both tasks skip all work when it returns null.
     */
    JSONParserforMap jsonParser = new JSONParserforMap();
    /**
     * time is the newest stored timestamp for this section and user, sent as the timestamp
     * parameter. noti is the text of the last sync time from preferences. classid is read from the
     * classvalidation preferences in display().
     */
    String time,noti,classid;
    ArrayList<HashMap<String, String>> arraylist;
    GoogleProgressBar google_progress;
    DatabaseHandler db;
    /**
     * Holds the last parsed api array; each download task overwrites it.
     */
    JSONArray apidata ;
    TextView datanotavailable;
    /**
     * Section number taken from the arguments; only the values 1, 2 and 3 set the query fields
     * below.
     */
    int pos;
    DaycareNotificationAdapter mAdapter;
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    SessionManager session;
    /**
     * Backing list of the adapter. display() refills it, Dowloadjson adds to it, and the load-more
     * path appends pages and briefly holds a null placeholder at its end.
     */
    private List<SQPDNotification> studentList;
    /**
     * model is the funiq value and the API model; type is the code matched in the type column;
     * utype is the API type and the selector for the preference key; usertype is the session's
     * account type; timestamp is read from the first row in display().
     */
    String model,usertype,utype,type,timestamp;
    protected Handler handler;
    Cursor mCursor;
    ProgressDialog pd;
    Dowloadjson task;
    Dowloadjsonload load;
    /**
     * offset is the count of real items already listed, sent with paged requests. acdyear is the
     * stored academic year as text.
     */
    String offset,acdyear;
    String un,link1="";
    /**
     * syncTask holds the background sync started in onCreate and stays null when no sync was due.
     */
    GetdataAsyncTask getdataAsyncTask2,syncTask;
    /**
     * Reads the user from the session, picks the section from the arguments and decides whether a
     * server sync is due. The list itself is drawn later by display().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handler serves the UI-thread queries and both inner download tasks; the sync task
        // below gets its own instance.
        db = new DatabaseHandler(getContext());
        session = new SessionManager(getContext());
        // The session name filters every query and request. The session type decides in
        // onCreateView whether paging is set up.
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        usertype = user.get("type");
        Bundle bundle = getArguments();
        studentList = new ArrayList<SQPDNotification>();
        handler = new Handler();

        // pos1 is kept only when it equals 6; otherwise the value under pos is used, and both
        // default to 0. For example, pos1 = 2 with pos = 3 gives 3.
        pos = bundle.getInt("pos1", 0);

        if (pos!=6) {
            pos = bundle.getInt("pos", 0);
        }
        // The current time is formatted and then parsed back with the same pattern, so both sides
        // of the difference below have whole-second precision.
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // This preferences file holds one last-sync time per section, and processFinish writes to
        // it.
        SharedPreferences pref = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);

        // Each case sets the API model, the stored type code, the API type and the last-sync key
        // to read.
        switch (pos) {
            case 1:
                type="p";
                utype="school";
                model="dailyupdates";
                noti = pref.getString("notischool", "");
                break;
            case 2:
                type="c";
                utype="class";
                model="dailyupdates";
                noti = pref.getString("noticlass", "");
                break;
            case 3:
                type="i";
                utype="student";
                model="dailyupdates";
                noti = pref.getString("notistd", "");
                break;
        }
        // Looked up from the stored rows for this model, type and user, then passed to the sync
        // task and to Dowloadjson as the timestamp.
        time = db.SingleNotificationgettimestamp(model,type,un);

        Internetcheck internetcheck = new Internetcheck(getContext());
        Boolean isOnline = internetcheck.isOnline();
        // diff1 starts as if the last sync were long ago, so when noti is empty (never synced) or
        // cannot be parsed the check below starts a fetch.
        long diff1=Long.MAX_VALUE;
        try {
            Date d1 = format.parse(currentDateTimeString);
            Date d2 = format.parse(noti);
            diff1 = d1.getTime() - d2.getTime();
            Log.e("Difference",String.valueOf(diff1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A server fetch starts only when the device is online and the last stored sync time is
        // missing or more than 2*60*1000 = 120000 ms old. For example, a sync stored 90 seconds ago gives a
        // diff of 90000, so the fetch is skipped.
        if (isOnline && diff1 > 2*60*1000 ) {
            // The task is kept in syncTask so that onActivityCreated can show the spinner while it is
            // pending or running and hide it once it has finished.
            // The task gets its own handler: its writes close the database, which would break
            // display()'s query on db meanwhile.
            syncTask = (GetdataAsyncTask) new GetdataAsyncTask(FragmentDailyUpdates.this,new DatabaseHandler(getContext()),model,utype,un,time).execute();
        }
    }

    /**
     * Inflates the list layout. When online, it fills the list from the database right away;
     * offline, drawing waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container,
                false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Shown whenever studentList ends up empty.
        datanotavailable = (TextView) view.findViewById(R.id.datanotavailable);
        google_progress = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        Internetcheck internetcheck = new Internetcheck(getContext());
        Boolean isOnline = internetcheck.isOnline();
        if(isOnline) {
            display();
            // A fresh adapter is bound here over the same studentList that display() has just
            // filled.
            mRecyclerView.setHasFixedSize(true);
            // Initialize a new instance of LinearLayoutManager
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new DaycareNotificationAdapter(getContext(), studentList,mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Load-more paging is set up only for preschool accounts.
            if (usertype.equals("preschool")) {
                mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Only the preschool notification model is paged; daily updates arrive whole.
                        if (!model.equals("preschoolnotificationnew")) return;
                        // add a null placeholder item at the bottom
                        studentList.add(null);
                        mAdapter.notifyItemInserted(studentList.size() - 1);

                        // After a 2000 ms delay, the placeholder is removed and the next page is
                        // requested.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // remove the placeholder item
                                studentList.remove(studentList.size() - 1);
                                mAdapter.notifyItemRemoved(studentList.size());
                                // offset is the number of real items now listed. With 20 items
                                // shown, the next request asks from offset "20".
                                offset = String.valueOf(studentList.size());
                                // Dowloadjsonload appends the returned page in its onPostExecute.
                                load = (Dowloadjsonload) new Dowloadjsonload().execute();

                            }
                        }, 2000);

                    }
                });
            }
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * When offline, the stored rows are drawn here. If a sync was started, the spinner then
     * follows its state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        Internetcheck internetcheck = new Internetcheck(getContext());
        Boolean isOnline = internetcheck.isOnline();
        if (!isOnline) {
            display();
        }
        // There is nothing to track when onCreate skipped the sync or the layout has no spinner.
        if (google_progress!=null && syncTask!=null) {

            // Both the pending and the running state show the spinner.
            if (syncTask.getStatus()== AsyncTask.Status.PENDING){
                google_progress.setVisibility(View.VISIBLE);
            }
            if (syncTask.getStatus()== AsyncTask.Status.RUNNING){
                google_progress.setVisibility(View.VISIBLE);
            }
            // The timer first checks after 2000 ms and then every 10000 ms, so the spinner can
            // stay up to about ten seconds after the task ends. It cancels itself once the task
            // reports FINISHED.
            final Timer myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                public void run() {
                    if (syncTask.getStatus()== AsyncTask.Status.FINISHED){
                        google_progress.setVisibility(View.GONE);
                        myTimer.cancel();
                    }
                }
            }, 2000, 10000);
        }
    }
    /**
     * Loads this section's stored rows for the current user and class, newest first, into
     * studentList. It then binds a new adapter with a click handler that opens the detail screen.
     */
    public void display(){
        arraylist = new ArrayList<HashMap<String, String>>();
        dataBase = db.getWritableDatabase();
        // A missing academic year reads as "0", which lets any row pass the year check below.
        SharedPreferences p = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        SharedPreferences acmyr = getActivity().getSharedPreferences("acadamicyear", Context.MODE_PRIVATE);
        acdyear = acmyr.getString("acamadic", "0");
        // acdyear must be numeric text, because the year check compares integers.
        int acyear = Integer.valueOf(acdyear);
        classid=p.getString("classid","");

        // Matches rows with this section's type code or suppernoti, this class or classid 0, this
        // model in funiq, and this user, ordered by timestamp so the first row is the newest.
        mCursor = dataBase.rawQuery("SELECT * FROM pdnotification WHERE ( type = ? or type = 'suppernoti' ) and ( classid = ? OR classid = 0 ) and funiq = ? and username = ? ORDER BY timestamp DESC",
                new String[]{String.valueOf(type), String.valueOf(classid), String.valueOf(model), String.valueOf(un)});
        // With no rows this block is skipped, studentList keeps whatever it held, and only the
        // empty-list check at the end runs.
        if(mCursor.moveToFirst()) {
            HashMap<String, String> map;
            map = new HashMap<String, String>();
            // Only the first row is checked. The text before its first dash is parsed as an
            // integer and compared with the academic year; a lower value leaves studentList as it
            // was.
            timestamp = mCursor.getString(mCursor.getColumnIndex("timestamp"));
            String[] parts = timestamp.split("-");
            int part1 = Integer.valueOf(parts[0]);

            if (part1 >= acyear ) {
                // The list is cleared only after the check passes, so a failed check keeps the
                // current items on screen.
                studentList.clear();
                if (mCursor.moveToFirst()) {
                    do {

                        map = new HashMap<String, String>();
                        map.put(FragmentDailyUpdates.TITLE, mCursor.getString(mCursor.getColumnIndex("title")));
                        map.put(FragmentDailyUpdates.MESSAGE, mCursor.getString(mCursor.getColumnIndex("message")));
                        // The image column is stored under the FLAG key.
                        map.put(FragmentDailyUpdates.FLAG, mCursor.getString(mCursor.getColumnIndex("image")));
                        map.put(FragmentDailyUpdates.PDF, mCursor.getString(mCursor.getColumnIndex("pdf")));
                        map.put(FragmentDailyUpdates.IMAGESIZE, mCursor.getString(mCursor.getColumnIndex("imagesize")));
                        map.put(FragmentDailyUpdates.FILESIZE, mCursor.getString(mCursor.getColumnIndex("filesize")));
                        map.put(FragmentDailyUpdates.PLACE, mCursor.getString(mCursor.getColumnIndex("place")));
                        map.put(FragmentDailyUpdates.DATE, mCursor.getString(mCursor.getColumnIndex("date")));
                        map.put(FragmentDailyUpdates.STATUS, mCursor.getString(mCursor.getColumnIndex("status")));
                        map.put(FragmentDailyUpdates.Breakfast, mCursor.getString(mCursor.getColumnIndex("breakfast")));
                        map.put(FragmentDailyUpdates.Lunch, mCursor.getString(mCursor.getColumnIndex("lunch")));
                        map.put(FragmentDailyUpdates.Evesks, mCursor.getString(mCursor.getColumnIndex("evesks")));
                        map.put(FragmentDailyUpdates.Others, mCursor.getString(mCursor.getColumnIndex("others")));
                        map.put(FragmentDailyUpdates.Naptime, mCursor.getString(mCursor.getColumnIndex("naptime")));
                        map.put(FragmentDailyUpdates.Naptimeto, mCursor.getString(mCursor.getColumnIndex("naptime_to")));
                        map.put(FragmentDailyUpdates.Diapertime, mCursor.getString(mCursor.getColumnIndex("diapertime")));
                        map.put(FragmentDailyUpdates.Diaper, mCursor.getString(mCursor.getColumnIndex("diaper")));
                        map.put(FragmentDailyUpdates.Naptime1, mCursor.getString(mCursor.getColumnIndex("naptime1")));
                        map.put(FragmentDailyUpdates.Naptimeto1, mCursor.getString(mCursor.getColumnIndex("naptime_to1")));
                        map.put(FragmentDailyUpdates.Diapertime1, mCursor.getString(mCursor.getColumnIndex("diapertime1")));
                        map.put(FragmentDailyUpdates.Diaper1, mCursor.getString(mCursor.getColumnIndex("diaper1")));
                        map.put(FragmentDailyUpdates.Naptime2, mCursor.getString(mCursor.getColumnIndex("naptime2")));
                        map.put(FragmentDailyUpdates.Naptimeto2, mCursor.getString(mCursor.getColumnIndex("naptime_to2")));
                        map.put(FragmentDailyUpdates.Diapertime2, mCursor.getString(mCursor.getColumnIndex("diapertime2")));
                        map.put(FragmentDailyUpdates.Diaper2, mCursor.getString(mCursor.getColumnIndex("diaper2")));
                        map.put(FragmentDailyUpdates.Diapertime3, mCursor.getString(mCursor.getColumnIndex("diapertime3")));
                        map.put(FragmentDailyUpdates.Diaper3, mCursor.getString(mCursor.getColumnIndex("diaper3")));

                        // Each row becomes one SQPDNotification appended in cursor order, so the
                        // list stays newest first.
                        String id1 = mCursor.getString(mCursor.getColumnIndex("id"));
                        String title1 = mCursor.getString(mCursor.getColumnIndex("title"));
                        String message1 = mCursor.getString(mCursor.getColumnIndex("message"));
                        String image1 = mCursor.getString(mCursor.getColumnIndex("image"));
                        String pdf1 = mCursor.getString(mCursor.getColumnIndex("pdf"));
                        String imgcount = mCursor.getString(mCursor.getColumnIndex("imagesize"));
                        String pdfcount = mCursor.getString(mCursor.getColumnIndex("pdf"));
                        String date1 = mCursor.getString(mCursor.getColumnIndex("date"));
                        String place = mCursor.getString(mCursor.getColumnIndex("place"));
                        String status = mCursor.getString(mCursor.getColumnIndex("status"));
                        String breakfast = mCursor.getString(mCursor.getColumnIndex("breakfast"));
                        String lunch = mCursor.getString(mCursor.getColumnIndex("lunch"));
                        String evesks = mCursor.getString(mCursor.getColumnIndex("evesks"));
                        String others = mCursor.getString(mCursor.getColumnIndex("others"));
                        String naptime = mCursor.getString(mCursor.getColumnIndex("naptime"));
                        String naptimeto = mCursor.getString(mCursor.getColumnIndex("naptime_to"));
                        String diapertime = mCursor.getString(mCursor.getColumnIndex("diapertime"));
                        String diaper = mCursor.getString(mCursor.getColumnIndex("diaper"));
                        String naptime1 = mCursor.getString(mCursor.getColumnIndex("naptime1"));
                        String naptimeto1 = mCursor.getString(mCursor.getColumnIndex("naptime_to1"));
                        String diapertime1 = mCursor.getString(mCursor.getColumnIndex("diapertime1"));
                        String diaper1 = mCursor.getString(mCursor.getColumnIndex("diaper1"));
                        String naptime2 = mCursor.getString(mCursor.getColumnIndex("naptime2"));
                        String naptimeto2 = mCursor.getString(mCursor.getColumnIndex("naptime_to2"));
                        String diapertime2 = mCursor.getString(mCursor.getColumnIndex("diapertime2"));
                        String diaper2 = mCursor.getString(mCursor.getColumnIndex("diaper2"));
                        String diapertime3 = mCursor.getString(mCursor.getColumnIndex("diapertime3"));
                        String diaper3 = mCursor.getString(mCursor.getColumnIndex("diaper3"));
                        SQPDNotification sqpdNotification = new SQPDNotification(id1, title1, message1, image1, pdf1, imgcount, pdfcount, date1, place, model, type, status, timestamp, un, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3);
                        studentList.add(sqpdNotification);
                    } while (mCursor.moveToNext());
                }

            }
            // The empty message follows the refilled list; when the year check fails, it reflects
            // the list that was kept.
            if (studentList.isEmpty()) {
                datanotavailable.setVisibility(View.VISIBLE);
            } else {
                datanotavailable.setVisibility(View.GONE);
            }

            // A new adapter is bound on every call so the view reflects the list as it now stands.
            mRecyclerView.setHasFixedSize(true);
            // Initialize a new instance of LinearLayoutManager
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new DaycareNotificationAdapter(getContext(), studentList,mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter.SetOnItemClickListener(new DaycareNotificationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Builds the detail arguments from the tapped item: its date, title, and the
                    // meal, nap and diaper fields.
                    Bundle bundle = new Bundle();
                    getActivity().getIntent().removeExtra("mid");
                    Fragment newFragment = new DaycareFragmentNotificationDetails();
                    SQPDNotification nt = studentList.get(position);

                    bundle.putString(FragmentDailyUpdates.DATE,nt.getDate());
                    bundle.putString(FragmentDailyUpdates.TITLE,nt.getTitle());
                    bundle.putString(FragmentDailyUpdates.Breakfast,nt.getBreakfast());
                    bundle.putString(FragmentDailyUpdates.Lunch,nt.getLunch());
                    bundle.putString(FragmentDailyUpdates.Evesks,nt.getEvesks());
                    bundle.putString(FragmentDailyUpdates.Others,nt.getOthers());
                    bundle.putString(FragmentDailyUpdates.Naptime,nt.getNaptime());
                    bundle.putString(FragmentDailyUpdates.Naptimeto,nt.getNaptime_to());
                    bundle.putString(FragmentDailyUpdates.Diapertime,nt.getDiapertime());
                    bundle.putString(FragmentDailyUpdates.Diaper,nt.getDiaper());
                    bundle.putString(FragmentDailyUpdates.Naptime1,nt.getNaptime1());
                    bundle.putString(FragmentDailyUpdates.Naptimeto1,nt.getNaptime_to1());
                    bundle.putString(FragmentDailyUpdates.Diapertime1,nt.getDiapertime1());
                    bundle.putString(FragmentDailyUpdates.Diaper1,nt.getDiaper1());
                    bundle.putString(FragmentDailyUpdates.Naptime2,nt.getNaptime2());
                    bundle.putString(FragmentDailyUpdates.Naptimeto2,nt.getNaptime_to2());
                    bundle.putString(FragmentDailyUpdates.Diapertime2,nt.getDiapertime2());
                    bundle.putString(FragmentDailyUpdates.Diaper2,nt.getDiaper2());
                    bundle.putString(FragmentDailyUpdates.Diapertime3,nt.getDiapertime3());
                    bundle.putString(FragmentDailyUpdates.Diaper3,nt.getDiaper3());

                    newFragment.setArguments(bundle);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // A fragment must be registered under TAG_FRAGMENT. It is hidden rather than
                    // replaced, and the back stack entry lets Back undo both the hide and the add.
                    Fragment hide = fm.findFragmentByTag("TAG_FRAGMENT");
                    ft.hide(hide);
                    ft.add(R.id.container_body,newFragment);
                    ft.addToBackStack(null);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }
            });
        }
        // Covers the no-rows case, where the block above did not run.
        if (studentList.isEmpty()) {
            datanotavailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the sync task's result. Only "1" and "0" are handled; any other value leaves the
     * stored sync time unchanged, so the next onCreate may fetch again.
     */
    @Override
    public void processFinish(String output) {
        // On "1", the list is first redrawn from the database and then the sync time is stored.
        if (output.equals("1")) {
            try {
                google_progress.setVisibility(View.GONE);
                // The fetch stored new rows: show them.
                display();
                try {
                    String currentDateTimeString1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
                    SharedPreferences pref1 = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    // The utype values "school", "class" and "student" write the key onCreate
                    // reads for them. Both "school" and "suppernoti" share "notischool".
                    if (utype.equals("school")) {
                        editor.putString("notischool", currentDateTimeString1);
                    }
                    if (utype.equals("class")) {
                        editor.putString("noticlass", currentDateTimeString1);
                    }
                    if (utype.equals("student")) {
                        editor.putString("notistd", currentDateTimeString1);
                    }
                    if (utype.equals("suppernoti")) {
                        editor.putString("notischool", currentDateTimeString1);
                    }
                    // commit writes synchronously, so the new time is saved before the next
                    // onCreate reads it.
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On "0", only the spinner is hidden and the sync time stored. The two-minute wait in
        // onCreate therefore applies after either result.
        if (output.equals("0")) {
            try {
                google_progress.setVisibility(View.GONE);
                try {
                    String currentDateTimeString1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
                    SharedPreferences pref1 = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    if (utype.equals("school")) {
                        editor.putString("notischool", currentDateTimeString1);
                    }
                    if (utype.equals("class")) {
                        editor.putString("noticlass", currentDateTimeString1);
                    }
                    if (utype.equals("student")) {
                        editor.putString("notistd", currentDateTimeString1);
                    }
                    if (utype.equals("suppernoti")) {
                        editor.putString("notischool", currentDateTimeString1);
                    }
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches this section's items using time, merges each one into the database and adds active
     * items to studentList. The spinner is shown from onPreExecute until onPostExecute.
     */
    private class Dowloadjson extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            google_progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            String Url = AllChanges.Url;
            // Making a request to url and getting response
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("r", "api/list"));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("type", utype));
            params.add(new BasicNameValuePair("username", un));
            params.add(new BasicNameValuePair("timestamp", time));
            String img_url;
            // Only the paged model sends an offset, and a null offset starts at 0.
            if (model.equals("preschoolnotificationnew")){
                if (offset==null){
                    offset=String.valueOf(0);
                }
                params.add(new BasicNameValuePair("offset", offset));
            }
            // Runs on the background thread. A null result leaves both the database and the list
            // unchanged.
            JSONObject jsonObject = jsonParser.makeHttpRequest(Url, "GET", params);

            if (jsonObject != null) {
                try {
                    apidata = jsonObject.getJSONArray("api");
                    int lengthJsonArr = apidata.length();
                    // link is the base that is prefixed to the relative image and pdf names below.
                    String link = jsonObject.optString("link");

                    // looping through All api
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject c = apidata.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();

                        String id = c.optString("mid");
                        String title = c.optString("title");
                        String message = c.optString("message");
                        // A classid of "" or "null" is stored as 0, so such items match the
                        // classid = 0 clause in display().
                        String classid = c.optString("classid");
                        if (classid == null){
                            classid = "0";
                        }
                        if (classid.equals("")){
                            classid = "0";
                        }
                        if (classid != null && classid.equals("null")){
                            classid = "0";
                        }
                        // Names other than "null" become full paths. With base L, an image a.jpg
                        // is stored as La.jpg and a pdf b.pdf as Lpdf/b.pdf.
                        String image = c.optString("image");
                        if (!image.equals("null")) {
                            image = link + image;
                        }
                        String pdf1 = c.optString("pdf");
                        if (!pdf1.equals("null")) {
                            pdf1 = link + "pdf/" + pdf1;
                        }
                        String imagesize = c.optString("imagesize");
                        String pdfsize = c.optString("pdfsize");

                        // Every branch leaves img_url equal to the message text, so sub_title1 is
                        // the message.
                        if (!image.equals("null")) {
                            img_url = message+"";
                        } else {
                            img_url = message+"";
                        }
                        if (!pdf1.equals("null")) {
                            img_url = img_url+"";
                        } else {
                            img_url = img_url+"";
                        }
                        String sub_title1 = img_url;
                        String date = c.optString("date");
                        String place = c.optString("place");
                        // A place of "null" is stored as empty.
                        if (place.equals("null")) {
                            place = "";
                        }
                        // Dates are stored as day-month-year; a date that cannot be parsed becomes
                        // null.
                        date = dateformat(date);
                        String status = c.optString("Status");
                        String schoolheadid=c.optString("Schoolhead_Id");
                        String schoolid = c.optString("School_Id");
                        String notitype = c.optString("type");
                        // For the paged model, an item with a school-head id is filed under type
                        // p.
                        if (!schoolheadid.equals("null") && model.equals("preschoolnotificationnew")){
                            notitype ="p";
                        }
                        String times = c.optString("timestamp");
                        String breakfast = c.optString("breakfast");
                        String lunch = c.optString("lunch");
                        String evesks = c.optString("evesks");
                        String others = c.optString("others");
                        String naptime = c.optString("naptime");
                        String naptimeto = c.optString("naptime_to");
                        String diapertime = c.optString("diapertime");
                        String diaper = c.optString("diaper");
                        String naptime1 = c.optString("naptime1");
                        String naptimeto1 = c.optString("naptime_to1");
                        String diapertime1 = c.optString("diapertime1");
                        String diaper1 = c.optString("diaper1");
                        String naptime2 = c.optString("naptime2");
                        String naptimeto2 = c.optString("naptime_to2");
                        String diapertime2 = c.optString("diapertime2");
                        String diaper2 = c.optString("diaper2");
                        String diapertime3 = c.optString("diapertime3");
                        String diaper3 = c.optString("diaper3");

                        // An item with status "1" is shown. A stored copy is deleted on status "0"
                        // and updated for any other status. A new item is stored only with status
                        // "1", so an unseen item with status "0" is neither stored nor shown.
                        if (status.equals("1")) {
                            studentList.add(new SQPDNotification(id, title, sub_title1, image, pdf1, imagesize, pdfsize,date,place,model,notitype,status,times,un, classid,breakfast,lunch,evesks,others,naptime,naptimeto,diapertime,diaper,naptime1,naptimeto1,diapertime1,diaper1,naptime2,naptimeto2,diapertime2,diaper2,diapertime3,diaper3));
                        }
                        // The returned value is treated as a count: non-zero means a row with this
                        // id, model and user already exists.
                        int notificationExists = db.getSQPDNotification(id, model, un);
                        if (notificationExists != 0) {
                            if (status.equals("0")) {
                                db.deleteNotification(new SQPDNotification(id, model, un));
                                db.deletet20Notification(id, model);
                            }else {
                                db.updateSQPDNotification(new SQPDNotification(id, title, sub_title1, image, pdf1, imagesize, pdfsize, date, place, model, notitype, status, times, un, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));
                            }
                        } else {
                            if (status.equals("1")) {
                                db.addSQPDNotification(new SQPDNotification(id, title, sub_title1, image, pdf1, imagesize, pdfsize, date, place, model, notitype, status, times, un, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));
                            }
                        }
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When the list is still empty after the fetch, the stored rows are drawn instead.
            google_progress.setVisibility(View.GONE);
            if (studentList.isEmpty()){
                display();
            }

        }

    }
    /**
     * Rewrites a yyyy-MM-dd date as d-M-yyyy without leading zeros, so month 06 and day 05 become
     * 5-6 followed by the year. Any failure, including null input, is caught and returns null.
     */
    public String dateformat(String oldstring){
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat sdf2;
            sdf2 = new SimpleDateFormat("d-M-yyyy");
            String newstring = sdf2.format(sdf1.parse(oldstring));
            return newstring;
        }catch (Exception e){}
        return null;
    }

    /**
     * Fetches one page starting at offset and merges each item into the database like Dowloadjson.
     * Active items are collected in page and handed to the UI thread when the task finishes.
     */
    private class Dowloadjsonload extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and read only in onPostExecute, so studentList changes
         * only on the UI thread.
         */
        ArrayList<SQPDNotification> page = new ArrayList<SQPDNotification>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            String Url = AllChanges.Url;
            // Making a request to url and getting response
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("r", "api/list"));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("type", utype));
            params.add(new BasicNameValuePair("username", un));
            // Unlike Dowloadjson, this request sends an empty timestamp and relies on offset to
            // choose the page.
            params.add(new BasicNameValuePair("timestamp", ""));
            String img_url;
            if (model.equals("preschoolnotificationnew")){
                if (offset==null){
                    offset=String.valueOf(0);
                }
                params.add(new BasicNameValuePair("offset", offset));
            }
            JSONObject jsonObject = jsonParser.makeHttpRequest(Url, "GET", params);

            if (jsonObject != null) {
                try {
                    // Parsing matches Dowloadjson, except that active items go to page instead of
                    // studentList.
                    apidata = jsonObject.getJSONArray("api");
                    int lengthJsonArr = apidata.length();
                    String link = jsonObject.optString("link");

                    // looping through All api
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject c = apidata.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();

                        String id = c.optString("mid");
                        String title = c.optString("title");
                        String message = c.optString("message");
                        String classid = c.optString("classid");
                        if (classid == null){
                            classid = "0";
                        }
                        if (classid.equals("")){
                            classid = "0";
                        }
                        if (classid != null && classid.equals("null")){
                            classid = "0";
                        }
                        String image = c.optString("image");
                        if (!image.equals("null")) {
                            image = link + image;
                        }
                        String pdf1 = c.optString("pdf");
                        if (!pdf1.equals("null")) {
                            pdf1 = link + "pdf/" + pdf1;
                        }
                        String imagesize = c.optString("imagesize");
                        String pdfsize = c.optString("pdfsize");

                        if (!image.equals("null")) {
                            img_url = message+"";
                        } else {
                            img_url = message+"";
                        }
                        if (!pdf1.equals("null")) {
                            img_url = img_url+"";
                        } else {
                            img_url = img_url+"";
                        }
                        String sub_title1 = img_url;
                        String date = c.optString("date");
                        String place = c.optString("place");
                        if (place.equals("null")) {
                            place = "";
                        }
                        date = dateformat(date);
                        String status = c.optString("Status");
                        String schoolheadid=c.optString("Schoolhead_Id");
                        String schoolid = c.optString("School_Id");
                        String notitype = c.optString("type");
                        if (!schoolheadid.equals("null") && model.equals("preschoolnotification")){
                            notitype ="p";
                        }
                        String times = c.optString("timestamp");
                        String breakfast = c.optString("breakfast");
                        String lunch = c.optString("lunch");
                        String evesks = c.optString("evesks");
                        String others = c.optString("others");
                        String naptime = c.optString("naptime");
                        String naptimeto = c.optString("naptime_to");
                        String diapertime = c.optString("diapertime");
                        String diaper = c.optString("diaper");
                        String naptime1 = c.optString("naptime1");
                        String naptimeto1 = c.optString("naptime_to1");
                        String diapertime1 = c.optString("diapertime1");
                        String diaper1 = c.optString("diaper1");
                        String naptime2 = c.optString("naptime2");
                        String naptimeto2 = c.optString("naptime_to2");
                        String diapertime2 = c.optString("diapertime2");
                        String diaper2 = c.optString("diaper2");
                        String diapertime3 = c.optString("diapertime3");
                        String diaper3 = c.optString("diaper3");

                        // Same merge rules as Dowloadjson: a stored copy is deleted on status "0"
                        // and updated otherwise, and a new item is added only with status "1".
                        int notificationExists = db.getSQPDNotification(id, model, un);
                        if (notificationExists != 0) {
                            if (status.equals("0")) {
                                db.deleteNotification(new SQPDNotification(id, model, un));
                                db.deletet20Notification(id, model);
                            }else {
                                db.updateSQPDNotification(new SQPDNotification(id, title, sub_title1, image, pdf1, imagesize, pdfsize, date, place, model, notitype, status, times, un, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));
                            }
                        } else {
                            if (status.equals("1")) {
                                db.addSQPDNotification(new SQPDNotification(id, title, sub_title1, image, pdf1, imagesize, pdfsize, date, place, model, notitype, status, times, un, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));
                            }
                        }if (status.equals("1")) {
                            page.add(new SQPDNotification(id, title, sub_title1, image, pdf1, imagesize, pdfsize,date,place,model,notitype,status,times,un, classid,breakfast,lunch,evesks,others,naptime,naptimeto,diapertime,diaper,naptime1,naptimeto1,diapertime1,diaper1,naptime2,naptimeto2,diapertime2,diaper2,diapertime3,diaper3));
                        }
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread after the whole page has been processed, once per
            // load-more request. The page's rows join the list here, where it may be laid out.
            studentList.addAll(page);
            // The inserted range starts at the old end of the list. With 20 items and a page of 5,
            // positions 20 to 24 are announced.
            mAdapter.notifyItemRangeInserted(studentList.size() - page.size(), page.size());
            mAdapter.setLoaded();
        }

    }
}
