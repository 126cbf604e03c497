/*
 * Shows the signed-in user's latest notifications from a local SQLite table and can refresh that
 * table from the server first. onCreate reads the session and checks the "20noti" refresh stamp.
 * If the stamp is over two minutes old, it shows a progress dialog and starts ten
 * GetdataAsyncTasknew fetches, each given this activity as its AsyncResponse. processFinish, on
 * output "2" or "0", reloads the list through getdata and onResume, dismisses the dialog and
 * writes a new stamp. The item click handler built in onResume cancels pending fetches, marks the
 * row read and opens MainActivity with extras chosen by the row's model and type.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTasknew;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing AsyncResponse lets each fetch task report back to this instance through
 * processFinish.
 */
public class Notification20 extends AppCompatActivity implements AsyncResponse{
    /**
     * Created in onCreate and replaced with a new handler on every getdata call; the fetch tasks
     * and the click handler use whichever instance is current when they run.
     */
    DatabaseHandler db;
    private SQLiteDatabase dataBase;

    /**
     * Holds the row most recently clicked; getdata fills separate local maps of the same name, not
     * this field.
     */
    HashMap<String, String> notification20 = new HashMap<>();

    Notification20Adapter notification20Adapter;
    RecyclerView.LayoutManager layoutManager;
    Toolbar mToolbar;
    String usertype;

    /**
     * Task references are kept so back navigation and item clicks can cancel them; each stays null
     * until onCreate starts a refresh, hence the null checks before cancel.
     */
    public GetdataAsyncTasknew newsletterTask;
    public GetdataAsyncTasknew assignmentTask;
    public GetdataAsyncTasknew g11;
    public GetdataAsyncTasknew participationTask;
    public GetdataAsyncTasknew g13;
    public GetdataAsyncTasknew g14;
    public GetdataAsyncTasknew g15;
    public GetdataAsyncTasknew circularTask;
    public GetdataAsyncTasknew weeklyUpdatesTask;
    public GetdataAsyncTasknew eventsTask;
    public GetdataAsyncTasknew holidayTask;
    public GetdataAsyncTasknew allParentNotificationTask;
    public GetdataAsyncTasknew classNotificationTask;
    public GetdataAsyncTasknew individualNotificationTask;
    public GetdataAsyncTasknew g9;

    String schoolidmain;

    Timer timer;
    TimerTask timerTask;
    private final int FIVE_SECONDS = 5000;
    Handler handler = new Handler();

/**
 * Requests cancellation of every fetch that onCreate may have started, so none keeps running after
 * the screen closes.
 */
@Override
    public void onBackPressed() {
        super.onBackPressed();

        getSupportFragmentManager().getBackStackEntryCount();
        if (newsletterTask != null) {
            newsletterTask.cancel(true);
        }
        if (circularTask != null) {
            circularTask.cancel(true);
        }
        if (weeklyUpdatesTask != null) {
            weeklyUpdatesTask.cancel(true);
        }
        if (eventsTask != null) {
            eventsTask.cancel(true);
        }
        if (holidayTask != null) {
            holidayTask.cancel(true);
        }
        if (allParentNotificationTask != null) {
            allParentNotificationTask.cancel(true);
        }
        if (classNotificationTask != null) {
            classNotificationTask.cancel(true);
        }
        if (individualNotificationTask != null) {
            individualNotificationTask.cancel(true);
        }
        if (assignmentTask != null) {
            assignmentTask.cancel(true);
        }
        if (participationTask != null) {
            participationTask.cancel(true);
        }
        finish();

    }

        /**
         * getdata sets timestamp to the newest row's stamp and acdyear to the stored academic
         * year.
         */
        String timestamp,acdyear;
        /**
         * getdata assigns a fresh list to notification on each call, so an adapter built earlier
         * keeps pointing at the old list; this is why onResume builds a new adapter.
         */
        ArrayList<HashMap<String, String>> notification, notification1;
        /**
         * Set by getProfilesCount to the full count of matching rows.
         */
        int count20new;
        SessionManager session;
        RecyclerView recyclerView;





