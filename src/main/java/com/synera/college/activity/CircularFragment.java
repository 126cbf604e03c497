/*
 * Shows one month of locally stored circulars, holidays, events or food menu entries in a list,
 * and refreshes the local store from the network when the stored copy is stale. onCreate reads the
 * user from the session and the list kind from the arguments, then may start a GetdataAsyncTask
 * that fills the local database and calls processFinish back on this fragment. onViewCreated wires
 * month back and forward buttons that share one Calendar and calls display, which queries the
 * local table for the chosen month and rebuilds the RecyclerView adapter. processFinish runs
 * display again and records the sync time in the Timestamp preferences, which onCreate compares
 * against to decide whether to sync.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.CircularAdapter;
import com.synera.college.adapter.FoodmenuAdapter;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State lives in fields shared by the lifecycle callbacks, the button listeners and the async
 * callback; pos, model, tablename, type, un and classid must all be set before display first runs,
 * which onCreate and onViewCreated do in that order.
 */
public class CircularFragment extends Fragment implements AsyncResponse {
    CircularAdapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rows of the month being shown, rebuilt on each display call; every map uses the TAG_ keys
     * declared below.
     */
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog pd;
    /**
     * Keys of each row map handed to CircularAdapter or FoodmenuAdapter; TAG_TIME is only filled
     * for pos 4.
     */
    private static final String TAG_SID = "aid";
    private static final String TAG_SDATE = "adate";
    private static final String TAG_TIME = "time";
    private static final String TAG_SCONTENT = "acontent";
    private static final String TAG_SDATETIME = "adate_time";
    SessionManager session;
    /**
     * un and type come from the session and filter both the query in display and the sync request.
     */
    String un, tstamp;
    String type;
    JSONParserforMap jsonParser = new JSONParserforMap();
    private SQLiteDatabase dataBase;
    String adate, classid, time;
    /**
     * Taken from the "pos" argument, 1 to 4; any other value leaves tablename, model and circular
     * null.
     */
    int pos;
    String timestamp2;
    /**
     * timestamp1 is the optional "time" argument; date1 holds its year and month parsed, and
     * becomes the first month shown.
     */
    String timestamp1, month1;
    Date date1;
    /**
     * Static, so the value set by the most recently created instance is the one onViewCreated
     * reads for the header background.
     */
    public static int color;
    TextView datanotavailable;
    Button add, sub;
    SimpleDateFormat df, fulmonth;
    /**
     * formattedDate is the shown month as yyyy-MM, matched in display against SQLite
     * strftime('%Y-%m', date); fulldate is the same month as MMM-yyyy for the label.
     */
    String formattedDate, fulldate, acdyear;
    DatabaseHandler db;
    GoogleProgressBar google_progress;
    RelativeLayout relativeLayout;
    TextView display;
    String tablename, circular, model;
    Date mont;
    FoodmenuAdapter fAdapter;
    /**
     * Set only when onCreate starts a sync; onViewCreated checks it to decide whether to show the
     * progress bar.
     */
    GetdataAsyncTask syncTask;
    String message, pushnoti;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        Bundle bundle = this.getArguments();
        // The arguments bundle must be present; the defaults only cover missing keys.
        pos = bundle.getInt("pos", 0);
        color = bundle.getInt("color", R.color.colorPrimary);
        message = bundle.getString("message", "");
        pushnoti = bundle.getString("pushnoti", "");
        timestamp1 = bundle.getString("time", "");

