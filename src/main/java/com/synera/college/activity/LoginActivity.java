/*
 * Shows a login form, checks the input locally, then posts the username and password to the server
 * on a background task and, when the reply's success flag is 1, turns the JSON reply into a login
 * session before opening the main screen. onCreate wires the views, refills remembered credentials
 * from the MyPrefs store and sets the click handlers. The login click copies the fields into un,
 * pwd and checkBox, which the checklogin task then reads on its worker thread. On success the task
 * may also record a splash-screen row, start a download service for its image, and send a stored
 * or newly requested GCM registration id to the server.
 */
package com.synera.college.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.college.R;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.DownloadService;
import com.google.android.gcm.GCMRegistrar;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    Button login;
    CheckBox checkBox1;
    TextView message, username, password;
    /**
     * sharedpreference holds the GCM registration id under gcmidKey; sharedpreferences (MyPrefs)
     * holds the remembered credentials under the UserName and Password keys.
     */
    SharedPreferences sharedpreference, sharedpreferences;
    DatabaseHandler db;
    /**
     * un, pwd and checkBox are set on the UI thread before the task starts; the rest are filled
     * from the server reply inside doInBackground and then handed together to createLoginSession.
     */
    String url, un, pwd, busid, gcm, checkBox, logintype, schoolid, headurl, branchurl, address, ourcomment, phoneno, facebook, twitter, linkedin;
    SessionManager session;
    Context context;
    GoogleProgressBar google_progress;
    JSONParserforMap jsonParser = new JSONParserforMap();
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String UserName = "usernameKey";
    public static final String Password = "passwordKey";
    TextView fpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Login endpoint: the base URL plus the route query that selects the smartlogin model.
        url = AllChanges.Url
                + "?r=api/getresponse&model=smartlogin";
        google_progress = findViewById(R.id.google_progress);
        session = new SessionManager(getApplicationContext());
        message = (TextView) findViewById(R.id.message);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        fpassword = (TextView) findViewById(R.id.f_password);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        login = (Button) findViewById(R.id.login);

        context = this;

        db = new DatabaseHandler(this);
        sharedpreference = getSharedPreferences("My_gcm_regId",
                Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Each saved key is read only when present, so the form is refilled only after an earlier
        // login with the remember box ticked.
        if (sharedpreferences.contains(UserName)) {
            username.setText(sharedpreferences.getString(UserName, ""));

        }
        if (sharedpreferences.contains(Password)) {
            password.setText(sharedpreferences.getString(Password, ""));

        }
        fpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(getApplicationContext(),
                        ForgotPassword.class);
                startActivity(i);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The field values are captured here on the UI thread because the background task
                // must not read the views itself.
                if (validate()) {
                    un = username.getText().toString();
                    pwd = password.getText().toString();
                    // The box state becomes the string "true" or "false", which doInBackground
                    // compares with "true" to decide whether to save the credentials.
                    StringBuffer stringBuffer = new StringBuffer().append(checkBox1.isChecked());
                    checkBox = stringBuffer.toString();

                    new checklogin().execute();
                }
            }
        });

    }

    /**
     * Returns true only when the username is non-blank and matches the pattern, the password is
     * non-blank and the device is online. The checks run in that order, and the first failure sets
     * an error or shows a toast and stops. Example: user "ann smith" with any password fails the
     * pattern because of the space, so only the username error is shown.
     */
    private boolean validate() {
        String user = username.getText().toString();
        String pwd = password.getText().toString();
        Internetcheck check = new Internetcheck(getApplicationContext());
        boolean online = check.isOnline();

        Pattern pt = Pattern.compile("^[A-Za-z0-9@._]+$");

        // With both ^ and $ anchors, find() needs the whole string to be letters, digits, @, dot
        // or underscore, and the + makes an empty string fail.
        boolean match = pt.matcher(user).find();
        // When both fields are blank, both are marked at once rather than only the first.
        if (user.trim().length() == 0 && pwd.trim().length() == 0) {
            username.setError("Enter Username");
            password.setError("Enter Password");
            return false;
        } else {
            if (user.trim().length() == 0 || !match) {
                username.setError("Enter Valid Username");
                return false;
            } else {
                if (pwd.trim().length() == 0) {
                    password.setError("Enter Password");
                    return false;
                } else {
                    if (!online) {
                        Toast.makeText(getApplicationContext(),
                                "Please Connect Internet", Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    } else {
                        // Clears earlier error markers once every check passes.
                        username.setError(null);
                        password.setError(null);
                        return true;
                    }


                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the prefix
     * test. The added separator stops a sibling such as "splashX" from matching folder "splash",
     * and a path equal to the folder itself also fails. Any IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

   /**
    * Used only to blank the action bar title; no menu resource is inflated.
    */
   @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        return true;
    }
    /**
     * Runs the login request off the UI thread. Every view change inside doInBackground goes
     * through runOnUiThread, and onPostExecute hides the spinner once more at the end.
     */
    private class checklogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            google_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> credentials = new ArrayList<NameValuePair>();
            credentials.add(new BasicNameValuePair("username", un));
            credentials.add(new BasicNameValuePair("password", pwd));
            // Blocks until the server replies; a null result leads to the "Try After Some Time"
            // toast at the end.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST",
                    credentials);
            if (json != null) {
                try {
                    // optInt gives 0 when success is missing, so such a reply takes the failure
                    // branch and its message is shown on both fields.
                    final int success = json.optInt("success");
                    // busid is overwritten only when the key is present and not JSON null;
                    // otherwise it keeps any value from an earlier attempt in this activity.
                    boolean noBusId = json.isNull("busid");
                    schoolid = json.optString("schoolid");
                    if (!noBusId) {
                        busid = json.optString("busid");

                    }
                    final String messagee = json.optString("message");
                    if (success == 1) {
                        logintype = json.optString("type");

                        // Credentials are saved only on success and only when the box was ticked;
                        // an unticked box leaves any earlier saved pair in place.
                        if (checkBox.equals("true")) {
                            SharedPreferences.Editor editor = sharedpreferences
                                    .edit();
                            editor.putString(UserName, un);
                            editor.putString(Password, pwd);
                            editor.commit();
                        }
                        ArrayList<String> featureIds = new ArrayList<String>();

                        // optJSONArray returns null for a missing key, and length() on null throws
                        // into the outer catch. A successful reply therefore needs features,
                        // social, refer and splashscreen arrays for the login to complete.
                        JSONArray features = json
                                .optJSONArray("features");
                        int featuresCount = features.length();
                        if (featuresCount > 0) {
                            // Each Fid is trimmed and collected; the list later becomes the menu
                            // string through ArrayList.toString, so ids 3 and 7 give "[3, 7]".
                            for (int p = 0; p < featuresCount; ++p) {
                                JSONObject jo = features.getJSONObject(p);
                                String name = jo.optString("Fid").trim();
                                featureIds.add(name);

                            }

                        }
                        // Only the first social entry is read.
                        JSONArray social = json.optJSONArray("social");
                        if (social.length() > 0) {
                            JSONObject Jo = social.getJSONObject(0);
                            facebook = Jo.optString("Facebook");
                            twitter = Jo.optString("Twitter");
                            linkedin = Jo.optString("LinkedIn");
                        }
                        JSONArray refer = json
                                .optJSONArray("refer");

                        if (refer.length() > 0) {
                            // Each entry overwrites the previous values, so the last readable
                            // entry wins; an entry that fails to parse is skipped and the loop
                            // goes on.
                            for (int h = 0; h < refer.length(); ++h) {
                                try {
                                    JSONObject Jo = refer.getJSONObject(h);
                                    headurl = Jo.optString("headurl");
                                    branchurl = Jo.optString("branchurl");
                                    address = Jo.optString("address");
                                    phoneno = Jo.optString("phoneno");

                                } catch (Exception e) {
                                }

                            }
                        }



                        JSONArray splashscreen = json.optJSONArray("splashscreen");
                        if (splashscreen.length() > 0) {
                            JSONObject Jo = splashscreen.getJSONObject(0);
                            String id = Jo.optString("id");
                            String image = Jo.optString("image");
                            // The download URL is the top-level link value plus the image name
                            // from the first splash entry; getString throws if link is absent,
                            // which ends the rest of the login in the outer catch.
                            String link = json.getString("link") + image;
                            String timestamp = Jo.optString("Timestamp");
                            // Nothing here runs unless db.getSplashscreen(id, un) returns 0;
                            // sqlDelete runs before the new row is added.
                            if (db.getSplashscreen(id, un) == 0) {
                                db.sqlDelete();
                                SQSplashscreen splash = new SQSplashscreen(id, image, schoolid, timestamp,
                                        un);

                                db.addSplashscreen(splash);
                                File sd = Environment.getExternalStorageDirectory();
                                File splashDir = new File(sd.getAbsolutePath() + "/" + getString(R.string.sdirname)
                                        + "/" + getString(R.string.dirsplash));
                                File localFile = new File(sd.getAbsolutePath() + "/" + getString(R.string.sdirname)
                                        + "/" + getString(R.string.dirsplash) + "/" + image);
                                // Downloads only when the file is not already on external storage
                                // and its resolved path stays inside the splash folder, so an
                                // image name whose path parts climb out of that folder is refused.
                                if (!localFile.exists() && isInsideFolder(splashDir, localFile)) {
                                    // DownloadService receives the file name, full URL and
                                    // subfolder as extras and runs apart from this task.
                                    Intent msgIntent = new Intent(getApplicationContext(), DownloadService.class);
                                    msgIntent.putExtra("filename", image);
                                    msgIntent.putExtra("url", link);
                                    msgIntent.putExtra("subfolder", getString(R.string.dirsplash));
                                    startService(msgIntent);
                                }

                            }

                        }



                        // Missing payment or ads values become 0 and are stored as the string "0".
                        int lpay = json.optInt("payment");
                        int ads = json
                                .optInt("ads");

                        String payment = Integer.toString(lpay);
                        String advertise = Integer.toString(ads);
                        String menu = featureIds.toString();

                        // Stores everything the rest of the app reads after login; fields the
                        // reply did not fill are passed as they currently stand.
                        session.createLoginSession(un, logintype, menu,
                                busid, facebook, twitter,
                                linkedin, payment, advertise, schoolid, headurl, branchurl, address, phoneno, ourcomment);


                        // With a saved registration id, it is posted together with the username,
                        // and the login type goes in the query string.
                        if (sharedpreference.contains("gcmidKey")) {
                            gcm = sharedpreference.getString("gcmidKey", "");
                            ArrayList<NameValuePair> gcmchecklogin = new ArrayList<NameValuePair>(
                                    2);
                            gcmchecklogin.add(new BasicNameValuePair("username",
                                    un));
                            gcmchecklogin.add(new BasicNameValuePair("gcmregid",
                                    gcm));
                            jsonParser.makeHttpRequest(AllChanges.Url
                                    + "?r=api/create&model=logindeviceid&type=" + logintype, "POST", gcmchecklogin);
                        } else {
                            // Without a saved id, GCMRegistrar checks the device and manifest and
                            // requests registration when it has no id. gcmidKey is read right
                            // afterwards, so the default empty string is sent if nothing has
                            // stored an id yet.
                            GCMRegistrar.checkDevice(context);
                            GCMRegistrar.checkManifest(context);
                            final String regId = GCMRegistrar.getRegistrationId(context);
                            if (regId.equals("")) {
                                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
                            } else {
                                GCMRegistrar.isRegisteredOnServer(context);
                            }

                            gcm = sharedpreference.getString("gcmidKey", "");
                            ArrayList<NameValuePair> gcmchecklogin = new ArrayList<NameValuePair>(
                                    2);
                            gcmchecklogin.add(new BasicNameValuePair("username",
                                    un));
                            gcmchecklogin.add(new BasicNameValuePair("gcmregid",
                                    gcm));
                            jsonParser.makeHttpRequest(AllChanges.Url
                                    + "?r=api/create&model=logindeviceid&type=" + logintype, "POST", gcmchecklogin);
                        }
                        // Success path: opens MainActivity and finishes this one so Back does not
                        // return to the login form.
                        runOnUiThread(new Runnable() {
                            public void run() {


                                    google_progress.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(),
                                            "Login Successfully",
                                            Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(
                                            getApplicationContext(),
                                            MainActivity.class);
                                    startActivity(i);
                                    finish();

                            }
                        });
                    } else {
                        // Server refusal: the reply's message is shown as the error on both
                        // fields.
                        runOnUiThread(new Runnable() {
                            public void run() {

                                google_progress.setVisibility(View.GONE);
                                username.setError(messagee);
                                password.setError(messagee);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any parse or runtime failure only hides the spinner and prints the trace;
                    // the user sees no message.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            google_progress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    });
                }
            } else {
                // Reached when the login call gave no reply at all.
                runOnUiThread(new Runnable() {
                    public void run() {
                        google_progress.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),
                                "Try After Some Time", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hides the spinner again even when a branch above already did.
            google_progress.setVisibility(View.GONE);
        }
    }
}