        /**
         * Lifecycle order matters here: onResume runs after onCreate, so the list is first loaded
         * there, not in this method.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.notification20);

            // un is the username that filters every query and is sent with every task; usertype
            // picks the notification model; schoolidmain replaces the school id for "suppernoti"
            // rows.
            session = new SessionManager(getApplicationContext());
            HashMap<String, String> user = session.getUserDetails();
            un = user.get("name");
            usertype = user.get("type");
            schoolidmain = user.get("School_Id");
            db = new DatabaseHandler(getApplicationContext());
            Intent intent10 = getIntent();
            intent10.getStringExtra("Page");
            intent10.getStringExtra("mid");
            intent10.getStringExtra("type");

            // The refresh stamp is written in processFinish with this same pattern; the two must
            // stay identical or the stored value stops parsing and every opening refreshes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Timestamp(System.currentTimeMillis()));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SharedPreferences prefs = getSharedPreferences("Timestamp", MODE_PRIVATE);
            // Nothing in this class writes Last_Timestamp; it is passed unchanged to every fetch
            // task.
            String last_update = prefs.getString("Last_Timestamp", "");
            // Written only by processFinish after a fetch reports back.
            String lastnoti=prefs.getString("20noti", "");
            // Starts as if the last refresh were long ago, so when no "20noti" stamp is stored yet
            // or it fails to parse, the server refresh below runs. Example: stamp 10:00:00, now
            // 10:03:00 gives 180000 ms, which is over 120000, so the tasks start.
            long sinceLastRefresh = Long.MAX_VALUE;
            try {
                Date date1 = format.parse(currentDateandTime);
                Date date2 = format.parse(lastnoti);
                sinceLastRefresh = date1.getTime() - date2.getTime();
                Log.e("Difference", String.valueOf(sinceLastRefresh));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Refresh from the server only if the last refresh is more than two minutes old
            if (sinceLastRefresh > 120000) {
                // The dialog exists only when a refresh runs, and processFinish dismisses it when
                // a task reports back.
                pd = new ProgressDialog(this);
                pd.setTitle("Please Wait...");
                pd.setMessage("We are trying to fetch data...however you don’t have to wait. You can still access the app by clicking on back button once");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                pd.getWindow().setGravity(Gravity.CENTER);
                // Touching outside closes the dialog but does not cancel the fetches; only back
                // navigation or an item click does that.
                pd.setCanceledOnTouchOutside(true);
                pd.show();

                // Daycare users fetch "daycarenotification" rows and all other user types fetch
                // "preschoolnotificationnew"; the click handler has a branch for each of these
                // model names.
                String notificationModel;
                if (usertype.equals("daycare")) {
                    notificationModel = "daycarenotification";
                } else {
                    notificationModel = "preschoolnotificationnew";
                }
                // The three notification fetches share one model and differ only in scope:
                // "allparent", "classwise" and "individual". All ten tasks run side by side, and
                // each can call processFinish on its own, so the list may reload several times
                // during one refresh.
                allParentNotificationTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, notificationModel, "allparent", un, last_update).execute();
                classNotificationTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, notificationModel, "classwise", un, last_update).execute();
                individualNotificationTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, notificationModel, "individual", un, last_update).execute();
                circularTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "circular", usertype, un, last_update).execute();
                // Assignments always use the fixed scope "Class" rather than the user type.
                assignmentTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "Assignment", "Class", un, last_update).execute();
                eventsTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "events", usertype, un, last_update).execute();
                holidayTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "holiday", usertype, un, last_update).execute();
                participationTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "participationlist", usertype, un, last_update).execute();
                newsletterTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "newsletter", usertype, un, last_update).execute();
                // The model string "weaklyupdates" must match the one the click handler tests, or
                // these rows open MainActivity without a page.
                weeklyUpdatesTask = (GetdataAsyncTasknew) new GetdataAsyncTasknew(this, db, "weaklyupdates", usertype, un, last_update).execute();

            }

        // notification is still null at this point because getdata has not run yet; onResume
        // replaces this adapter with one built from loaded data.
        recyclerView =  findViewById(R.id.notirecycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplication());
        recyclerView.setLayoutManager(layoutManager);
        notification20Adapter = new Notification20Adapter(getApplication(), notification);
        recyclerView.setAdapter(notification20Adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mToolbar = findViewById(R.id.toolbarnotification);
        mToolbar.setTitle(getString(R.string.notificationlatest));
        // Each package name picks its own status-bar and toolbar colors, and every listed case
        // installs the toolbar as the action bar.
        switch (getPackageName()){
            case "com.synera.preschool":
                // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices
                // keep the default status bar.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#882798"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.university_connect":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark1));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#3e4793"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.college":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#0b2e4f"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.school":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark3));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#008776"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.tutor":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#d85515"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.institutes":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark5));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#a30c22"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.standev":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark6));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#4e4e4e"));
                setSupportActionBar(mToolbar);
                break;
            case "com.synera.stantest":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark7));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#7c5706"));
                setSupportActionBar(mToolbar);
                break;
        }
        // Later calls override earlier ones: the home icon ends up hidden and the up arrow shown.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().
                setDisplayHomeAsUpEnabled(true);
        // The up arrow routes through onBackPressed, so it cancels the fetches just as the system
        // back button does.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        onBackPressed();

                }
            });



            // This listener only shows a toast; onResume replaces both the adapter and the
            // listener.
            notification20Adapter.SetOnItemClickListener(new Notification20Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getApplication(),"clicked",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Loads up to 50 of the user's rows for the stored class (or class 0), newest first. It keeps
     * them only if the newest row's year is not older than the stored academic year, then returns
     * the number of rows kept.
     */
    public int getdata()
    {
        db = new DatabaseHandler(getApplication());
        dataBase = db.getReadableDatabase();
        SharedPreferences prefsnew = getSharedPreferences("classvalidation",
                MODE_PRIVATE);
        String classidnoti = prefsnew.getString("classid", "");
        SharedPreferences acadamic = getSharedPreferences("acadamicyear", MODE_PRIVATE);
        // The default "0" lets any year pass the check when no academic year is stored. Example:
        // stored "2023" and newest stamp "2022-11-05 10:00:00" give 2022 < 2023, so the list stays
        // empty.
        acdyear = acadamic.getString("acamadic", "0");
        // parseInt throws NumberFormatException if the stored academic year is not a plain
        // integer.
        Integer acyear = Integer.parseInt(acdyear);

        // Sorting newest first puts the row the year check reads at the cursor's first position.
        // LIMIT caps the list at 50 rows, while getProfilesCount counts without a limit.
        Cursor cursor = dataBase.rawQuery("SELECT * FROM notification20 where username= ? and ( classid = ? OR classid = 0 ) ORDER BY timestamp DESC LIMIT 50 ",
                new String[]{String.valueOf(un), classidnoti});
        // New lists on each call mean the caller must hand the new list to an adapter before it
        // appears on screen.
        notification = new ArrayList<HashMap<String, String>>();
        notification1 = new ArrayList<HashMap<String, String>>();

        if (cursor.moveToFirst()) {
                timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                // The year is the text before the first "-", so "2024-06-01 09:30:00" gives 2024;
                // a stamp with no leading number makes valueOf throw.
                String parts[]=timestamp.split("-");
                int year=Integer.valueOf(parts[0]);

                // Rows are listed only when the newest one belongs to the current academic year or later
                if (year >=acyear && cursor.moveToFirst()) {
                        do {
                HashMap<String, String> notification20 = new HashMap<String, String>();
                cursor.getString(cursor.getColumnIndex("read"));
                notification20.put("id", cursor.getString(cursor.getColumnIndex("id")));
                notification20.put("time", cursor.getString(cursor.getColumnIndex("timestamp")));
                notification20.put("model", cursor.getString(cursor.getColumnIndex("model")));
                notification20.put("type", cursor.getString(cursor.getColumnIndex("type")));
                notification20.put("title", cursor.getString(cursor.getColumnIndex("title")));
                notification20.put("date", cursor.getString(cursor.getColumnIndex("date")));
                notification20.put("message", cursor.getString(cursor.getColumnIndex("message")));
                notification20.put("read", cursor.getString(cursor.getColumnIndex("read")));
                // The column schoolid is stored under the key "School_Id", which the click handler
                // reads back.
                notification20.put("School_Id", cursor.getString(cursor.getColumnIndex("schoolid")));

                notification.add(notification20);
                        } while (cursor.moveToNext());
                }

        }
        notification.addAll(notification1);
        return notification.size();
    }
    String un;

