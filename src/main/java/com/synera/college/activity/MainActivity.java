package com.synera.college.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.FragementEmailupdate;
import com.synera.college.R;
import com.synera.college.adapter.NavDrawerListAdapter;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen after login. It holds the toolbar, the profile drawer (NavDrawerListAdapter) and
 * container_body with SchoolFragment. On start it syncs the lists the screens read from the local
 * database, fetches the server's app version and counts the unread notifications for the bell.
 * A push or notification tap passes the page code as the "Page" extra; it is handed to
 * SchoolFragment as the "page" argument, "Notice" as "Title", and "pushnoti" as is. The other
 * extras (mid, sid, School_id, time, message, urlfile, type) stay on the intent for SchoolFragment.
 */
public class MainActivity extends AppCompatActivity implements AsyncResponse {

    // Short name of the flavour, as Splashscreen.PACKAGE_NAME ("college" for com.synera.college).
    public static String PACKAGE_NAME;
    // Installed version name; SchoolFragment compares it with the server version.
    public static String versionName;
    // Latest version the server reports (AppVersion), set by DownloadVersion.
    public static String version;
    public static DrawerLayout mDrawerLayout;

    Toolbar mToolbar;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    NavDrawerListAdapter adapter;
    SessionManager session;
    DatabaseHandler db;
    String username, usertype, schoolid;
    JSONParserforMap jsonParser = new JSONParserforMap();
    public GetdataAsyncTask allParentNotificationTask, classNotificationTask, individualNotificationTask, circularTask, holidayTask, eventsTask, foodMenuTask, newsletterTask, weeklyUpdatesTask, classAssignmentTask, schoolAssignmentTask;
    public DownloadVersion downloadv;
    public inboxcount inbox;
    int unread = 0;
    boolean newPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // Every sender opens this screen only for a logged-in user; anyone else goes to Logintab.
        if (!session.isLoggedIn()) {
            session.checkLogin();
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        PACKAGE_NAME = flavourName(getPackageName());
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        // SchoolFragment reads "VersionName" when the static was still unset as it loaded.
        getSharedPreferences("Version", MODE_PRIVATE).edit().putString("VersionName", versionName).commit();

        HashMap<String, String> user = session.getUserDetails();
        username = user.get("name");
        usertype = user.get("type");
        schoolid = user.get("School_Id");
        db = new DatabaseHandler(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setActionBarTitle("");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        syncLists();
        downloadv = (DownloadVersion) new DownloadVersion().execute();
        inbox = (inboxcount) new inboxcount().execute();

        String logo = db.getSplashImage(username);
        if (logo.equals("")) {
            logo = null;
        }
        adapter = new NavDrawerListAdapter(this, profileRows(db, username), logo, schoolid,
                allParentNotificationTask, classNotificationTask, individualNotificationTask, circularTask, holidayTask, eventsTask, foodMenuTask, newsletterTask, weeklyUpdatesTask, classAssignmentTask, schoolAssignmentTask, downloadv, inbox);
        mDrawerList.setAdapter(adapter);

        // After a recreation the fragment manager restores the shown fragments itself.
        if (savedInstanceState == null) {
            showHome();
        }

        startService(new Intent(this, MyService.class));
        scheduleReminder();
    }

    /**
     * GCMIntentService and NotificationRedirect reach a running home with CLEAR_TOP|SINGLE_TOP.
     * The page is opened in onResume, where fragment transactions are allowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        newPage = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (newPage) {
            newPage = false;
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showHome();
        }
    }

    private void showHome() {
        SchoolFragment fragment = new SchoolFragment();
        fragment.setArguments(pageArguments(getIntent()));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_body, fragment, "TAG_FRAGMENT");
        ft.commit();
    }

    /**
     * The arguments SchoolFragment reads for a deep link: "page" from the "Page" extra, "Title"
     * from "Notice", and "pushnoti".
     */
    static Bundle pageArguments(Intent intent) {
        Bundle arguments = new Bundle();
        arguments.putString("page", intent.getStringExtra("Page"));
        arguments.putString("Title", intent.getStringExtra("Notice"));
        arguments.putString("pushnoti", intent.getStringExtra("pushnoti"));
        return arguments;
    }

    public static String flavourName(String packageName) {
        switch (packageName) {
            case "com.synera.preschool":
                return "preschool";
            case "com.synera.university_connect":
                return "university_connect";
            case "com.synera.college":
                return "college";
            case "com.synera.school":
                return "school";
            case "com.synera.tutor":
                return "tutor";
            case "com.synera.institutes":
                return "institute";
            case "com.synera.standev":
                return "standev";
            case "com.synera.stantest":
                return "stantest";
            default:
                return null;
        }
    }

    /**
     * One drawer row with the profile name and photo: the stored profile when there is one,
     * otherwise the session's user name.
     */
    static ArrayList<HashMap<String, String>> profileRows(DatabaseHandler db, String username) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("pname", username);
        row.put("pimage", "");
        Cursor cursor = db.getAllProfileData();
        if (cursor.moveToFirst()) {
            row.put("pname", cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_PNAME)));
            row.put("pimage", cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_PIMAGE)));
        }
        cursor.close();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(row);
        return list;
    }

    /**
     * The eleven lists the screens read from the local database: the three notification lists,
     * circulars, holidays, events, meals, newsletters, weekly updates and the class and school
     * assignments. Each asks only for what is newer than its newest stored row.
     */
    void syncLists() {
        String notimodel;
        String schoolType;
        if (usertype.equals("daycare")) {
            notimodel = "daycarenotification";
            schoolType = "d";
        } else {
            notimodel = "preschoolnotificationnew";
            schoolType = "p";
        }
        // The tasks get their own handler: their writes close its database, which would break
        // the reads of db on this thread meanwhile.
        DatabaseHandler sync = new DatabaseHandler(this);
        allParentNotificationTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, notimodel, "allparent", username,
                db.SingleNotificationgettimestamp(notimodel, schoolType, username)).execute();
        classNotificationTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, notimodel, "classwise", username,
                db.SingleNotificationgettimestamp(notimodel, "c", username)).execute();
        individualNotificationTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, notimodel, "individual", username,
                db.SingleNotificationgettimestamp(notimodel, "i", username)).execute();
        circularTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "circular", usertype, username,
                db.SingleCirculargettimestamp("circular", usertype, username)).execute();
        holidayTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "holiday", usertype, username,
                db.SingleCirculargettimestamp("holiday", usertype, username)).execute();
        eventsTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "events", usertype, username,
                db.SingleEventsgettimestamp("events", usertype, username)).execute();
        foodMenuTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "foodmenu", usertype, username,
                db.SingleEventsgettimestamp("foodmenu", usertype, username)).execute();
        newsletterTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "newsletter", usertype, username,
                db.SingleUpdategettimestamp("newsletter", usertype, username)).execute();
        weeklyUpdatesTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "weaklyupdates", usertype, username,
                db.SingleUpdategettimestamp("weaklyupdates", usertype, username)).execute();
        classAssignmentTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "Assignment", "Class", username,
                db.Assignmentgettimestamp("Assignment", "Class", username)).execute();
        schoolAssignmentTask = (GetdataAsyncTask) new GetdataAsyncTask(this, sync, "Assignment", "School", username,
                db.Assignmentgettimestamp("Assignment", "School", username)).execute();
    }

    /**
     * AlarmReceiver posts the daily reminder on each broadcast. The alarm is set once and left
     * as it is while its PendingIntent exists.
     */
    void scheduleReminder() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        if (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) == null) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * A finished sync may have stored new notifications, so the bell count is taken again.
     */
    @Override
    public void processFinish(String output) {
        if (inbox == null || inbox.getStatus() == AsyncTask.Status.FINISHED) {
            inbox = (inboxcount) new inboxcount().execute();
            if (adapter != null) {
                adapter.inbox = inbox;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem bell = menu.findItem(R.id.notification1);
        View actionView = bell.getActionView();
        TextView badge = (TextView) actionView.findViewById(R.id.hotlist_hot);
        if (unread > 0) {
            badge.setText(String.valueOf(unread));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Notification20.class));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return openMenuItem(this, item.getItemId()) || super.onOptionsItemSelected(item);
    }

    // The menu of both home screens. Both menu fragments leave with popBackStack(), so they are
    // added to the back stack.
    static boolean openMenuItem(AppCompatActivity host, int id) {
        Fragment fragment;
        String title;
        switch (id) {
            case R.id.notification1:
                host.startActivity(new Intent(host, Notification20.class));
                return true;
            case R.id.changepassword:
                fragment = new FragmentChangePassword();
                title = "Change Password";
                break;
            case R.id.emailupdate:
                fragment = new FragementEmailupdate();
                title = "Email Notifications";
                break;
            case R.id.help:
                host.startActivity(new Intent(host, help.class));
                return true;
            case R.id.logout:
                host.startActivity(new Intent(host, ErrorMassage.class));
                return true;
            default:
                return false;
        }
        FragmentTransaction ft = host.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_body, fragment, "TAG_FRAGMENT");
        ft.addToBackStack(null);
        ft.commit();
        host.getSupportActionBar().setTitle(title);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the newest app version from the server (AppVersion, field "andoridVersion") into
     * version and the "Version" preferences that SchoolFragment's update check reads.
     */
    public class DownloadVersion extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("r", "api/list"));
            nameValuePairs.add(new BasicNameValuePair("model", "AppVersion"));
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", nameValuePairs);
            if (json == null || isCancelled()) {
                return null;
            }
            try {
                JSONArray api = json.getJSONArray("api");
                return api.getJSONObject(0).optString("andoridVersion");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                version = result;
                getSharedPreferences("Version", MODE_PRIVATE).edit().putString("version", result).commit();
            }
        }
    }

    /**
     * Counts this user's unread notifications (notification20 rows with read 0, for the stored
     * class or classid 0) for the badge on the bell.
     */
    public class inboxcount extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            String classid = getSharedPreferences("classvalidation", MODE_PRIVATE).getString("classid", "");
            SQLiteDatabase database = db.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM notification20 where username= ? and ( classid = ? OR classid = 0 ) and read = 0",
                    new String[]{String.valueOf(username), classid});
            int count = cursor.getCount();
            cursor.close();
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            unread = count;
            invalidateOptionsMenu();
        }
    }
}