        if (!timestamp1.equals("")) {
            // The first seven characters are read as yyyy-MM, so a non-empty time argument must
            // start with year and month and be at least seven characters long.
            timestamp2 = timestamp1.substring(0, 7);
            month1 = timestamp1.substring(5, 6);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            try {
                date1 = formatter.parse(timestamp2);
                Log.e("timetable", timestamp2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Formatting the current time and parsing it back with sdf drops milliseconds, so both
        // sides of the difference have second precision.
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);


        // pos picks the local table, the funiq value (model) and the Timestamp preference key: 1
        // is circular, 2 is holiday (circular table), 3 is events, and 4 is foodmenu (events
        // table).
        switch (pos) {
            case 1:
                tablename = "circular";
                model = "circular";
                circular = sharedPreferences.getString("circular", "");
                break;

            case 2:
                tablename = "circular";
                model = "holiday";

                circular = sharedPreferences.getString("holiday", "");

                break;
            case 3:
                tablename = "events";
                model = "events";

                circular = sharedPreferences.getString("events", "");

                break;
            case 4:
                tablename = "events";
                model = "foodmenu";
                circular = sharedPreferences.getString("foodmenu", "");

                break;
            default:

        }

        db = new DatabaseHandler(getContext());


        // Events and food menu rows live in the events table, circulars and holidays in the
        // circular table, so the matching DatabaseHandler lookup supplies the time value the sync
        // task gets for this model, type and user.
        if (pos == 3 || pos == 4) {
            time = db.SingleEventsgettimestamp(model, type, un);
        } else {
            time = db.SingleCirculargettimestamp(model, type, un);

        }


        Internetcheck ic = new Internetcheck(getContext());
        boolean con = ic.isOnline();


        // Milliseconds since the last sync stored for this model by processFinish. An empty or
        // unreadable stored time counts as stale, so the first open syncs.
        long difference = Long.MAX_VALUE;
        try {
            Date d_1 = sdf.parse(currentDateandTime);
            Date d_2 = sdf.parse(circular);

            difference = (d_1.getTime() - d_2.getTime());
            Log.e("Difference", String.valueOf(difference));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An empty message argument means a normal open: sync when online and stale, or show the
        // connection toast when offline.
        if (message.equals("")) {
            if (con) {
                // refresh only when the last sync is older than two minutes
                if (difference > 120000) {

                    // Passing this as the AsyncResponse makes the task report its result through
                    // processFinish.
                    syncTask = (GetdataAsyncTask) new GetdataAsyncTask(this, new DatabaseHandler(getContext()), model, type, un, time).execute();
                }

            } else {
                Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
            }
        }
        // An open from a push notification syncs whenever online, whatever the stored time; no
        // toast is shown when offline on this path.
        if (pushnoti.equals("pushnoti")){
            if (con){
                syncTask= (GetdataAsyncTask) new GetdataAsyncTask(this, new DatabaseHandler(getContext()), model, type, un, time).execute();

            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_circular, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);
        google_progress = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        add = (Button) getView().findViewById(R.id.beAdd);
        relativeLayout = (RelativeLayout) getView().findViewById(R.id.qqty);
        sub = (Button) getView().findViewById(R.id.beSub);
        display = (TextView) getView().findViewById(R.id.tveDisplay);

        relativeLayout.setBackgroundColor(color);
        //date
        final Calendar calendar = Calendar.getInstance();

        // classid limits display to rows of this class plus those with classid 0.
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
        classid = sharedPreferences1.getString("classid", "");


        System.out.println("Current time => " + calendar.getTime());

        df = new SimpleDateFormat("yyyy-MM");

        // Without a time argument the list opens on the current month; otherwise on the parsed
        // month, and the calendar is moved there so the buttons step from it.
        if (timestamp1.equals("")) {
            formattedDate = df.format(calendar.getTime());
            fulmonth = new SimpleDateFormat("MMM-yyyy");
            fulldate = fulmonth.format(calendar.getTime());
        } else {

            formattedDate = df.format(date1);
            calendar.setTime(date1);
            fulmonth = new SimpleDateFormat("MMM-yyyy");
            fulldate = fulmonth.format(date1);
        }
        //formattedDate have current date/time
        display.setText(fulldate);//updated date to TextView
        // Both listeners change the same final calendar, so taps add up: two taps on add from
        // month M show M+2, and Calendar rolls the year, so one step forward from December shows
        // January of the next year.
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.getTime();
                calendar.add(Calendar.MONTH, 1);

                formattedDate = df.format(calendar.getTime());
                fulldate = fulmonth.format(calendar.getTime());
                display.setText(fulldate);
                display();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, -1);
                formattedDate = df.format(calendar.getTime());
                fulldate = fulmonth.format(calendar.getTime());
                display.setText(fulldate);
                display();
            }
        });

        // This first query reads whatever is already stored locally, before any sync started in
        // onCreate has finished.
        display();
        // The bar is shown only while the sync from onCreate is pending or running; display and
        // processFinish hide it again.
        if (google_progress != null) {
            if (syncTask != null) {
                if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
                    google_progress.setVisibility(View.VISIBLE);
                }
                if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    google_progress.setVisibility(View.VISIBLE);
                }
                // Checks the task every 10 seconds, starting after 2 seconds, and cancels itself
                // once the task has finished; it changes no views.
                Timer myTimer = new Timer();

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

