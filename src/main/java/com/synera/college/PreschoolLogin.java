/*
 * Runs a login screen as a fragment: it records when the screen was created, tints the form for
 * the app package it runs in, and fills in remembered credentials. When the device is online it
 * first asks the server about unread chat history for each stored query. Pressing login runs
 * validate and then the checklogin task. That task fetches the profile name and posts the
 * credentials, and on success it stores class, year, credential, splash and session data and opens
 * MainActivity. The click handler writes un, pwd and checkBox on the UI thread before the task
 * starts, and the task only reads them; every UI change from the task goes through runOnUiThread.
 */
package com.synera.college;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.Connectivity;
import com.synera.college.activity.DatabaseHandler;
import com.synera.college.activity.ForgotPassword;
import com.synera.college.activity.Internetcheck;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.QueryDatabaseHandler;
import com.synera.college.activity.Querymethod;
import com.synera.college.activity.SessionManager;
import com.synera.college.activity.help;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.DownloadService;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.synera.college.supportingfile.JSONfunctions;
import com.synera.college.supportingfile.JSONfunctions1;
import com.google.android.gcm.GCMRegistrar;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to an activity for its whole login flow, because almost every step calls
 * getActivity() or getContext() for preferences, services and UI threading.
 */
public class PreschoolLogin extends Fragment {

    GetdataAsyncTask g1, g2, g3, g4, g5, g6, g7, g8, g9,g10,g11;
    GoogleProgressBar google_progress;
    DatabaseHandler db;
    QueryDatabaseHandler db2;
    SharedPreferences sharedpreference;
    SharedPreferences.Editor editoradddetail2;

    /**
     * Push registration id read from the "gcmcopy" key just before it is posted to the device-id
     * endpoint.
     */
    String gcm;

    Context context;

    CheckBox checkBox1;
    /**
     * Holds "true" or "false", the text form of the remember-me checkbox, so checklogin can
     * compare it with equals("true").
     */
    String checkBox;
    String Student,Student1;
    Button login;
    String un, pwd;
    TextView username, password;
    /**
     * Filled from the login response by checklogin and passed into
     * SessionManager.createLoginSession; refer fields keep the last array element's values.
     */
    String url, logintype, facebook, twitter, linkedin, headurl, schoolid, branchurl, address, phoneno,acamadic;

    /**
     * Class id from the login response, also written to the "classvalidation" preferences under
     * "classid".
     */
    String classId;

