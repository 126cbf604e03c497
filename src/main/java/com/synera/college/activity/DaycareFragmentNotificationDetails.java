/*
 * Shows one daycare daily report (title, date, meals, up to three nap spans and four diaper
 * entries) in a fragment. onCreate copies the report values from the fragment arguments. For a
 * logged-in user it also reads a record id from the host activity's intent extras, and it starts a
 * background sync when the arguments mark a push notification and the device is online.
 * onActivityCreated binds the text views and shows the argument values. When a record id is
 * present it then calls displaydata, which replaces those values with the matching row of the
 * local pdnotification table. If no row matches, displaydata starts FetchNotificationTask, which
 * downloads the list from the server and takes the entry whose Sl_No equals that id.
 */
package com.synera.college.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.synera.college.R;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing AsyncResponse lets this fragment be handed to GetdataAsyncTask as its callback
 * target.
 */
public class DaycareFragmentNotificationDetails extends Fragment implements AsyncResponse {

    /**
     * Report values shared by every path: set from arguments in onCreate, then possibly
     * overwritten by displaydata from the database or by FetchNotificationTask on its background
     * thread. Unsuffixed fields hold the first slot, suffix 1 the second, suffix 2 the third, and
     * diaper3/diapertime3 a fourth diaper slot.
     */
    String title,date,naptime,naptimeto,diaper,diapertime,breakfast,lunch,evesks,naptime2,naptimeto2,diaper2,
            others,naptime1,naptimeto1,diaper1,diapertime1, diapertime2,diaper3,diapertime3,time,model,utype, mid, type;