    public void display() {


        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("acadamicyear", Context.MODE_PRIVATE);
        acdyear = sharedPreferences1.getString("acamadic", "0");

        // The stored academic year must be a numeric string; the default "0" lets any current year
        // pass the check below.
        Integer year = Integer.valueOf(acdyear);

        dataBase = db.getReadableDatabase();
        // classid = 0 rows are shown to every class. Rows are filtered by type, model, user and
        // the selected month, and listed newest first.
        Cursor cursor = dataBase.rawQuery("SELECT * FROM " + tablename + " WHERE type = ? and funiq = ?" + " and ( classid = ? OR classid = 0 ) and username = ? and strftime('%Y-%m', date) = ? ORDER BY timestamp DESC",
                new String[]{String.valueOf(type), String.valueOf(model), String.valueOf(classid), String.valueOf(un), String.valueOf(formattedDate)});

        // A new list per call, so a month change replaces the rows instead of appending to them.
        arraylist = new ArrayList<HashMap<String, String>>();
        arraylist.clear();
        try {
            Calendar calendar1 = Calendar.getInstance();
            int year1 = calendar1.get(Calendar.YEAR);

            // Rows load only when the current calendar year is at least the stored academic year;
            // otherwise the list stays empty and the not-available text shows.
            if (year1 >= year) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(TAG_SID, cursor.getString(cursor.getColumnIndex("id")));

                        try {

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // A stored yyyy-MM-dd value is shown as day, short month name and
                            // year; since adate is assigned before the parse, a value that fails
                            // to parse is shown as the raw column text.
                            adate = cursor.getString(cursor.getColumnIndex("date"));
                            Date result = sdf.parse(adate);

                            SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM, yyyy");
                            adate = sdf1.format(result);
                        } catch (Exception e) {
                            Log.e("TAG", "date" + e);
                        }
                        // Events (pos 3) put date and time in one field; the food menu (pos 4)
                        // keeps the time under its own key for FoodmenuAdapter.
                        if (pos == 3) {
                            map.put(TAG_SDATE, adate + ", " + cursor.getString(cursor.getColumnIndex("time")));
                        } else {
                            map.put(TAG_SDATE, adate);
                        }
                        if (pos == 4) {

                            map.put(TAG_TIME, cursor.getString(cursor.getColumnIndex("time")));
                        }

                        map.put(TAG_SCONTENT, cursor.getString(cursor.getColumnIndex("message")));
                        map.put(TAG_SDATETIME, cursor.getString(cursor.getColumnIndex("timestamp")));

                        arraylist.add(map);


                    } while (cursor.moveToNext());
                }
                google_progress.setVisibility(View.GONE);
            }
            // An empty month shows the not-available text instead of a blank list.
            if (arraylist.isEmpty()) {
                datanotavailable.setVisibility(View.VISIBLE);
                google_progress.setVisibility(View.GONE);
            } else {
                datanotavailable.setVisibility(View.GONE);
            }
            google_progress.setVisibility(View.GONE);


            // A new layout manager and adapter are set on every call, which is how both month
            // changes and finished syncs refresh the list.
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (pos != 4) {
                mAdapter = new CircularAdapter(getContext(), arraylist);

                mRecyclerView.setAdapter(mAdapter);
            } else {
                fAdapter = new FoodmenuAdapter(getContext(), arraylist);

                mRecyclerView.setAdapter(fAdapter);

            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // If either item is absent, findItem returns null and the resulting exception is caught
        // and printed, so building the menu goes on.
        try {
            MenuItem changePasswordItem = menu.findItem(R.id.changepassword);
            MenuItem notificationItem = menu.findItem(R.id.notification1);
            notificationItem.setVisible(false);
            changePasswordItem.setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void processFinish(String result) {
        if (result.equals("1")) {
            try {

                google_progress.setVisibility(View.GONE);
                display();
                try {
                    // The format must match sdf in onCreate, or the next parse there fails and every
                    // open refetches.
                    String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE).edit();


                    // The key written equals the model name, the same key onCreate reads for that
                    // pos, which restarts its two-minute window.
                    if (model.equals("circular")) {
                        editor.putString("circular", currentDateandTime);


                    }
                    if (model.equals("events")) {
                        editor.putString("events", currentDateandTime);

                    }
                    if (model.equals("foodmenu")) {
                        editor.putString("foodmenu", currentDateandTime);

                    }
                    if (model.equals("holiday")) {
                        editor.putString("holiday", currentDateandTime);
                    }
                    // commit writes synchronously, so a fragment created right after reads the new
                    // time.
                    editor.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class YourAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