    /**
     * Counts every matching row for the user and class without the 50-row limit. It saves the
     * count as the string "notinew" in the Timestamp preferences and returns it. commit writes
     * synchronously before the method returns.
     */
    public int getProfilesCount() {


        SharedPreferences prefset = getSharedPreferences("classvalidation",
                MODE_PRIVATE);
        String classidnoti = prefset.getString("classid", "");

        String countQuery = "SELECT * FROM notification20 where username= ? and ( classid = ? OR classid = 0 )  ORDER BY timestamp DESC";

        // Reuses the handler field, so db must already be set; onCreate sets it before anything
        // else runs.
        SQLiteDatabase dataBase = db.getReadableDatabase();
        Cursor cursor = dataBase.rawQuery(countQuery, new String[]{String.valueOf(un), classidnoti});
        count20new = cursor.getCount();
        cursor.close();

        SharedPreferences.Editor editor = getSharedPreferences("Timestamp", MODE_PRIVATE).edit();
        editor.putString("notinew", String.valueOf(count20new));
        editor.commit();
        return count20new;
    }
    ProgressDialog pd;
    /**
     * Rebuilds the list and the adapter on every resume. processFinish also calls this directly so
     * freshly fetched rows appear without leaving the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdata();
        notification.size();


        recyclerView = (RecyclerView)findViewById(R.id.notirecycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplication());
        recyclerView.setLayoutManager(layoutManager);
        notification20Adapter = new Notification20Adapter(getApplication(), notification);
        recyclerView.setAdapter(notification20Adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Replaces the onCreate listener with the one that actually navigates.
        notification20Adapter.SetOnItemClickListener(new Notification20Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every pending fetch is cancelled before leaving the list, so none reports back
                // to this screen after MainActivity opens.
                if (newsletterTask != null) {
                    newsletterTask.cancel(true);
                }
                if (circularTask != null) {
                    circularTask.cancel(true);
                }
                if (weeklyUpdatesTask != null) {
                    weeklyUpdatesTask.cancel(true);
                }
                if (eventsTask != null) {
                    eventsTask.cancel(true);
                }
                if (holidayTask != null) {
                    holidayTask.cancel(true);
                }
                if (allParentNotificationTask != null) {
                    allParentNotificationTask.cancel(true);
                }
                if (classNotificationTask != null) {
                    classNotificationTask.cancel(true);
                }
                if (individualNotificationTask != null) {
                    individualNotificationTask.cancel(true);
                }
                if (assignmentTask != null) {
                    assignmentTask.cancel(true);
                }
                if (participationTask != null) {
                    participationTask.cancel(true);
                }
                // position indexes the list this adapter was built with, which is the list getdata
                // returned just before.
                notification20 = notification.get(position);
                String id = notification20.get("id");
                String model = notification20.get("model");
                String msg = notification20.get("message");
                String title = notification20.get("title");
                String date = notification20.get("date");
                String type = notification20.get("type");
                String time = notification20.get("date");
                String schoolid = notification20.get("School_Id");
                // Marks the row read using both id and model, before the new screen opens.
                db.updatet20Notificationstatus(id, model);
                // MainActivity picks its screen from the "Page" extra, and each branch below sets
                // the page code for one model. A model with no branch gets only the School_id
                // extra added after the chain.
                Intent intent = new Intent(Notification20.this, MainActivity.class);
                if (model.equals("circular"))

                {
                    intent.putExtra("Page", "8");
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("time", date);
                    intent.putExtra("message", msg);
                    intent.putExtra("Notice", title);

                    } else if(model.equals("events"))
                {
                    intent.putExtra("Page", "25");
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("time", date);
                    intent.putExtra("message", msg);
                    intent.putExtra("Notice", title);

                } else if(model.equals("preschoolnotificationnew"))
                {

                    // Preschool types map p to 2, c to 3 and i to 4; any other type except
                    // "suppernoti" leaves Page unset.
                    if (type.equals("p")) {
                        intent.putExtra("Page", "2");

                    }
                    if (type.equals("c")) {
                        intent.putExtra("Page", "3");
                    }
                    if (type.equals("i")) {
                        intent.putExtra("Page", "4");
                    }
                    intent.putExtra("mid", id);
                    // "suppernoti" rows use page 21 and swap in the session's school id, which the
                    // School_id extra below then carries.
                    if (type.equals("suppernoti")) {
                        schoolid=schoolidmain;
                        intent.putExtra("Page", "21");

                    }
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("time", date);
                    intent.putExtra("Notice", title);
                } else if(model.equals("daycarenotification"))
                {
                    // Daycare types map d to 35 and i to 36, with the same "suppernoti" rule as
                    // the preschool branch.
                    if (type.equals("d")) {
                        intent.putExtra("Page", "35");
                    }
                    if (type.equals("i")) {
                        intent.putExtra("Page", "36");
                    }
                    if (type.equals("suppernoti")) {
                        schoolid=schoolidmain;
                        intent.putExtra("Page", "21");
                    }
                    intent.putExtra("mid", id);
                    intent.putExtra("time", date);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("Notice", title);
                } else if(model.equals("newsletter"))
                {
                    intent.putExtra("Page", "7");
                    intent.putExtra("time", date);

                    // The file name is the text after the first "_": message "42_letter.pdf" sends
                    // urlfile "letter.pdf". A message without "_" is sent whole.
                    if (msg.contains("_")) {
                        int index = msg.indexOf("_")+1;
                        String substr = msg.substring(index,msg.length());
                        msg = msg.substring(0,index-1);
                        intent.putExtra("urlfile", substr);
                    } else {
                        intent.putExtra("urlfile", msg);
                    }
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("mid", id);
                    intent.putExtra("Notice", title);

                }
                else if(model.equals("Assignment"))
                {
                    // Assignments also pass the row type, which no other branch sends.
                    intent.putExtra("Page", "20");
                    intent.putExtra("time", date);
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("Notice", title);
                    intent.putExtra("type", type);}
                else if(model.equals("holiday"))
                {
                    intent.putExtra("Page", "18");
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("time", date);
                    intent.putExtra("message", msg);
                    intent.putExtra("Notice", title);

                }
                else if(model.equals("participationlist"))
                {
                    intent.putExtra("Page", "10");
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("time", date);
                    intent.putExtra("Notice", title);

                }
                else if(model.equals("weaklyupdates"))
                {
                    intent.putExtra("Page", "9");
                    intent.putExtra("time", date);
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("Notice", title);
                    // urlfile is first the whole message and is overwritten below when the message
                    // contains "_", as in the newsletter branch.
                    intent.putExtra("urlfile", msg);

                    if (msg.contains("_")) {
                        int index = msg.indexOf("_")+1;
                        String substr = msg.substring(index,msg.length());
                        msg.substring(0,index-1);
                        intent.putExtra("urlfile", substr);
                    }
                }
                else if (model.equals("attendance")) {
                    intent.putExtra("Page", "29");
                    intent.putExtra("mid", id);
                    intent.putExtra("time", date);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("Notice", title);

                }
                else if(model.equals("attendance"))
            {
                intent.putExtra("Page", "29");
                intent.putExtra("mid", id);
                intent.putExtra("time", date);
                intent.putExtra("School_id", schoolid);
                Toast.makeText(getApplication(), title, Toast.LENGTH_LONG).show();
                intent.putExtra("Notice", title);

            }
                else if (model.equals("allmarks"))
                {
                    intent.putExtra("Page", "28");
                    intent.putExtra("mid", id);
                    intent.putExtra("time", date);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("Notice", title);

                }
                else if (model.equals("video")) {
                    intent.putExtra("Page", "30");
                    intent.putExtra("mid", id);
                    intent.putExtra("time", date);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("Notice", title);

                } else if (model.equals("youtube"))
                {
                    intent.putExtra("Page", "30");
                    intent.putExtra("mid", id);
                    intent.putExtra("School_id", schoolid);
                    intent.putExtra("time", date);
                    intent.putExtra("Notice", title);
                }
                else if (model.equals("albumimages")) {
                    // Album rows carry the message, not the title, as Notice, and get their
                    // School_id only from the shared line after the chain.
                    intent.putExtra("Page", "38");
                    intent.putExtra("mid", id);
                    intent.putExtra("time", date);
                    intent.putExtra("Notice", msg);

                }
                else if (model.equals("dailyupdates")) {

                    // Daily updates map p to 40, c to 41 and i to 42; other types leave Page
                    // unset.
                    if (type.equals("p")) {
                        intent.putExtra("Page", "40");
                    }
                    else
                    if (type.equals("c")) {
                        intent.putExtra("Page", "41");
                    }
                    else
                    if (type.equals("i")) {
                        intent.putExtra("Page", "42");
                    }
                    intent.putExtra("mid", id);
                    intent.putExtra("time", date);
                    intent.putExtra("Notice", msg);

                }
                // Runs for every model: it repeats the value for branches that already set
                // School_id and supplies it for those that did not.
                intent.putExtra("School_id", schoolid);
                startActivity(intent);
            }
        });

    }

    /**
     * Only outputs "2" and "0" are handled; any other result leaves the list, the dialog and the
     * refresh stamp unchanged.
     */
    @Override
        public void processFinish(String output){
            if(output.equals("2")) {
                // For "2" the list reloads before the dialog closes. Any exception is printed and
                // swallowed, so steps after the failing one, including the stamp write, are
                // skipped.
                try {
                   getdata();
                               onResume();
                                pd.dismiss();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Timestamp(System.currentTimeMillis()));
                    SharedPreferences.Editor editor = getSharedPreferences("Timestamp", MODE_PRIVATE).edit();
                    // This stamp drives the two-minute check in onCreate, so any task that reports
                    // back postpones the next refresh.
                    editor.putString("20noti", currentDateandTime);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if(output.equals("0")) {
                try {
                    // For "0" the dialog closes first, then the same reload and stamp write as for
                    // "2" follow.
                    pd.dismiss();
                   getdata();
                   onResume();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Timestamp(System.currentTimeMillis()));
                    SharedPreferences.Editor editor = getSharedPreferences("Timestamp", MODE_PRIVATE).edit();
                    editor.putString("20noti", currentDateandTime);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
}