    /**
     * busid is only assigned when the response has a non-null "busid", so otherwise it keeps
     * whatever value it held before, initially null.
     */
    String ourcomment, busid;
    SessionManager session;
    TextView message, fpassword;
    /**
     * One parser instance serves both the login POST and the device-id POSTs.
     */
    JSONParserforMap jsonParser = new JSONParserforMap();
    SharedPreferences sharedpreferences;
    /**
     * Keys into the "MyPrefs" file that holds credentials saved when remember-me is checked;
     * onCreateView reads the same keys to pre-fill the form.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String UserName = "usernameKey";
    public static final String Password = "passwordKey";
    TextView helptext;
    public ArrayList<String> studentname = new ArrayList<String>();

    SharedPreferences.Editor editoradddetail;


    /**
     * Runs once per fragment creation, before the view exists, so "Last_Timestamp" always reflects
     * the most recent time this screen was created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String timestamp1 = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Formats the current time as, for example, "yyyy-MM-dd HH:mm:ss" text, the form stored
        // below.
        timestamp1 = sdf.format(new Timestamp(System.currentTimeMillis()));
        Log.e("Timestamp=", "" + timestamp1);

        SharedPreferences tim = getActivity().getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editortimestamp = tim.edit();
        editortimestamp.putString("Last_Timestamp", timestamp1);
        // commit writes synchronously, so the timestamp is on disk before onCreate returns.
        editortimestamp.commit();
    }

    /**
     * Builds the view, styles it for the running package, optionally polls chat history, restores
     * saved credentials and wires the three click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Rootview = inflater.inflate(R.layout.preschoollogin, container, false);

        // Login endpoint that checklogin POSTs username and password to; it is set here, so the
        // task must not run before the view is created.
        url = AllChanges.Url + "?r=api/getresponse&model=plogin&type=preschool";

        google_progress = (GoogleProgressBar) Rootview.findViewById(R.id.google_progress);
        session = new SessionManager(getActivity());
        message = (TextView) Rootview.findViewById(R.id.message);

        username = (EditText) Rootview.findViewById(R.id.usernamepre);
        password = (EditText) Rootview.findViewById(R.id.passwordpre);
        fpassword = (TextView) Rootview.findViewById(R.id.f_password);
          checkBox1 = (CheckBox) Rootview.findViewById(R.id.checkBox1);
        helptext = (TextView) Rootview.findViewById(R.id.helptext);
        login = (Button) Rootview.findViewById(R.id.login);


        // context must be set before getPackageName() is called just below, since that method
        // reads it.
        context = getActivity();
        db = new DatabaseHandler(getActivity());

        // Each case sets the same two fields and the login button to the same look and differs
        // only in splash icon and accent color. Any other package name matches no case and keeps
        // the layout's defaults.
        switch (getPackageName()) {
            case "com.synera.preschool":
                ImageView img = (ImageView) Rootview.findViewById(R.id.drawableID2);
                img.setImageResource(R.drawable.preschool_splashicon);

                EditText un = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass = (EditText) Rootview.findViewById(R.id.passwordpre);
                un.setSingleLine(true);
                pass.setSingleLine(true);
                // Combining TYPE_CLASS_TEXT with the password variation makes the field mask its
                // characters.
                pass.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);

                // setBackgroundTintList needs API 21, so older devices keep the default field
                // tint.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
                login.setBackgroundResource(R.drawable.back);

                // The cast assumes R.drawable.back resolves to a GradientDrawable; getCurrent
                // returns the active layer, and changing it recolors the button.
                GradientDrawable gdi = (GradientDrawable) login.getBackground().getCurrent();
                gdi.setColor(Color.parseColor("#882798"));
                // Eight values give an x and y radius for each of the four corners, here 30 px
                // each.
                gdi.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                // A stroke width of 0 with dash width and gap of 6 leaves no visible border.
                gdi.setStroke(0, Color.parseColor("#882798"), 6,6);

                break;

            // Same styling steps as the case above, with this package's icon and accent.
            case "com.synera.university_connect":

                ImageView img1= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img1.setImageResource(R.drawable.university_splashicon);

                EditText un1 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass1=  (EditText) Rootview.findViewById(R.id.passwordpre);
                un1.setSingleLine(true);
                pass1.setSingleLine(true);
                pass1.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
                login.setBackgroundResource(R.drawable.back);

                GradientDrawable gdi1 = (GradientDrawable) login.getBackground().getCurrent();
                gdi1.setColor(Color.parseColor("#3e4793"));
                gdi1.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                gdi1.setStroke(0, Color.parseColor("#3e4793"), 6,6);

                break;

            // Same styling steps, with the college icon and accent.
            case "com.synera.college":
                ImageView img2= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img2.setImageResource(R.drawable.college_splashicon);

                EditText un2 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass2= (EditText) Rootview.findViewById(R.id.passwordpre);
                un2.setSingleLine(true);
                pass2.setSingleLine(true);
                pass2.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gdi2 = (GradientDrawable) login.getBackground().getCurrent();
                gdi2.setColor(Color.parseColor("#0b2e4f"));
                gdi2.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                gdi2.setStroke(0, Color.parseColor("#0b2e4f"), 6,6);

                break;

            // Same styling steps, with the school icon and accent.
            case "com.synera.school":

                ImageView img3= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img3.setImageResource(R.drawable.school_splashicon);

                EditText un3 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass3= (EditText) Rootview.findViewById(R.id.passwordpre);
                un3.setSingleLine(true);
                pass3.setSingleLine(true);
                pass3.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gdi3 = (GradientDrawable) login.getBackground().getCurrent();
                gdi3.setColor(Color.parseColor("#008776"));
                gdi3.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                gdi3.setStroke(0, Color.parseColor("#008776"), 6,6);

                break;

            // Same styling steps, with the tutor icon and accent.
            case "com.synera.tutor":

                ImageView img4= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img4.setImageResource(R.drawable.tutor_splashicon);

                EditText un4 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass4= (EditText) Rootview.findViewById(R.id.passwordpre);
                un4.setSingleLine(true);
                pass4.setSingleLine(true);
                pass4.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gdi4 = (GradientDrawable) login.getBackground().getCurrent();
                gdi4.setColor(Color.parseColor("#d85515"));
                gdi4.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
                gdi4.setStroke(0, Color.parseColor("#d85515"), 6, 6);

                break;

            // Same styling steps, with the institute icon and accent.
            case "com.synera.institutes":

                ImageView img5= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img5.setImageResource(R.drawable.institute_splashicon);

                EditText un5 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass5= (EditText) Rootview.findViewById(R.id.passwordpre);
                un5.setSingleLine(true);
                pass5.setSingleLine(true);
                pass5.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un5.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass5.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gdi5 = (GradientDrawable) login.getBackground().getCurrent();
                gdi5.setColor(Color.parseColor("#a30c22"));
                gdi5.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                gdi5.setStroke(0, Color.parseColor("#a30c22"), 6,6);

                break;

            // Same styling steps, with this package's icon and a grey accent.
            case "com.synera.standev":
                ImageView img6= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img6.setImageResource(R.drawable.standev_splashicon);

                EditText un6 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass6= (EditText) Rootview.findViewById(R.id.passwordpre);
                un6.setSingleLine(true);
                pass6.setSingleLine(true);
                pass6.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un6.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass6.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gdi6 = (GradientDrawable) login.getBackground().getCurrent();
                gdi6.setColor(Color.parseColor("#4e4e4e"));
                gdi6.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                gdi6.setStroke(0, Color.parseColor("#4e4e4e"), 6,6);

                break;

            // Same styling steps, with this package's icon and accent.
            case "com.synera.stantest":
                ImageView img7= (ImageView) Rootview.findViewById(R.id.drawableID2);
                img7.setImageResource(R.drawable.stantest_splashicon);

                EditText un7 = (EditText) Rootview.findViewById(R.id.usernamepre);
                EditText pass7= (EditText) Rootview.findViewById(R.id.passwordpre);
                un7.setSingleLine(true);
                pass7.setSingleLine(true);
                pass7.setInputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) un7.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) pass7.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gdi7 = (GradientDrawable) login.getBackground().getCurrent();
                gdi7.setColor(Color.parseColor("#7c5706"));
                gdi7.setCornerRadii(new float[]{30,30,30,30,30,30,30,30});
                gdi7.setStroke(0, Color.parseColor("#7c5706"), 6,6);

                break;


        }

        // The chat polling only runs when Internetcheck reports a connection; otherwise the screen
        // is built without it.
        if (new Internetcheck(getContext()).isOnline()) {

            try {

                // Requests the unread chat history of every stored query
                db2 = new QueryDatabaseHandler(getActivity());
                // A null list skips the loop; an empty list makes no requests.
                List<Querymethod> contactsfordelete = db2.getAllContacts();
                if (contactsfordelete != null) {
                    for (Querymethod cn : contactsfordelete) {
                        int qid = cn.getQueryid();
                        String qs = cn.getQuery();


                        // One request per stored query, with its numeric id appended as QueryId. A
                        // null reply is skipped, and a reply without an "api" array is swallowed
                        // by the inner catch, so one bad query never stops the loop.
                        JSONObject jObject = JSONfunctions.getJSONfromURL(AllChanges.Url + "?r=api/list&model=fullchathistoryunread&QueryId=" + qid);
                        if (jObject != null) {
                            try {
                                int a = jObject.getJSONArray("api").length();


                            } catch (Exception e) {

                            }


                        }

                    }
                }
            } catch (Exception e) {
                // Any failure in opening the query database or in the loop is logged and the
                // screen still loads.
                e.printStackTrace();
            }
        }

        // "My_gcm_regId" holds the push registration data that checklogin reads after a successful
        // login.
        sharedpreference = getActivity().getSharedPreferences("My_gcm_regId", Context.MODE_PRIVATE);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Only fields whose keys exist are pre-filled, so a first launch shows empty fields.
        if (sharedpreferences.contains(UserName)) {
            username.setText(sharedpreferences.getString(UserName, ""));

        }
        if (sharedpreferences.contains(Password)) {

            password.setText(sharedpreferences.getString(Password, ""));

        }

        fpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fp = new Intent(getActivity(), ForgotPassword.class);
                startActivity(fp);
            }
        });

        // The task is started only after validate passes, and the fields it reads are captured
        // just before execute so it sees the values shown at click time.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate()) {


                    un = username.getText().toString();
                    pwd = password.getText().toString();

                    StringBuffer sb = new StringBuffer();
                    // Appending the boolean gives the text "true" or "false"; for example, a
                    // checked box stores "true".
                    boolean a = checkBox1.isChecked();
                    sb.append(a);
                    checkBox = sb.toString();
                    new checklogin().execute();

                }


            }
        });


        helptext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), help.class);
                startActivity(i);
            }
        });


        return Rootview;
    }

    /**
     * Returns the package of the app this fragment runs in. It relies on context, which is only
     * assigned in onCreateView.
     */
    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Checks the resolved path of target against the resolved base plus a separator, so "../"
     * segments are resolved first. For example, base /sd/a/splash and target /sd/a/splashx/i.png
     * give "/sd/a/splashx/i.png", which does not start with "/sd/a/splash/", so the result is
     * false. Any IOException while resolving also gives false.
     */
    private boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Performs the login off the UI thread. It needs un, pwd and checkBox set beforehand and reads
     * the shared fields url, db, session and the two preference files.
     */
    public class checklogin extends AsyncTask<Void, Void, Void> {