    /**
     * Bound in onActivityCreated and null before that, so displaydata and
     * FetchNotificationTask.onPostExecute may only run after the views exist.
     */
    TextView txttitle,txtdate,txtbrkfst,txtlunch,txtevesnk,txtothers,txtnaptime2,txtnaptime,txtdiaper,txtnaptime1,txtdiaper1,txtdiaper2,txtdiaper3;
    /**
     * Created in FetchNotificationTask.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progress;
    String un;
    Bundle bundle = new Bundle();
    DatabaseHandler db;
    private SQLiteDatabase dataBase;
    SessionManager session;
    GetdataAsyncTask syncTask;
    /**
     * Request code reported back to the activity's permission-result callback when
     * verifyStoragePermissions asks the user.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are required: a fragment created without them throws NullPointerException at
        // the next line.
        Bundle data = getArguments();
        // Defaults to an empty string so the equals check further down cannot throw when the key
        // is absent.
        pushnoti = data.getString("pushnoti","");
        utype = data.getString("type");
        model = data.getString("model");
        time = data.getString("time");
        // Connectivity is sampled once here and decides only whether the push-notification sync
        // starts.
        Internetcheck internetCheck = new Internetcheck(getContext());
        boolean check = internetCheck.isOnline();


        session = new SessionManager(getActivity());
        // Without a login, un, db and mid stay null, so neither the sync nor the database lookup
        // in onActivityCreated happens.
        if (session.isLoggedIn()) {
            HashMap<String, String> user = session.getUserDetails();
            un = user.get("name");
            db = new DatabaseHandler(getContext());

            try {
                // The record id comes from the host activity's intent, not from the fragment
                // arguments; any failure here (for example an intent without extras) is swallowed
                // and leaves mid null.
                Intent intent = getActivity().getIntent();
                Bundle extras = intent.getExtras();
                mid = extras.getString("mid");
            } catch (Exception e) {

            }
            if (check && pushnoti.equals("pushnoti")){
                // Fetches the timestamp of the last stored notification for this model, type and
                // user and passes it to GetdataAsyncTask, together with a fresh DatabaseHandler
                // and this fragment as the AsyncResponse.
                String timest = db.SingleNotificationgettimestamp(model,utype,un);
                syncTask = (GetdataAsyncTask) new GetdataAsyncTask(DaycareFragmentNotificationDetails.this, new DatabaseHandler(getContext()),model,utype,un,timest).execute();
            }
            if(mid != null){
                if(mid!="") {
                    try{
                        Bundle dataid = getArguments();
                        // Re-reads type and model from the arguments; note that type here is the
                        // same argument key already stored in utype.
                        type = dataid.getString("type");
                        model = dataid.getString("model");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }

        // Report fields are read from the arguments whether or not the user is logged in; missing
        // keys give null.
        title = data.getString("title");
        date = data.getString("date");
        breakfast = data.getString("breakfast");
        lunch = data.getString("lunch");
        evesks = data.getString("evesks");
        others = data.getString("others");

        naptime =data.getString("naptime");
        naptimeto =data.getString("naptime_to");

        diapertime =data.getString("diapertime");
        diaper = data.getString("diaper");

        naptime1 =data.getString("naptime1");
        naptimeto1 =data.getString("naptime_to1");

        diapertime1 =data.getString("diapertime1");
        diaper1 =data.getString("diaper1");

        naptime2 =data.getString("naptime2");
        naptimeto2 =data.getString("naptime_to2");

        diapertime2 =data.getString("diapertime2");
        diaper2 = data.getString("diaper2");

        diapertime3 =data.getString("diapertime3");
        diaper3 = data.getString("diaper3");

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.naptime,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        txttitle = (TextView) getView().findViewById(R.id.text_title);
        txtdate = (TextView) getView().findViewById(R.id.text_date);
        txtbrkfst = (TextView) getView().findViewById(R.id.text_bf);
        txtlunch = (TextView) getView().findViewById(R.id.text_lunch);
        txtevesnk = (TextView) getView().findViewById(R.id.text_evesnk);
        txtothers = (TextView) getView().findViewById(R.id.text_oth);

        txtnaptime = (TextView) getView().findViewById(R.id.text_naptime);
        txtdiaper = (TextView) getView().findViewById(R.id.text_diaper);

        txtnaptime1 = (TextView) getView().findViewById(R.id.text_naptime1);
        txtdiaper1 = (TextView) getView().findViewById(R.id.text_diaper1);

        txtnaptime2 = (TextView) getView().findViewById(R.id.text_naptime2);
        txtdiaper2 = (TextView) getView().findViewById(R.id.text_diaper2);


        txtdiaper3 = (TextView) getView().findViewById(R.id.text_diaper3);


        txttitle.setText(title);
        txtdate.setText(date);
        txtbrkfst.setText(breakfast);
        txtlunch.setText(lunch);
        txtevesnk.setText(evesks);
        txtothers.setText(others);

        // A start time of "00:00:00" marks an empty slot and hides its view, while null leaves the
        // layout's own text. For example, naptime "13:00:00" and naptimeto "14:30:00" display as
        // "13:00:00 to 14:30:00".
        if (naptime != null){
            if (naptime.equals("00:00:00")){
                txtnaptime.setVisibility(View.GONE);
            }else{
                txtnaptime.setText(naptime+" to "+naptimeto);
            }
        }


        if (naptime1 != null){
            if (naptime1.equals("00:00:00")){
                txtnaptime1.setVisibility(View.GONE);
            }else{
                txtnaptime1.setText(naptime1+" to "+naptimeto1);
            }
        }

        if (naptime2 != null){
            if (naptime2.equals("00:00:00")){
                txtnaptime2.setVisibility(View.GONE);
            }else{
                txtnaptime2.setText(naptime2+" to "+naptimeto2);
            }
        }
        // Diaper lines join time and note with a space, so diapertime "10:15:00" with diaper "Wet"
        // shows "10:15:00 Wet"; the "00:00:00" time hides the line as for naps.
        if (diapertime !=null) {
            if (diapertime.equals("00:00:00")) {
                txtdiaper.setVisibility(View.GONE);
            } else {
                txtdiaper.setText(diapertime + " " + diaper);
            }
        }
        if (diapertime1 !=null){
            if (diapertime1.equals("00:00:00")){
                txtdiaper1.setVisibility(View.GONE);
            }else{
                txtdiaper1.setText(diapertime1+" "+diaper1);
            }
        }



        if (diapertime2 !=null) {
            if (diapertime2.equals("00:00:00")) {
                txtdiaper2.setVisibility(View.GONE);
            } else {
                txtdiaper2.setText(diapertime2 + " " + diaper2);
            }
        }

        if (diapertime3 !=null) {
            if (diapertime3.equals("00:00:00")) {
                txtdiaper3.setVisibility(View.GONE);
            } else {
                txtdiaper3.setText(diapertime3 + " " + diaper3);
            }


        }

        // The database lookup runs last because displaydata writes straight into the views bound
        // above.
        if (mid != null){
            if (mid!=""){
                displaydata();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem returns null when the menu has no such item, so both ids must already be in the
        // menu inflated by the host, or setVisible throws.
        MenuItem changePassword = menu.findItem(R.id.changepassword);
        MenuItem notification = menu.findItem(R.id.notification1);
        notification.setVisible(false);
        changePassword.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    String pushnoti;

    @Override
    public void processFinish(String output) {

    }
    /**
     * Looks up the report for the current user and record id locally, and falls back to a server
     * fetch when there is no local row.
     */
    public void displaydata(){
        db = new DatabaseHandler(getContext());
        dataBase = db.getReadableDatabase();
        // Parameters are bound, not concatenated; String.valueOf turns a null un into the text
        // "null", which matches no stored username.
        Cursor c1 = dataBase.rawQuery("SELECT * FROM pdnotification WHERE username=? and id=?", new String[]{String.valueOf(un), mid});

        // Only the first matching row is used.
        if (c1.moveToFirst()) {
            title= c1.getString(c1.getColumnIndex("title"));
            date = c1.getString(c1.getColumnIndex("date"));
            breakfast= c1.getString(c1.getColumnIndex("breakfast"));
            lunch = c1.getString(c1.getColumnIndex("lunch"));
            evesks = c1.getString(c1.getColumnIndex("evesks"));
            others = c1.getString(c1.getColumnIndex("others"));
            naptime = c1.getString(c1.getColumnIndex("naptime"));
            naptimeto = c1.getString(c1.getColumnIndex("naptime_to"));
            diapertime = c1.getString(c1.getColumnIndex("diapertime"));
            diaper = c1.getString(c1.getColumnIndex("diaper"));
            naptime1 = c1.getString(c1.getColumnIndex("naptime1"));
            naptimeto1 = c1.getString(c1.getColumnIndex("naptime_to1"));
            diapertime1 = c1.getString(c1.getColumnIndex("diapertime1"));
            diaper1 = c1.getString(c1.getColumnIndex("diaper1"));
            naptime2 = c1.getString(c1.getColumnIndex("naptime2"));
            naptimeto2 = c1.getString(c1.getColumnIndex("naptime_to2"));
            diapertime2 = c1.getString(c1.getColumnIndex("diapertime2"));
            diaper2 = c1.getString(c1.getColumnIndex("diaper2"));
            diapertime3 = c1.getString(c1.getColumnIndex("diapertime3"));
            diaper3 = c1.getString(c1.getColumnIndex("diaper3"));

            // These lines skip the "00:00:00" check made in onActivityCreated: a view hidden there
            // stays hidden, and a visible one shows the raw text, including "null to null" when a
            // column is null.
            txttitle.setText(title);
            txtdate.setText(date);
            txtbrkfst.setText(breakfast);
            txtlunch.setText(lunch);
            txtevesnk.setText(evesks);
            txtothers.setText(others);
            txtnaptime.setText(naptime+" to "+naptimeto);
            txtdiaper.setText(diapertime+" "+diaper);
            txtnaptime1.setText(naptime1+" to "+naptimeto1);
            txtdiaper1.setText(diapertime1+" "+diaper1);
            txtnaptime2.setText(naptime2+" to "+naptimeto2);
            txtdiaper2.setText(diapertime2+" "+diaper2);
            txtdiaper3.setText(diapertime3+" "+diaper3);
            onResume();
        }else{
            try {
                // Model and type are re-read from the arguments, and the fetch is started with an
                // empty time.
                Bundle data = getArguments();
                type = data.getString("type");
                model = data.getString("model");
                // The cast requires the host activity to implement AsyncResponse; otherwise the
                // ClassCastException is caught and printed, and no fetch happens.
                new FetchNotificationTask((AsyncResponse) getContext(), db,model, type,un, "", mid).execute();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                bundle.getString("filepath");
                bundle.getInt("result");
            }
        }

    };

