/*
 * A login screen that themes itself per app package and checks a username and password against the
 * server's plogin endpoint. onCreate picks the colours and icon from the package name, then the
 * login button runs validate() and, if it passes, starts the checklogin background task with the
 * typed credentials copied into static fields. checklogin fetches a display name, posts the
 * credentials, and on success saves them in the "adduser" preferences and returns to MainActivity.
 * checklogin2 runs a fuller login from the static useradd and passwordadd: it reads features,
 * social links, referral data and a splash image from the response, creates the session and
 * registers the GCM id with the server. Results come back to the UI through runOnUiThread, and a
 * progress bar is shown for the length of each task.
 */
package com.synera.college.activity;

import android.app.Activity;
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
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synera.college.R;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.DownloadService;
import com.synera.college.supportingfile.JSONfunctions1;
import com.google.android.gcm.GCMRegistrar;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are public static, so their values outlive any one instance of this activity for the
 * life of the process and are visible to other classes.
 */
public class AddUserLogin extends Activity{
    Context context;
    public static String checkBox;

    /**
     * Set to 1 by checklogin2 just before it opens MainActivity after a successful login.
     */
    public static int load;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Preference key under which checklogin stores the username in the "adduser" file; Password
     * below is the key for the password.
     */
    public static final String UserName="usernameKey";
    public static final String Password="passwordKey";
    SharedPreferences sharedpreferences;
    TextView username,password;
    EditText user,pass;
    Button login,loaduser,mainuser,cancel;
    SessionManager session;
    /**
     * Login state shared through static fields: url is built in onCreate, un and pwd hold the
     * credentials checklogin sends, and the rest are filled from the session or from server
     * responses.
     */
    public static String url,pwd,un,logintype,facebook,twitter,linkedin,pay,ourad,ourcomment,schoolid,headurl,branchurl,address,phoneno,busid;
    /**
     * Inputs and outputs of checklogin2: useradd and passwordadd must be set before that task
     * runs, and gcm holds the registration id it posts.
     */
    public static String useradd,passwordadd,gcm;
    CheckBox checkBox1;
    GoogleProgressBar google_progress;
    /**
     * Bound in onCreate to the "My_gcm_regId" preferences; checklogin2 reads the "gcmidKey" and
     * "gcmcopy" entries from it.
     */
    SharedPreferences sharedpreference;
    /**
     * editoradddetail stays null until the first successful checklogin in this instance, and
     * checklogin uses that null as its "no account added yet" test.
     */
    SharedPreferences.Editor editoradddetail,editoradddetail1,editoradddetail2;
    /**
     * Does the POST requests for both login tasks and returns the parsed JSON, or null, which both
     * tasks treat as a failed request.
     */
    JSONParserforMap jsonParser = new JSONParserforMap();
    DatabaseHandler db;
    TextView message,fpassword;
    /**
     * Sets up the views, applies the theme for the running package, loads saved session values and
     * wires the cancel and login buttons; the login button is the only path in this method that
     * starts a network task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adduserlogin);

        // Login endpoint used by both tasks; it is rebuilt from AllChanges.Url each time the
        // activity is created.
        url = AllChanges.Url+"?r=api/getresponse&model=plogin&type=preschool";
        sharedpreference=getSharedPreferences("My_gcm_regId", Context.MODE_PRIVATE);
        google_progress=(GoogleProgressBar)findViewById(R.id.google_progress);

        //=======Class of Session Manager===========
        session=new SessionManager(AddUserLogin.this);

        message=(TextView)findViewById(R.id.addmessage);
        user=(EditText)findViewById(R.id.addusername);
        pass=(EditText)findViewById(R.id.addpassword);
        // Both username and message are looked up from the addmessage id.
        username=(TextView)findViewById(R.id.addmessage);
        // Reads the ANDROID_ID setting and logs it under the tag "deviceid"; the value is not used
        // anywhere else in this method.
        String deviceid= Settings.Secure.getString(getApplication().getContentResolver(),Settings.Secure.ANDROID_ID);
        Log.e("deviceid",deviceid);

        login=(Button)findViewById(R.id.adduser);
        cancel=(Button)findViewById(R.id.cancel);

        // The switch below selects icon, status bar colour and accent colour by package name; a
        // package that matches no case keeps the layout's defaults.
        String pkg = getPackageName();
        // Theme the screen according to which app flavour is running
        switch (pkg) {
            // Each case repeats the same steps with its own icon, status bar colour resource and
            // accent colour. The EditText locals declared in the cases are scoped to the whole
            // switch block, so names such as user, pass and pwd shadow the fields only inside it,
            // and the fields point at the same views by id.
            case "com.synera.preschool": //Preschool

                // Window.setStatusBarColor and setBackgroundTintList exist only from API 21
                // (Lollipop), so every such call is guarded by this version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }

                ImageView img = (ImageView) findViewById(R.id.drawableID);
                img.setImageResource(R.drawable.preschool_splashicon);

                EditText editText = (EditText) findViewById(R.id.addusername);
                EditText editText1 = (EditText) findViewById(R.id.addpassword);
                editText.setSingleLine(true);
                editText1.setSingleLine(true);
                // Single-line text input with the password variation, so typed characters are
                // masked.
                editText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    editText1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
                }

                login.setBackgroundResource(R.drawable.back);
                // getCurrent() returns the drawable shown for the button's current state, and the
                // cast expects R.drawable.back to resolve to a GradientDrawable; any other type
                // throws ClassCastException here.
                GradientDrawable gradientDrawable = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable.setColor(Color.parseColor("#882798"));
                // GradientDrawable takes eight radii, one x and y pair for each corner in the
                // order top-left, top-right, bottom-right, bottom-left, so every corner here gets
                // a 30-pixel radius.
                float[] cornerRadii = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable.setCornerRadii(cornerRadii);
                // The arguments are stroke width, stroke colour, dash width and dash gap, and the
                // stroke colour matches the fill.
                gradientDrawable.setStroke(0, Color.parseColor("#882798"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable1 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable1.setColor(Color.parseColor("#882798"));
                float[] cornerRadii1 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable1.setCornerRadii(cornerRadii1);
                gradientDrawable1.setStroke(0, Color.parseColor("#882798"), 6, 6);
                break;

            // Same steps as the preschool branch, using the school icon, colorPrimaryDark3 and its
            // own accent colour.
            case "com.synera.school": //School

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark3));
                }

                ImageView imageView=(ImageView)findViewById(R.id.drawableID);
                imageView.setImageResource(R.drawable.school_splashicon);

                EditText userName = (EditText) findViewById(R.id.addusername);
                EditText pass = (EditText) findViewById(R.id.addpassword);
                userName.setSingleLine(true);
                pass.setSingleLine(true);
                pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    userName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pass.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable2 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable2.setColor(Color.parseColor("#008776"));
                float[] cornerRadii2 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable2.setCornerRadii(cornerRadii2);
                gradientDrawable2.setStroke(0, Color.parseColor("#008776"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable3 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable3.setColor(Color.parseColor("#008776"));
                float[] cornerRadii3 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable3.setCornerRadii(cornerRadii3);
                gradientDrawable3.setStroke(0, Color.parseColor("#008776"), 6, 6);
                break;

            // Same steps for the college package, using colorPrimaryDark2 and the college icon.
            case "com.synera.college": //College

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
                }

                ImageView icon=(ImageView)findViewById(R.id.drawableID);
                icon.setImageResource(R.drawable.college_splashicon);

                EditText user = (EditText) findViewById(R.id.addusername);
                EditText pwd = (EditText) findViewById(R.id.addpassword);
                user.setSingleLine(true);
                pwd.setSingleLine(true);
                pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    user.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pwd.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable4 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable4.setColor(Color.parseColor("#0b2e4f"));
                float[] cornerRadii4 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable4.setCornerRadii(cornerRadii4);
                gradientDrawable4.setStroke(0, Color.parseColor("#0b2e4f"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable5 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable5.setColor(Color.parseColor("#0b2e4f"));
                float[] cornerRadii5 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable5.setCornerRadii(cornerRadii5);
                gradientDrawable5.setStroke(0, Color.parseColor("#0b2e4f"), 6, 6);
                break;

            // Same steps for the university package, using colorPrimaryDark1 and the university
            // icon.
            case "com.synera.university_connect": //University Connect

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark1));
                }

                ImageView image=(ImageView)findViewById(R.id.drawableID);
                image.setImageResource(R.drawable.university_splashicon);

                EditText edit1 = (EditText) findViewById(R.id.addusername);
                EditText edit2 = (EditText) findViewById(R.id.addpassword);
                edit1.setSingleLine(true);
                edit2.setSingleLine(true);
                edit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    edit1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    edit2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable6 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable6.setColor(Color.parseColor("#3e4793"));
                float[] cornerRadii6 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable6.setCornerRadii(cornerRadii6);
                gradientDrawable6.setStroke(0, Color.parseColor("#3e4793"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable7 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable7.setColor(Color.parseColor("#3e4793"));
                float[] cornerRadii7 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable7.setCornerRadii(cornerRadii7);
                gradientDrawable7.setStroke(0, Color.parseColor("#3e4793"), 6, 6);
                break;

            // Same steps for the institutes package, using colorPrimaryDark5 and the institute
            // icon.
            case "com.synera.institutes": //Institutes

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark5));
                }

                ImageView logo=(ImageView)findViewById(R.id.drawableID);
                logo.setImageResource(R.drawable.institute_splashicon);

                EditText usern = (EditText) findViewById(R.id.addusername);
                EditText pword = (EditText) findViewById(R.id.addpassword);
                usern.setSingleLine(true);
                pword.setSingleLine(true);
                pword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    usern.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pword.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable8 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable8.setColor(Color.parseColor("#a30c22"));
                float[] cornerRadii8 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable8.setCornerRadii(cornerRadii8);
                gradientDrawable8.setStroke(0, Color.parseColor("#a30c22"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable9 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable9.setColor(Color.parseColor("#a30c22"));
                float[] cornerRadii9 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable9.setCornerRadii(cornerRadii9);
                gradientDrawable9.setStroke(0, Color.parseColor("#a30c22"), 6, 6);
                break;

            // Same steps for the tutor package, using colorPrimaryDark4 and the tutor icon.
            case "com.synera.tutor": //Tutor

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
                }

                ImageView img1=(ImageView)findViewById(R.id.drawableID);
                img1.setImageResource(R.drawable.tutor_splashicon);

                EditText user1 = (EditText) findViewById(R.id.addusername);
                EditText pass1 = (EditText) findViewById(R.id.addpassword);
                user1.setSingleLine(true);
                pass1.setSingleLine(true);
                pass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    user1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pass1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable10 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable10.setColor(Color.parseColor("#d85515"));
                float[] cornerRadii10 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable10.setCornerRadii(cornerRadii10);
                gradientDrawable10.setStroke(0, Color.parseColor("#d85515"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable11 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable11.setColor(Color.parseColor("#d85515"));
                float[] cornerRadii11 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable11.setCornerRadii(cornerRadii11);
                gradientDrawable11.setStroke(0, Color.parseColor("#d85515"), 6, 6);
                break;

            // Same steps for the stantest package, using colorPrimaryDark7 and the stantest icon.
            case "com.synera.stantest": //Stantest

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark7));
                }

                ImageView im = (ImageView) findViewById(R.id.drawableID);
                im.setImageResource(R.drawable.stantest_splashicon);

                EditText u = (EditText) findViewById(R.id.addusername);
                EditText p = (EditText) findViewById(R.id.addpassword);
                u.setSingleLine(true);
                p.setSingleLine(true);
                p.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    u.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    p.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable12 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable12.setColor(Color.parseColor("#7c5706"));
                float[] cornerRadii12 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable12.setCornerRadii(cornerRadii12);
                gradientDrawable12.setStroke(0, Color.parseColor("#7c5706"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable13 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable13.setColor(Color.parseColor("#7c5706"));
                float[] cornerRadii13 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable13.setCornerRadii(cornerRadii13);
                gradientDrawable13.setStroke(0, Color.parseColor("#7c5706"), 6, 6);
                break;

            // Same steps for the standev package, using colorPrimaryDark6 and the standev icon.
            case "com.synera.standev": //Standev

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark6));
                }

                ImageView i = (ImageView) findViewById(R.id.drawableID);
                i.setImageResource(R.drawable.standev_splashicon);

                EditText ed = (EditText) findViewById(R.id.addusername);
                EditText pd = (EditText) findViewById(R.id.addpassword);
                ed.setSingleLine(true);
                pd.setSingleLine(true);
                pd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ed.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pd.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));
                }

                login.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable14 = (GradientDrawable) login.getBackground().getCurrent();
                gradientDrawable14.setColor(Color.parseColor("#4e4e4e"));
                float[] cornerRadii14 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable14.setCornerRadii(cornerRadii14);
                gradientDrawable14.setStroke(0, Color.parseColor("#4e4e4e"), 6, 6);

                cancel.setBackgroundResource(R.drawable.back);
                GradientDrawable gradientDrawable15 = (GradientDrawable) cancel.getBackground().getCurrent();
                gradientDrawable15.setColor(Color.parseColor("#4e4e4e"));
                float[] cornerRadii15 = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
                gradientDrawable15.setCornerRadii(cornerRadii15);
                gradientDrawable15.setStroke(0, Color.parseColor("#4e4e4e"), 6, 6);
                break;
        }

        // Kept so checklogin2 can pass a Context to GCMRegistrar from its background thread.
        context=getBaseContext();
        db=new DatabaseHandler(getBaseContext());
        // Cancel goes back to MainActivity with CLEAR_TOP, which removes any activities above an
        // existing MainActivity in the task; finish() then closes this screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // get user data from session
        HashMap<String, String> userDetails = session.getUserDetails();

        // get name
        un = userDetails.get("name");
        // Id
        schoolid = userDetails.get("School_Id");
        //Business Id
        busid = userDetails.get("busid");
        // Only twitter is loaded from the session here; facebook and linkedin are set only by
        // checklogin2 from a login response.
        twitter=userDetails.get("twitter");

        // The typed text is copied into the static un and pwd before the task starts, because
        // checklogin reads those fields from its background thread and not from the views.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate())
                {
                    un = user.getText().toString();
                    pwd = pass.getText().toString();
                    // A new task instance is created on every tap, because an AsyncTask instance
                    // can be executed only once.
                    new checklogin().execute();
                }
            }
        });
    }
    /**
     * Back opens MainActivity without the clear-top flags used by cancel, then finishes this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent=new Intent(getBaseContext(),MainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Returns true only when file lies under base once both paths are canonical, which resolves
     * ".." parts and symbolic links. The separator appended to the base stops a sibling such as
     * ".../splashX/a.png" from matching a base of ".../splash". An imagename like "../a.png"
     * resolves outside the folder and gives false, and any IOException also gives false.
     */
    private static boolean isInsideFolder(File base, File file)
    {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Returns true only when the username is non-empty and made only of letters, digits, "@", "."
     * and "_", the password is non-blank, and Internetcheck reports the device online.
     */
    private boolean validate()
    {
        String userText=user.getText().toString();
        String passText=pass.getText().toString();
        Internetcheck ic=new Internetcheck(this);
        boolean online=ic.isOnline();
        // The ^ and $ anchors make find() match the whole string, and the raw text is matched, not
        // the trimmed text. "a.b@c_d" passes; " ab" fails because of the leading space, even
        // though its trimmed length is non-zero.
        Pattern mPattern = Pattern.compile("^[A-Za-z0-9@._]+$");
        Matcher mMatch = mPattern.matcher(userText);
        // Both fields blank: an error is set on each field and the method returns false.
        if( userText.trim().length() == 0 && passText.trim().length() == 0) {
            user.setError("Enter Username");
            pass.setError("Enter Password");
            return false;
        }
        if(userText.trim().length() != 0 && mMatch.find())
        {
            // A valid username with a blank password returns false without setting an error on
            // either field.
            if (passText.trim().length() == 0){
                return false;
            }
            else if (!online) {
                // Offline: a toast is shown and no field errors are changed.
                Toast.makeText(this,"Please Connect Internet",Toast.LENGTH_SHORT).show();
                return false;
            }
            else {
                // Errors left from earlier attempts are cleared before the method reports success.
                user.setError(null);
                pass.setError(null);
                return true;
            }
        }
        else {
            // Reached when the username is blank (with a non-blank password) or contains any other
            // character, such as a space or a hyphen.
            user.setError("Enter Valid Username");
        }
        return false;
    }
    /**
     * Background login for the static un and pwd: a profile request for the display name, then the
     * POST to url. On success it saves the credentials once per activity instance and opens
     * MainActivity.
     */
    private class checklogin extends AsyncTask<Void, Void, Void>
    {
        /**
         * Display name from the profile response, written to the "adduser" preferences as
         * "student2"; it stays null if that request fails.
         */
        String name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Writes an empty "page" extra into the activity's own Intent before the request
            // starts.
            getIntent().putExtra("page","");
            google_progress.setVisibility(View.VISIBLE);
        }

        /**
         * Any exception not handled inside, including a NullPointerException from missing response
         * fields, ends in the outer catch, which shows "Try After Some Time".
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username",un));
                params.add(new BasicNameValuePair("password",pwd));

                // The username is appended to the query as-is; validate() has already limited it
                // to letters, digits, "@", "." and "_".
                String studentname= AllChanges.Url+"?r=api/getresponse&model=profileresponse&type=preschool&username="+un;
                try{
                    // Failures of this profile lookup are swallowed, so the login POST still runs
                    // and name keeps its earlier value.
                    JSONObject jsonObject = JSONfunctions1.getJSONfromURL(studentname);
                    JSONArray jsonArray = jsonObject.getJSONArray("api");
                    // Each pass overwrites name, so the last entry of the "api" array wins; an
                    // empty array leaves name unchanged.
                    for(int i=0;i<jsonArray.length();i++){
                        name=jsonArray.getJSONObject(i).getString("name");
                    }
                }catch(Exception exp){

                }
                // A null result means the request gave no usable JSON and leads to the "Try After
                // Some Time" toast.
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
                if (json != null)
                {
                    try
                    {
                        // optInt returns 0 when "success" is missing or not a number, which leads
                        // to the failure branch.
                        int success = json.optInt("success");
                        // isNull is true both for a missing key and for JSON null, and in either
                        // case busid keeps its current static value.
                        if (!json.isNull("busid"))
                        {
                            busid = json.optString("busid");
                        }
                        // Declared final so the failure Runnable can capture it; optString returns
                        // "" when the key is missing.
                        final String messagee = json.optString("message");

                        if (success == 1)
                        {
                            logintype = json.optString("type");

                            ArrayList features=new ArrayList();
                            // optJSONArray returns null when "features" is missing, and length()
                            // on the next line then throws, which the outer catch reports as "Try
                            // After Some Time".
                            JSONArray jsonArray1=json.optJSONArray("features");
                            int len=jsonArray1.length();
                            // The first success in this instance stores the account and creates
                            // the editor; every later success in the same instance finds the
                            // editor non-null and only shows "user already there".
                            if(editoradddetail==null)
                            {
                                editoradddetail = getSharedPreferences("adduser", Context.MODE_PRIVATE).edit();
                                editoradddetail.putString(UserName, un);
                                editoradddetail.putString(Password, pwd);
                                editoradddetail.putString("student2", name);
                                // commit() writes synchronously, which is acceptable here because
                                // this runs on the background thread.
                                editoradddetail.commit();

                                editoradddetail1 = getSharedPreferences("userstatus", Context.MODE_PRIVATE).edit();
                                // Marks the "add" entry in the "userstatus" preferences as "live".
                                editoradddetail1.putString("add", "live");
                                editoradddetail1.commit();

                                // Collects each feature's trimmed "Fid" into a local list that
                                // this task does not pass on.
                                if(len>0)
                                {
                                    for(int i=0;i<len;i++)
                                    {
                                        JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                                        features.add(jsonObject1.optString("Fid").trim());
                                    }
                                }
                                // Views and activity navigation must be touched on the UI thread,
                                // so the outcome is posted there from doInBackground.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        google_progress.setVisibility(View.GONE);
                                        Toast.makeText(getBaseContext(),"Login Successfully",Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                        // Passes "autologinstatus" to MainActivity so it can tell
                                        // this login path apart.
                                        intent.putExtra("autologinstatus","sucsess");
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }else{
                                // The progress bar is not hidden here; onPostExecute hides it when
                                // the task ends.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplication(),"user already there",Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                        else
                        {
                            // The server's "message" text becomes the error on both input fields.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    google_progress.setVisibility(View.GONE);
                                    AddUserLogin.this.user.setError(messagee);
                                    AddUserLogin.this.pass.setError(messagee);
                                }
                            });
                        }
                    }
                    catch (final JSONException e)
                    {
                        // A JSONException thrown while reading the response only hides the
                        // progress bar and prints the stack trace; no message is shown to the
                        // user.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                google_progress.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        });

                    }

                }
                else
                {
                    // No response: the progress bar is hidden and a toast asks the user to try
                    // later.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            google_progress.setVisibility(View.GONE);
                            Toast.makeText(getBaseContext(), "Try After Some Time", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            catch (Exception e)
            {
                // Covers every other failure in the task with the same toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        google_progress.setVisibility(View.GONE);
                        Toast.makeText(getBaseContext(),"Try After Some Time",Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The task returns no value, so onPostExecute only restores the UI.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns and hides the progress bar whichever
         * branch ran.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            google_progress.setVisibility(View.GONE);
        }
    }
    /**
     * Full login for the static useradd and passwordadd, which callers must assign before
     * execute(). On success it fills the static session values from the response, refreshes the
     * splash record and image, creates the session and posts the GCM registration id, then opens
     * MainActivity.
     */
    class checklogin2 extends AsyncTask<Void, Void, Void>
    {
        /**
         * Shows the progress bar before the request starts; every exit path hides it again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            google_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username",useradd));
                params.add(new BasicNameValuePair("password",passwordadd));

                // Same endpoint and the same null handling as checklogin.
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);

                if (json != null)
                {
                    try
                    {
                        int success = json.optInt("success");
                        // busid is replaced only when the response holds a non-null value.
                        if (!json.isNull("busid"))
                        {
                            busid = json.optString("busid");
                        }
                        final String messagee = json.optString("message");

                        if (success == 1)
                        {
                            logintype = json.optString("type");

                            ArrayList features=new ArrayList();
                            JSONArray jsonArray=json.optJSONArray("features");
                            // optJSONArray returns null for a missing key, so a response without
                            // "features", "social", "refer" or "splashscreen" throws
                            // NullPointerException at its length() call and ends in the outer
                            // catch.
                            JSONArray social=json.optJSONArray("social");
                            JSONArray refer=json.optJSONArray("refer");
                            JSONArray splashscreen = json.optJSONArray("splashscreen");

                            // Splash values start as empty strings and keep them when the
                            // splashscreen array is empty.
                            String id="";
                            String imagename="";
                            String downloadurl="";
                            String timestamp="";

                            int len=jsonArray.length();
                            if(len>0)
                            {
                                for(int i=0;i<len;i++)
                                {
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    features.add(jsonObject.optString("Fid").trim());
                                }
                            }

                            // Only the first social entry is read; optString returns "" for any
                            // missing network.
                            if(social.length()>0)
                            {
                                JSONObject social1=social.getJSONObject(0);
                                facebook=social1.optString("Facebook");
                                twitter=social1.optString("Twitter");
                                linkedin=social1.optString("LinkedIn");
                            }

                            // Each entry overwrites the four referral fields, so the last readable
                            // entry wins, and an entry that fails to read is skipped.
                            if(refer.length()>0)
                            {
                                for (int i = 0; i < refer.length(); i++) {
                                    try{
                                        JSONObject jsonObject = refer.getJSONObject(i);
                                        headurl = jsonObject.optString("headurl");
                                        branchurl = jsonObject.optString("branchurl");
                                        address = jsonObject.optString("address");
                                        phoneno = jsonObject.optString("phoneno");
                                    }catch(Exception exp){
                                    }
                                }
                            }

                            if(splashscreen.length()>0)
                            {
                                // Only the first splash entry is used, and it also supplies
                                // schoolid.
                                JSONObject school = splashscreen.getJSONObject(0);
                                id = school.optString("id");
                                imagename = school.optString("image");
                                // The download URL is the response's "link" value followed by the
                                // image name; getString throws JSONException when "link" is
                                // missing, which ends in the JSONException handler with no toast.
                                downloadurl = json.getString("link")+imagename;
                                schoolid = school.optString("School_Id");
                                timestamp = school.optString("Timestamp");

                                // A result of 0 from getSplashscreen for this id and user leads to
                                // calling sqlDelete() and recording the new entry before any
                                // download.
                                int val=db.getSplashscreen(id,useradd);
                                if (val == 0)
                                {
                                    db.sqlDelete();
                                    db.addSplashscreen(new SQSplashscreen(id, imagename, schoolid, timestamp, useradd));

                                    // The target folder is the external storage root plus the
                                    // sdirname and dirsplash string resources.
                                    File extstore = Environment.getExternalStorageDirectory();
                                    File splashDir = new File(extstore.getAbsolutePath() + "/"+getString(R.string.sdirname)+"/"+getString(R.string.dirsplash));
                                    File existsFile = new File(extstore.getAbsolutePath() + "/"+getString(R.string.sdirname)+"/"+getString(R.string.dirsplash)+"/" + imagename);
                                    // The download starts only when the file name stays inside the
                                    // splash folder and the file is not already on disk.
                                    if (isInsideFolder(splashDir, existsFile) && !existsFile.exists()) {
                                        // DownloadService gets the file name, full URL and
                                        // subfolder as extras, and the image is fetched in that
                                        // service, not in this task.
                                        Intent intent = new Intent(getApplication(), DownloadService.class);
                                        intent.putExtra("filename",imagename);
                                        intent.putExtra("url",downloadurl);
                                        intent.putExtra("subfolder",getString(R.string.dirsplash));
                                        getApplication().startService(intent);
                                    }
                                }
                            }
                            // optInt returns 0 when a key is missing, so a response without
                            // "payment" or "ads" stores "0" in pay or ourad.
                            int adsi=json.optInt("payment");
                            int Ad=json.optInt("ads");
                            pay=Integer.toString(adsi);
                            ourad=Integer.toString(Ad);

                            // ArrayList.toString gives a bracketed, comma-separated text; features
                            // "3" and "7" become "[3, 7]", which is stored in the session as one
                            // string.
                            String feature=features.toString();
                            // Creates the session from the values gathered above; the static
                            // fields that this response did not set keep their earlier values.
                            session.createLoginSession(useradd,logintype, feature,busid,facebook,twitter,linkedin,pay,ourad,schoolid,headurl,branchurl,address,phoneno,ourcomment);

                            // When the GCM preferences hold "gcmidKey", the stored "gcmcopy" id is
                            // posted to the logindeviceid endpoint for this login type.
                            if (sharedpreference.contains("gcmidKey"))
                            {
                                gcm = sharedpreference.getString("gcmcopy", "");
                                List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
                                pairs.add(new BasicNameValuePair("username",useradd));
                                pairs.add(new BasicNameValuePair("gcmregid",gcm));
                                jsonParser.makeHttpRequest(AllChanges.Url+"?r=api/create&model=logindeviceid&type="+logintype, "POST", pairs);
                            }else {
                                // Without "gcmidKey", this calls GCMRegistrar.isRegisteredOnServer
                                // and ignores the returned value.
                                GCMRegistrar.isRegisteredOnServer(context);
                            }

                            // Reads "gcmcopy", or "" when it is absent, and posts it with the
                            // username to the logindeviceid endpoint for this login type, whatever
                            // the branch above did.
                            gcm = sharedpreference.getString("gcmcopy", "");
                            List<NameValuePair> pair = new ArrayList<NameValuePair>(2);
                            pair.add(new BasicNameValuePair("username",useradd));
                            pair.add(new BasicNameValuePair("gcmregid",gcm));
                            jsonParser.makeHttpRequest(AllChanges.Url+"?r=api/create&model=logindeviceid&type="+logintype, "POST", pair);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    google_progress.setVisibility(View.GONE);
                                    Toast.makeText(getApplication(),"Login Successfully",Toast.LENGTH_SHORT).show();
                                    // load is set before MainActivity starts, so it is already 1
                                    // when that activity is created.
                                    load=1;
                                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        else {
                            // The server message is shown as an error on the username and password
                            // fields.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    google_progress.setVisibility(View.GONE);
                                    username.setError(messagee);
                                    password.setError(messagee);
                                }
                            });
                        }
                    }
                    catch (final JSONException e)
                    {
                        // As in checklogin, a JSONException only hides the progress bar and prints
                        // the stack trace.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                google_progress.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        });

                    }

                }
                else
                {
                    // A null response gives the same "Try After Some Time" toast as checklogin.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            google_progress.setVisibility(View.GONE);
                            Toast.makeText(getBaseContext(), "Try After Some Time", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            catch (Exception e)
            {
                // Every other exception, including the NullPointerException for missing arrays,
                // ends here.
                runOnUiThread(new Runnable() {
                    public void run() {
                        google_progress.setVisibility(View.GONE);
                        Toast.makeText(getBaseContext(),"Try After Some Time",Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns and hides the progress bar even when
         * a posted Runnable has already hidden it.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            google_progress.setVisibility(View.GONE);
        }
    }
}
