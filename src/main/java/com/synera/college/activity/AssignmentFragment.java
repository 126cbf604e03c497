/*
 * Lists assignments for one scope (school, class or individual, chosen by the "pos" argument) from
 * the local assignment table. When online, it first refreshes that table if the scope's last sync
 * is over two minutes old. onCreate makes the sync decision and starts GetdataAsyncTask, which
 * reports back through processFinish. onActivityCreated shows cached rows at once through
 * display(). processFinish calls display() again on result "1" or "2". On "2" it also stores the
 * current time as the scope's last sync in the "Timestamp" preferences, which onCreate reads on
 * the next open. Tapping a row opens FragmentAssignmentDetails above the list.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.AssignmentAdapter;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AssignmentFragment extends Fragment implements AsyncResponse{

    GoogleProgressBar google_progress;
    Cursor mCursor;
    String acdyear,tmstpyear,timestamp,classid,time,assignment;
    int pos;
    String model,utype,type;

    JSONParserforMap jsonParser = new JSONParserforMap();
    /**
     * Static, so all instances share it. display() replaces it, and the click handler indexes into
     * it by adapter position, so it must stay the list the adapter holds.
     */
    public static ArrayList<HashMap<String,String>> assignments;

    //Keys of the assignment maps
    public static String ID = "Id";
    public static String TITLE = "Title";
    public static String DESCRIPTION = "Description";
    public static String DATE = "Date";
    public static String TYPE = "Type";
    public static String DUEDATE = "Duedate";
    public static String FILE = "File";
    public static String ADDEDBY = "Addedby";
    public static String STATUS = "Status";

    DatabaseHandler db;
    private SQLiteDatabase dataBase;

    String un;
    //RecyclerView
    RecyclerView mRecyclerView;
    private AssignmentAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    ProgressDialog pd;
    TextView datanotavailable;
    SessionManager session;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db=new DatabaseHandler(getContext());

        session = new SessionManager(getContext());
        HashMap<String, String> userDetails = session.getUserDetails();
        un = userDetails.get("name");

        // pos 1, 2 and 3 select school, class and individual scope. Each scope has its own
        // last-sync key in the "Timestamp" preferences.
        pos = getArguments().getInt("pos",0);
        // The current time is formatted and parsed again with the same pattern as the stored sync
        // time, so both are compared at whole-second precision.
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.sql.Timestamp(System.currentTimeMillis()));

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SharedPreferences timepreferences = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);



        switch (pos) {

            case 1:

                type="School";
                utype="School";
                model="Assignment";
                // The default "" fails to parse, which leaves difference at its stale value.
                assignment = timepreferences.getString("assignschool", "");

                break;

            case 2:

                type="Class";
                utype="Class";
                model="Assignment";
                assignment = timepreferences.getString("assignclass", "");

                break;

            case 3:

                type="Individual";
                utype="Individual";
                model="Assignment";
                assignment = timepreferences.getString("assignstd", "");

                break;

        }

        // This value goes to GetdataAsyncTask along with model, utype and the user name.
        time = db.Assignmentgettimestamp(model,type,un);


        //Internetcheck
        Internetcheck internetcheck = new Internetcheck(getContext());

        // An unreadable or missing sync time counts as stale, so the first open syncs.
        long difference = Long.MAX_VALUE;
        Boolean online = internetcheck.isOnline();


        Date date1 = null;
        Date date2 = null;



        try {
            date1 = format.parse(currentDateandTime);
            date2 = format.parse(assignment);

            // Elapsed milliseconds since the last sync. A sync 150 s ago gives 150000, which is
            // above 120000, so a download starts. A sync 90 s ago gives 90000, so none starts.
            difference = date1.getTime() - date2.getTime();



            Log.e("Difference", String.valueOf(difference));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        if(online) {

            // 120000 ms is two minutes, the minimum gap between downloads for one scope.
            if(difference>120000) {

                // Kept in syncTask so onActivityCreated can show the spinner while the download runs.
                // The result comes back through processFinish.
                syncTask = (GetdataAsyncTask) new GetdataAsyncTask(AssignmentFragment.this, new DatabaseHandler(getContext()), model, utype, un, time).execute();
            }

        }
        else {

            // Offline, only a toast appears; display() still lists the cached rows.
            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout must contain datanotavailable, google_progress and recycler_view_list, which
        // are looked up after the view exists.
        View rootView = inflater.inflate(R.layout.assignment_list, container, false);


        return rootView;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);



    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        //datanotavailable
        datanotavailable = (TextView)getView().findViewById(R.id.datanotavailable);
        google_progress = (GoogleProgressBar)getView().findViewById(R.id.google_progress);

       // Cached rows are shown before any download finishes. processFinish refreshes them later.
       display();


        // syncTask is null when no download started, either offline or synced recently. The spinner
        // then stays as display() left it.
        if (google_progress != null) {
            if(syncTask!=null) {
                // The spinner shows while the task is waiting or running; display() or
                // processFinish hides it again.
                if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
                    google_progress.setVisibility(View.VISIBLE);


                }
            if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    google_progress.setVisibility(View.VISIBLE);

                }

            // Checks the task every 10 s, starting after 2 s, and stops itself once the task has
            // finished. It does not touch any views.
            final Timer myTimer = new Timer();
            myTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    if (syncTask.getStatus() == AsyncTask.Status.FINISHED) {
                        myTimer.cancel();
                    }
                }
            }, 2000, 10000);

        }
    }

    }

    /**
     * Rebuilds assignments from the database and binds it to the list. It takes rows for this scope
     * and user whose classid is the saved class or 0, newest first.
     */
    public void display(){




        // A new list on each call, so calling again after a sync does not duplicate rows.
        assignments = new ArrayList<>();
        dataBase = db.getReadableDatabase();
        SharedPreferences classpreferences = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        // With no saved class, classid is "", so only rows whose classid is 0 can match.
        classid = classpreferences.getString("classid", "");

        SharedPreferences acadamicyear = getActivity().getSharedPreferences("acadamicyear", Context.MODE_PRIVATE);
        // The default "0" means every row passes the year test when no academic year is saved.
        acdyear = acadamicyear.getString("acamadic", "0");

        Integer year=Integer.valueOf(acdyear);

        // Filters by model, scope type, class (or class 0) and user. Newest rows come first, so
        // the first row holds the latest Timestamp.
        mCursor = dataBase.rawQuery("SELECT * FROM assignment WHERE Funiq = ? and type = ? and ( classid = ? OR classid = 0 ) and Username = ? ORDER BY Timestamp DESC" , new String[]{String.valueOf(model), String.valueOf(type), classid, String.valueOf(un)});



        if(mCursor.moveToFirst()){


            //Fetch timestamp from the DB
            HashMap<String, String> map1 = new HashMap<>();

            // Only the newest row's Timestamp is checked. Its year decides whether the whole
            // result is listed.
            timestamp = mCursor.getString(mCursor.getColumnIndex("Timestamp"));



            // The part before the first dash is the year. If the newest row's year is below the
            // saved academic year, nothing is added and the empty-data text shows.
            String first = timestamp.split("-")[0];

            Integer timestampyear = Integer.valueOf(first);



            if(timestampyear>=year) {


                // The loop starts again from the first row, so that row is included.
                if(mCursor.moveToFirst()){

                    do{

                        HashMap<String, String> map = new HashMap<>();


                        map.put(ID, mCursor.getString(mCursor.getColumnIndex("Id")));
                        map.put(TITLE, mCursor.getString(mCursor.getColumnIndex("Title")));
                        map.put(DESCRIPTION, mCursor.getString(mCursor.getColumnIndex("Description")));
                        map.put(DATE, mCursor.getString(mCursor.getColumnIndex("Date")));
                        map.put(TYPE, mCursor.getString(mCursor.getColumnIndex("Type")));
                        map.put(DUEDATE, mCursor.getString(mCursor.getColumnIndex("Duedate")));
                        map.put(ADDEDBY, mCursor.getString(mCursor.getColumnIndex("Addedby")));
                        map.put(STATUS, mCursor.getString(mCursor.getColumnIndex("Status")));

                        assignments.add(map);

                    }while(mCursor.moveToNext());

                    }



                google_progress.setVisibility(View.GONE);


            }

        // An empty list shows the no-data text and hides the spinner. The list is still bound
        // below, so it shows as empty.
        if(assignments.isEmpty()){

            datanotavailable.setVisibility(View.VISIBLE);
            google_progress.setVisibility(View.GONE);

        }

        else {

            datanotavailable.setVisibility(View.GONE);

        }

            google_progress.setVisibility(View.GONE);
            mRecyclerView = (RecyclerView)getView().findViewById(R.id.recycler_view_list);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            // A new adapter is built over the current assignments list each time display() runs.
            mAdapter = new AssignmentAdapter(getContext(), assignments);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter.SetOnItemClickListener(new AssignmentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    try{

                        Bundle args = new Bundle();
                        Fragment assignmentdetailsFragment = new FragmentAssignmentDetails();

                        HashMap<String, String> map = new HashMap<>();

                        // position indexes the static list that backs the adapter, so the clicked
                        // row and the details passed on match.
                        map = assignments.get(position);
                        args.putString("Id", map.get(ID));
                        args.putString("Title", map.get(TITLE));
                        args.putString("Description", map.get(DESCRIPTION));
                        args.putString("Date", map.get(DATE));
                        args.putString("Duedate", map.get(DUEDATE));
                        args.putString("Type", map.get(TYPE));
                        args.putString("Addedby", map.get(ADDEDBY));
                        assignmentdetailsFragment.setArguments(args);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Hides the fragment registered under "TAG_FRAGMENT" and adds the details
                        // screen into container_body. The back-stack entry makes Back remove the
                        // details and show that fragment again.
                        fragmentTransaction.hide(fragmentManager.findFragmentByTag("TAG_FRAGMENT"));
                        fragmentTransaction.add(R.id.container_body, assignmentdetailsFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.commit();
                    }
                    catch (Exception e){

                    }

                }
            });

        }

        if(assignments.isEmpty()){

            datanotavailable.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Set in onCreate only when a download starts; otherwise null.
     */
    GetdataAsyncTask syncTask;

    @Override
    public void processFinish(String result) {



        // Both "1" and "2" rebuild the list from the database. Only "2" also records the sync
        // time.
        if(result.equals("1")){

            try {
                display();
                google_progress.setVisibility(View.GONE);
            }
            catch (Exception e){

            }

        }

        if(result.equals("2")){

            try {

                // Saved in the same pattern onCreate parses, so the next two-minute check can read
                // it.
                String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.sql.Timestamp(System.currentTimeMillis()));

                SharedPreferences timepreferences = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = timepreferences.edit();

                // type picks the same preference key that onCreate read for this scope.
                if (type.equals("School")){

                    editor.putString("assignschool", currentDateandTime);
                }
                if (type.equals("Class")){

                    editor.putString("assignclass", currentDateandTime);
                }
                if (type.equals("Individual")){

                    editor.putString("assignstd", currentDateandTime);
                }

                // commit writes synchronously, so the new sync time is stored before the list is
                // rebuilt.
                editor.commit();




            }
            catch (Exception e){

                e.printStackTrace();
            }

            try {
                display();
                google_progress.setVisibility(View.GONE);
            }
            catch (Exception e){

            }
        }

    }
}