        /**
         * Display name from the profile request, saved later as "student1"; it stays null if that
         * request fails.
         */
        String name;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work; every path below hides it again.
            google_progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... aVoid) {

            // Any exception not caught by an inner handler, such as a missing JSON array, lands in
            // the outer catch at the end, which shows "Try After Some Time".
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", un));
                params.add(new BasicNameValuePair("password", pwd));



                // The profile request carries the username exactly as typed in the query string.
                String urlq= AllChanges.Url +"?r=api/getresponse&model=profileresponse&type=preschool&username="+un;


                JSONObject jsonq = null;
                try {
                    // OPEN our url
                    jsonq = JSONfunctions1.getJSONfromURL(urlq);

                    // If the fetch returned null this throws, the catch below logs it and name
                    // stays null, while the login itself still goes ahead.
                    JSONArray usera = jsonq.getJSONArray("api");

                    // User loop
                    for (int i = 0; i < usera.length(); i++) {


                        JSONObject b = usera.getJSONObject(i);

                        // With several entries each overwrites name, so the last entry wins.
                        name = b.getString("name");



                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }


                // Posts the username and password as form pairs; a null result means no usable
                // reply and leads to the retry toast in the else branch.
                JSONObject jObject1 = jsonParser.makeHttpRequest(url, "POST", params);

                if (jObject1 != null) {

                    try {
                        // optInt returns 0 when "success" is absent, which is handled as a failed
                        // login.
                        int num = jObject1.optInt("success");
                        // True both when "busid" is missing and when it is JSON null.
                        boolean noBusId = jObject1.isNull("busid");
                        schoolid = jObject1.optString("schoolid");
                        classId=jObject1.optString("classId");
                        acamadic=jObject1.optString("acamadic");
                        // Keeps the text before the first hyphen; for example "A-B" gives "A". An
                        // empty or missing value gives one empty element, so index 0 always
                        // exists.
                        String[] arrOfStr1 = acamadic.split("-");

                        String acamadic1= arrOfStr1[0];


                        // The class id and year are stored before the success check, so they are
                        // written even for a failed login.
                        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor= sharedPreferences.edit();
                        editor.putString("classid",classId);
                        editor.commit();

                        try {
                            SharedPreferences sharedPreferences1 =getActivity().getSharedPreferences("acadamicyear", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1= sharedPreferences1.edit();
                            editor1.putString("acamadic",acamadic1);
                            editor1.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (noBusId == false) {
                            busid = jObject1.optString("busid");

                        }

                        // Final so the failure Runnable below can show the server's message as the
                        // field error.
                        final String messagee = jObject1.optString("message");
                        if (num == 1) {

                            logintype = jObject1.optString("type");

                            // Credentials are remembered in "MyPrefs" only when the box was
                            // ticked, and those are what onCreateView pre-fills.
                            if (checkBox.equals("true")) {
                                SharedPreferences.Editor loginEditor = sharedpreferences.edit();
                                loginEditor.putString(UserName, un);
                                loginEditor.putString(Password, pwd);
                                loginEditor.commit();
                            }


                            ArrayList<String> features = new ArrayList<String>();
                             // optJSONArray returns null when "features" is missing; the length
                             // call then throws, and the outer catch shows the retry toast.
                             JSONArray jarray = jObject1.optJSONArray("features");


                            int lenarray = jarray.length();
                            if (lenarray > 0) {
                                JSONObject jsonObject;
                                int i = 0;
                                while (i < lenarray) {
                                    jsonObject = jarray.getJSONObject(i);

                                    String featuretype = jsonObject.optString("Type").trim();

                                    // Only entries with Type "p" and Status "1" count. For example
                                    // [{Type:"p",Status:"1",Fid:"7"},{Type:"q",Status:"1",Fid:"8"}]
                                    // yields ["7"].
                                    if (featuretype.equals("p")) {

                                        String fstaus = jsonObject.optString("Status").trim();

                                        if (fstaus.equals("1")) {
                                            String fidt = jsonObject.optString("Fid").trim();

                                            features.add(fidt);
                                        }

                                    }

                                    i++;
                                }
                            }


                            // Written on every successful login whatever the checkbox said,
                            // including name even when it is null.
                            editoradddetail = getContext().getSharedPreferences("adduser1", Context.MODE_PRIVATE).edit();
                            editoradddetail.putString("usernameKey", un);
                            editoradddetail.putString("passwordKey", pwd);
                            editoradddetail.putString("student1", name);
                            editoradddetail.commit();


                            JSONArray jsocial = jObject1.optJSONArray("social");
                            // Only the first social entry is used; a missing "social" array throws
                            // and reaches the outer catch.
                            if (jsocial.length() > 0) {
                                JSONObject jsonObject = jsocial.getJSONObject(0);
                                facebook = jsonObject.optString("Facebook");
                                twitter = jsonObject.optString("Twitter");
                                linkedin = jsonObject.optString("LinkedIn");

                            }


                            JSONArray jrefer = jObject1.optJSONArray("refer");
                            if (jrefer.length() > 0) {
                                // Each element overwrites the same fields, so the session gets the
                                // values of the last element; a malformed element is skipped.
                                for (int i = 0; i < jrefer.length(); i++) {
                                    try {
                                        JSONObject jsonObject = jrefer.getJSONObject(i);
                                        headurl = jsonObject.optString("headurl");
                                        branchurl = jsonObject.optString("branchurl");
                                        address = jsonObject.optString("address");
                                        phoneno = jsonObject.optString("phoneno");
                                        ourcomment = jsonObject.optString("ourcomment");

                                    } catch (Exception e) {

                                    }
                                }

                            }


                            JSONArray jsplash = jObject1.optJSONArray("splashscreen");
                            if (jsplash.length() > 0) {
                                JSONObject jsonObject = jsplash.getJSONObject(0);
                                String newid = jsonObject.optString("id");
                                String newimage = jsonObject.optString("image");

                                // The download URL is the response's "link" followed by the image
                                // name; a missing "link" throws a JSONException, which the handler
                                // below catches.
                                String urlserver = jObject1.getString("link") + newimage;

                                String newTimestamp = jsonObject.optString("Timestamp");

                                // A result of 0 sends this splash id and user down the path that
                                // replaces the stored splash record.
                                int resultdb = db.getSplashscreen(newid, un);

                                if (resultdb == 0) {

                                    // sqlDelete runs before the new record is added, so the add
                                    // follows the delete.
                                    db.sqlDelete();

                                    db.addSplashscreen(new SQSplashscreen(newid, newimage, schoolid, newTimestamp, un));


                                    File folder = Environment.getExternalStorageDirectory();

                                    // The splash folder on external storage is built from two
                                    // string resources, and DownloadService receives the same
                                    // subfolder resource.
                                    File splashdir = new File(folder.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + getString(R.string.dirsplash));
                                    File fileinsd = new File(splashdir, newimage);
                                    // Download starts only when the name stays inside the splash
                                    // folder and the file is not already there. For example
                                    // "../x.png" resolves outside it and is skipped.
                                    if (isInsideFolder(splashdir, fileinsd) && !fileinsd.exists()) {

                                        Intent intent = new Intent(getActivity(), DownloadService.class);

                                        intent.putExtra("filename", newimage);

                                        intent.putExtra("url", urlserver);

                                        intent.putExtra("subfolder", getString(R.string.dirsplash));

                                        getActivity().startService(intent);

                                    }
                                }
                            }


                            int ads = jObject1.optInt("payment");
                            int payment = jObject1.optInt("ads");
                            String ads1 = Integer.toString(ads);
                            String payment1 = Integer.toString(payment);
                            // ArrayList.toString gives bracketed, comma-separated text, for
                            // example "[7, 9]", or "[]" when no feature qualified.
                            String fea = features.toString();

                            // Parameter order matters here: the values collected above are passed
                            // in this fixed sequence.
                            session.createLoginSession(un, logintype, fea, busid, facebook, twitter, linkedin, ads1, payment1, schoolid, headurl, branchurl, address, phoneno, ourcomment);


                            //////// get GCM REGISTRATION ID ////////

                            if (sharedpreference.contains("gcmidKey")) {

                                gcm = sharedpreference.getString("gcmcopy", "");
                                List<NameValuePair> params1 = new ArrayList<NameValuePair>(2);
                                params1.add(new BasicNameValuePair("username", un));
                                params1.add(new BasicNameValuePair("gcmregid", gcm));

                                jsonParser.makeHttpRequest(AllChanges.Url + "?r=api/create&model=logindeviceid&type=" + logintype, "POST", params1);

                            } else {
                                // The returned flag is not used; only the call is made.
                                GCMRegistrar.isRegisteredOnServer(context);
                            }


                            // Reads "gcmcopy" with an empty default, so an empty id is posted when
                            // nothing is stored.
                            gcm = sharedpreference.getString("gcmcopy", "");

                            List<NameValuePair> params1 = new ArrayList<NameValuePair>(2);
                            params1.add(new BasicNameValuePair("username", un));
                            params1.add(new BasicNameValuePair("gcmregid", gcm));

                            jsonParser.makeHttpRequest(AllChanges.Url + "?r=api/create&model=logindeviceid&type=" + logintype, "POST", params1);



                            // Navigation has to run on the UI thread. finish closes the host
                            // activity, so back from MainActivity does not return to this screen.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    google_progress.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "Login Successfully", Toast.LENGTH_SHORT).show();

                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    startActivity(i);
                                    getActivity().finish();
                                }
                            });


                        } else {
                            // A non-1 success value shows the server's message as an error on both
                            // fields and leaves the user on the form.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    google_progress.setVisibility(View.GONE);

                                    username.setError(messagee);
                                    password.setError(messagee);
                                }
                            });

                        }
                    } catch (final JSONException e) {
                        // A JSONException from any parse step above only hides the progress bar
                        // and logs; the user sees no message.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                google_progress.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            google_progress.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Try After Some Time", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch (Exception e) {
                // If the fragment is detached, getActivity() is null and runOnUiThread throws; the
                // inner catch swallows that so the task still ends.
                try
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            google_progress.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Try After Some Time", Toast.LENGTH_LONG).show();
                        }
                    });}
                catch (Exception e2)
                {}

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the progress bar once more after every path; on the failure paths the form
            // stays visible for another attempt.
            google_progress.setVisibility(View.GONE);

        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure: both empty, then username empty
     * or invalid, then password empty, then offline, then slow connection. Only a full pass clears
     * old errors and returns true.
     */
    private boolean validate() {

        String un = username.getText().toString();
        String pass = password.getText().toString();

        Boolean online = new Internetcheck(getActivity()).isOnline();
        boolean fast = Connectivity.isConnectedFast(getActivity());

        // Anchored at both ends, so find succeeds only when every character is a letter, digit, @,
        // dot, underscore or hyphen. For example "a.b@c" passes and "a b" fails.
        String patternunm = "^[A-Za-z0-9@._-]+$";
        Pattern rxunm = Pattern.compile(patternunm);
        Matcher matunm = rxunm.matcher(un);
        Boolean isunm = matunm.find();

        // Emptiness is tested on trimmed text but the pattern on untrimmed text, so " abc" is not
        // empty yet fails the pattern and gets "Enter Valid Username".
        if (un.trim().length() == 0 && pass.trim().length() == 0) {

            username.setError("Enter Username");
            password.setError("Enter Password");
            return false;
        } else if (un.trim().length() == 0 || isunm == false) {
            username.setError("Enter Valid Username");
            return false;
        } else if (pass.trim().length() == 0) {

            password.setError("Enter Password");
            return false;
        } else if (!online) {
            Toast.makeText(getActivity(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!fast) {
            Toast.makeText(getActivity(), "Internet is slow, Please Try again after some time", Toast.LENGTH_LONG).show();
            return false;
        } else {
            username.setError(null);
            password.setError(null);
            return true;
        }
    }


}
