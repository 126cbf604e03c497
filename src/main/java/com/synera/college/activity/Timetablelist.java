/*
 * Lists timetable or exam entries for the signed-in user from the local circular table, and
 * refreshes them from the server in the background. onCreate picks the model from the pos
 * argument. It starts a GetdataAsyncTask only when the device is online and the last saved sync
 * time is over two minutes old. onViewCreated shows cached rows at once through display.
 * processFinish, the task's callback, saves the sync time and redraws the list when the result is
 * "1". Tapping a row opens a detail or marks fragment, passing the row's id and message.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.TimetableAdapter;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements AsyncResponse so the sync task can report back through processFinish.
 */
public class Timetablelist extends Fragment implements AsyncResponse {

    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    SessionManager session;
    GetdataAsyncTask syncTask;
    public DatabaseHandler db;
    TextView datanotavailable;
    ProgressDialog pd;
    private SQLiteDatabase dataBase;
    /**
     * Static, so the value from the most recently created instance is the one seen everywhere.
     */
    public static int color;
    /**
     * 1 selects timetable entries and opens Fragmentdetails on tap; 2 selects exam entries and
     * opens FragmentMarks.
     */
    int pos;
    ArrayList<HashMap<String, String>> arraylist;
    String username, type, model,timestamp, acdyear;
    String result, result1;
    JSONParserforMap jsonParser = new JSONParserforMap();
    GoogleProgressBar googleProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session=new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        username=user.get("name");
        type=user.get("type");
        Bundle bundle= getArguments();
        // An arguments bundle is required; without one, getInt is called on null.
        color = bundle.getInt("color", R.color.colorPrimary);
        pos = bundle.getInt("pos", 0);
        // Any pos other than 1 or 2 leaves model null.
        switch (pos) {
            case 1:
                model = "timetabletype";
                break;
            case 2:
                model = "examtype";
                break;
        }
        db=new DatabaseHandler(getContext());
        // The last stored timestamp for this model, type and user is handed to the sync task.
        String lastupdate=db.SingleCirculargettimestamp(model,type,username);


        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferences prefs = getActivity().getSharedPreferences("Timestamp", Activity.MODE_PRIVATE);
        // The key is the same for both pos values, so a sync of timetables also holds off an exam
        // sync for two minutes, and the reverse.
        String restoredText = prefs.getString("marks", "");
        // An unreadable or missing sync time counts as stale, so the first open syncs.
        long difference = Long.MAX_VALUE;
        try {
            Date timestampDate=format.parse(timestamp);
            Date prefstimestampDate=format.parse(restoredText);
            // Elapsed milliseconds since the saved time. For example, 90 s gives 90000, which is
            // not above 120000, so no sync; 121 s gives 121000, which starts one.
            difference = timestampDate.getTime() - prefstimestampDate.getTime();
            Log.e("Difference", String.valueOf(difference));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Internetcheck internetcheck=new Internetcheck(getContext());
        if (internetcheck.isOnline()) {
            if (difference > (2 * 60 * 1000)) {
                // When no sync starts, syncTask stays null, and onViewCreated then skips the
                // progress bar handling.
                syncTask = (GetdataAsyncTask) new GetdataAsyncTask(Timetablelist.this, new DatabaseHandler(getContext()),model,type,username,lastupdate).execute();
            }
        }
        else{
            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getView() is valid here because onCreateView has already returned the inflated layout.
        datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);
        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        // Cached rows are shown before the sync state is checked, so the user sees stored data at
        // once.
        display();
        if (googleProgressBar != null) {
            if (syncTask != null) {
                // The progress bar is shown while the task is pending or running; processFinish,
                // or display on an empty list, hides it.
                if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
                    googleProgressBar.setVisibility(View.VISIBLE);
                }
                if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    googleProgressBar.setVisibility(View.VISIBLE);
                }
                // Polls the task every 10 s, starting after 2 s, and cancels its own timer once
                // the task has finished.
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

    public void display()
    {
        SharedPreferences sp = getActivity().getSharedPreferences("acadamicyear", Activity.MODE_PRIVATE);
        // The academic year defaults to "0"; Integer.valueOf throws on text that is not a number.
        acdyear=sp.getString("acamadic","0");
        Integer acdyear1=Integer.valueOf(acdyear);
        dataBase = db.getWritableDatabase();
        // The funiq column holds the model, so one table serves both timetable and exam entries.
        Cursor localCursor = dataBase.rawQuery("SELECT * FROM circular WHERE type = ? and funiq = ? and username = ?",
                new String[]{String.valueOf(type), String.valueOf(model), String.valueOf(username)});
        arraylist=new ArrayList<>();
        Integer year1=0;
        // An empty cursor skips all list setup, and the check at the end of the method shows the
        // no-data message.
        if(localCursor.moveToFirst())
        {
            do {
                HashMap<String, String> map = new HashMap<>();
                timestamp=localCursor.getString(localCursor.getColumnIndex("timestamp"));
                // The year is the text before the first dash, so a timestamp in yyyy-MM-dd form
                // gives its year.
                String[] split=timestamp.split("-");
                year1=Integer.valueOf(split[0]);
            }
            while (localCursor.moveToNext());
            // Rows are listed only when the last row's year is not before the academic year
            if(year1 >= acdyear1 && localCursor.moveToFirst())
            {
                do {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", localCursor.getString(localCursor.getColumnIndex("id")));
                    map.put("message", localCursor.getString(localCursor.getColumnIndex("message")));
                    arraylist.add(map);
                }
                while (localCursor.moveToNext());
            }
            // Reaching here with an empty list means rows exist but failed the year test.
            if(arraylist.isEmpty()){
                datanotavailable.setVisibility(View.VISIBLE);
                googleProgressBar.setVisibility(View.GONE);
            }
            else{
                datanotavailable.setVisibility(View.GONE);
            }
            // The adapter and listener are rebuilt on every call, so a redisplay after sync
            // replaces the old list entirely.
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new TimetableAdapter(getContext(), arraylist);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            ((TimetableAdapter) mAdapter).SetOnItemClickListener(new TimetableAdapter.OnItemClickListener() {
                Fragment fragment = null;

                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    if (pos == 1) {
                        fragment = new Fragmentdetails();
                    } else {
                        fragment = new FragmentMarks();
                    }
                    HashMap<String, String> resultp = new HashMap<String, String>();
                    // The arraylist field is read at click time; display rebuilds it together with
                    // the adapter, so positions line up.
                    resultp = arraylist.get(position);
                    String id = resultp.get("id");
                    String message = resultp.get("message");
                    bundle.putString("id", id);
                    bundle.putString("message", message);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // The detail fragment replaces this one in container_body and goes on the back
                    // stack, so Back returns to the list.
                    ft.replace(R.id.container_body, fragment, "TAG_FRAGMENT");
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
        }
        // Covers the empty-cursor case, which skips the block above.
        if(arraylist.isEmpty()) {
            datanotavailable.setVisibility(View.VISIBLE);
            googleProgressBar.setVisibility(View.GONE);
        }

    }
    /**
     * The sync time is saved before the result is checked, so any completed sync holds off the
     * next one for two minutes.
     */
    @Override
    public void processFinish(String result) {
        try {
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
            SharedPreferences.Editor editor1 = getActivity().getSharedPreferences("Timestamp", Activity.MODE_PRIVATE).edit();
            editor1.putString("marks", timestamp);
            editor1.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only "1" triggers a redisplay; any other result keeps the current list and leaves the
        // progress bar as it is.
        if(result.equals("1")) {
            try {
                googleProgressBar.setVisibility(View.GONE);
                display();
            } catch (Exception e) {

            }
        }
    }
    /**
     * Hides the change-password and notification items; the host activity's menu must already
     * contain both, because findItem returns null otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem changePasswordItem = menu.findItem(R.id.changepassword);
        MenuItem notificationItem = menu.findItem(R.id.notification1);
        notificationItem.setVisible(false);
        changePasswordItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