    /**
     * Converts a yyyy-MM-dd string to d-M-yyyy, dropping leading zeros from day and month. It
     * returns null for any input that does not parse, null included, because parse throws and the
     * catch returns null.
     */
    public String dateformat(String olddate){
        try {
            SimpleDateFormat formatetemp = new SimpleDateFormat("yyyy-MM-dd");
            Date valuetemp = formatetemp.parse(olddate);
            SimpleDateFormat temp = new SimpleDateFormat("d-M-yyyy");
            return temp.format(valuetemp);
        }catch (Exception e){

            return null;
        }

    }

    /**
     * Asks for both storage permissions together if either one is missing; when both are granted
     * nothing is shown.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * An inner, non-static class, so it writes the enclosing fragment's report fields and reads
     * its views and progress field directly. The fields are filled on the worker thread and shown
     * only in onPostExecute.
     */
    public class FetchNotificationTask extends AsyncTask<String, Void, String> {

        public AsyncResponse delegate = null;
        public DatabaseHandler db;
        String model;
        String type;
        String username;
        String time;
        String id;
        JSONParserforMap jsonParser = new JSONParserforMap();


        public FetchNotificationTask(AsyncResponse delegate, DatabaseHandler db, String model,String type, String username, String time, String id) {
            this.delegate = delegate;
            this.db = db;
            this.model = model;
            this.type = type;
            this.username = username;
            this.time = time;
            this.id = id;
        }

