/*
 * Shows a month calendar for the class id saved in the "classvalidation" preferences, and
 * refreshes its data from the server in the background. onCreate reads the user from the session
 * and the launch arguments, then starts a GetdataAsyncTask when the last sync stored in the
 * "Timestamp" preferences is old enough, or when the screen was opened from a push notification.
 * onViewCreated finds the progress bar, and onActivityCreated draws the calendar and shows the bar
 * while that task is pending or running. When the task reports back through processFinish with
 * "1", the sync time is saved and the calendar is redrawn.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synera.college.R;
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

public class FragmentAttendance extends Fragment implements AsyncResponse {
    CalendarView cv;
    /**
     * Static, so every instance shares these values; each onCreate overwrites them from the
     * session before the sync task receives them.
     */
    public static String un, type;
    public static String model = "attendance";
    SessionManager session;
    String pushnoti, timestamp1;
    String timestamp2,month1;
    /**
     * Static like un and type, so the colour from the most recently created instance is the one
     * kept.
     */
    public static int color;
    DatabaseHandler db;
    ProgressDialog pd;
    GetdataAsyncTask syncTask;
    GoogleProgressBar googleProgressBar;
    ArrayList<HashMap<String, String>> arraylist;
    private SQLiteDatabase dataBase;
    String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        db = new DatabaseHandler(getContext());
       session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        Bundle b = getArguments();
        // getArguments() must not be null here, so callers always have to pass a Bundle; a missing
        // "color" key gives 0.
        color = b.getInt("color");
        timestamp1 = b.getString("time", "");
        pushnoti = b.getString("pushnoti", "");
        message = b.getString("message", "");

        if (!timestamp1.equals("")) {
            // Keeps the first seven characters, so for a "yyyy-MM-dd HH:mm:ss" time only the
            // "yyyy-MM" part remains; processFinish uses it to highlight that month. With no time
            // passed it stays null.
            timestamp2 = timestamp1.substring(0, 7);
              month1= timestamp1.substring(5, 6);
        }

        // The value read from the local database for this model, type and user is handed to the
        // sync task unchanged.
        String timestamp = db.SingleCirculargettimestamp(model, type, un);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Timestamp(System.currentTimeMillis()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays at its maximum when no sync time can be read, so the first open syncs.
        long difference = Long.MAX_VALUE;
        SharedPreferences preferences = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        // This is empty before the first successful sync. Parsing then fails.
        String lastSync = preferences.getString("attendance", "");

        // Both strings use the same pattern, so the difference is in milliseconds; a bad stored
        // string skips straight to the catch and keeps the maximum.
        try {
            Date d1 = dateFormat.parse(currentDateandTime);
            Date d2 = dateFormat.parse(lastSync);
            difference = d1.getTime() - d2.getTime();
            Log.e("Difference", String.valueOf(difference));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Internetcheck internetcheck = new Internetcheck(getContext());
        boolean net = internetcheck.isOnline();
        //Common Task is Executed from here or else for check App open from push notification
        if (message.equals(""))
        {
            if (net)
            {
                // 120000 ms is two minutes: a last sync at 10:00:00 with the time now 10:01:30
                // gives 90000, so no task starts and the calendar shows local data only.
                if (difference>120000) {
                    syncTask = (GetdataAsyncTask) new GetdataAsyncTask(this, new DatabaseHandler(getContext()), model, type, un, timestamp).execute();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
            }
        }
        // A push-notification launch syncs whatever the age of the last sync, but only when
        // online, and no offline toast is shown on this path.
        if (pushnoti.equals("pushnoti"))
        {
            if (net)
            {
                syncTask = (GetdataAsyncTask) new GetdataAsyncTask(this, new DatabaseHandler(getContext()), model, type, un, timestamp).execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentattendance, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        display();

        // The bar is shown only when onCreate started a task that has not finished yet;
        // processFinish hides it again on success.
        if (googleProgressBar != null) {
            if (syncTask != null) {
                if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
                    googleProgressBar.setVisibility(View.VISIBLE);
                }
                if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    googleProgressBar.setVisibility(View.VISIBLE);
                }
                // The timer first runs after 2 s and then every 10 s, cancelling itself once the
                // task is FINISHED; it changes no view.
                final Timer myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(syncTask.getStatus() == AsyncTask.Status.FINISHED) {
                            myTimer.cancel();
                        }
                    }
                }, 2000, 10000);
            }
        }
    }

    /**
     * Uses getView(), so it must run after onCreateView has returned a view.
     */
    public void display() {
        cv = ((CalendarView) getView().findViewById(R.id.calendar_view));

        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayLongPress(Date date) {
                String date1 = String.valueOf(SimpleDateFormat.getDateInstance());
                Log.d("date1", date1);
            }
        });
        SharedPreferences sharedPreferences= getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);

        String classid = sharedPreferences.getString("classid", "");
        cv.setClassId(classid);
        cv.updateCalendar(); // redraw calendar with new values

    }

    @Override
    public void processFinish(String output) {
         // Only the output "1" counts as success; any other value keeps the old sync time, so the
         // next open may sync again.
         if (output.equals("1")) {

            try {

                googleProgressBar.setVisibility(View.GONE);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String ts = sdf.format(new Timestamp(System.currentTimeMillis()));

                    SharedPreferences sharedPreferences;
                    sharedPreferences = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // This is the value the two-minute check in onCreate parses; commit() writes
                    // it synchronously.
                    editor.putString("attendance", ts);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
                String classid = sharedPreferences.getString("classid", "");
                cv.setClassId(classid);
                cv.updateCalendar(); // redraw calendar with new values
                // The second redraw uses the "yyyy-MM" prefix from the launch time, which is null
                // when no time was passed.
                cv.updateCalendar(timestamp2);///When new Values inserts highlight the date
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Hides the change-password and notification items for this screen; if either item is absent,
     * the exception is logged and the superclass call is skipped.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            MenuItem changepassword = menu.findItem(R.id.changepassword);
            MenuItem circular = menu.findItem(R.id.notification1);
            circular.setVisible(false);
            changepassword.setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