        /**
         * Runs on the UI thread before the request; the dialog cannot be dismissed by the user, so
         * it stays until onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(getContext());
            progress.setMessage("Please Wait");
            progress.setCancelable(false);
            progress.show();
        }



        /**
         * Runs on the UI thread after doInBackground. If no entry matched, the fields still hold
         * their previous values, so the views repeat whatever was shown before.
         */
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progress.dismiss();

            txttitle.setText(title);
            txtdate.setText(date);
            txtbrkfst.setText(breakfast);
            txtlunch.setText(lunch);
            txtevesnk.setText(evesks);
            txtothers.setText(others);

            txtnaptime.setText(naptime+" to "+naptimeto);
            txtdiaper.setText(diapertime+" "+diaper);

            txtnaptime1.setText(naptime1+" to "+naptimeto1);
            txtdiaper1.setText(diapertime1+" "+diaper1);

            txtnaptime2.setText(naptime2+" to "+naptimeto2);
            txtdiaper2.setText(diapertime2+" "+diaper2);
            txtdiaper3.setText(diapertime3+" "+diaper3);

            onResume();
        }

        @Override
        protected String doInBackground(String... f_url) {

            // Query sent as GET to AllChanges.Url: route api/list with the task's model, type and
            // username and an empty timestamp; the task's own time and f_url arguments are not
            // sent.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("r", "api/list"));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("username",username));
            params.add(new BasicNameValuePair("timestamp", ""));


            try {
                // A null response skips parsing, and any network or JSON exception is swallowed;
                // the result string is always "1" and onPostExecute ignores it.
                JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);
                if(json!=null) {
                    JSONArray notification = json.getJSONArray("api");
                    int lengtharray =  notification.length();
                    // Every entry is compared against id, so if several share the same Sl_No, the
                    // last one's values are kept.
                    for (int i = 0; i < lengtharray; i++) {

                        JSONObject c = notification.getJSONObject(i);
                        String idvalue = c.optString("Sl_No");

                        // Server numbering is one-based while the fields are not: Naptym1 goes to
                        // naptime, Naptym2 to naptime1, Naptym3 to naptime2, and
                        // Diapertym4/Diaper4 fill the fourth slot, diapertime3/diaper3.
                        if (id.equals(idvalue)){

                            title = c.optString("Title");
                            date = c.optString("Date");
                            // The server date is reformatted from yyyy-MM-dd; a value that does
                            // not parse becomes null, and setText then shows an empty date.
                            date = dateformat(date);
                            breakfast = c.optString("Breakfast");
                            lunch = c.optString("Lunch");
                            evesks = c.optString("EveSnack");
                            others = c.optString("Others");

                            naptime = c.optString("Naptym1");
                            naptimeto = c.optString("NaptymTo1");
                            diapertime = c.optString("Diapertym1");
                            diaper = c.optString("Diaper1");
                            naptime1 = c.optString("Naptym2");
                            naptimeto1 = c.optString("NaptymTo2");
                            diapertime1 = c.optString("Diapertym2");
                            diaper1 = c.optString("Diaper2");
                            naptime2 = c.optString("Naptym3");
                            naptimeto2 = c.optString("NaptymTo3");
                            diapertime2 = c.optString("Diapertym3");
                            diaper2 = c.optString("Diaper3");
                            diapertime3 = c.optString("Diapertym4");
                            diaper3 = c.optString("Diaper4");

                        }

                    }


                }


            } catch (Exception e) {

            }
            return "1";
        }
    }

}
