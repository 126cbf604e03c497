/*
 * Shows a launch screen styled for the running package, then hands control to the session's login
 * check after a fixed delay. onCreate maps the package name to a flavour index. That index sets
 * the status bar colour, the logo and the static PACKAGE_NAME. If a per-user splash image is named
 * in the database and exists in external storage, it then replaces the logo. A delayed main-thread
 * runnable may start push registration through execute, then calls checkLogin and finishes the
 * activity. execute reads the context field that onCreate sets, so it only works after onCreate
 * has run.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.synera.college.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gcm.GCMRegistrar;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;

public class Splashscreen extends Activity {

    /**
     * Delay in milliseconds before the posted runnable runs, so 2000 keeps the splash on screen
     * for about two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    String username,image;
    SessionManager session;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file and key whose presence marks a stored push registration
     * id; only contains() is checked here, and the value itself is never read.
     */
    public static final String MyPREFERENCESGCM = "My_gcm_regId";
    public static final String GCMID = "gcmidKey";
    /**
     * True once the GCMID key exists; the delayed runnable reads it to skip registration.
     */
    Boolean gcmid;
    DatabaseHandler db;
    File sdcard, dir;
    Context context;
    /**
     * Static, so it keeps the last value set by any instance; an unknown package leaves it
     * unchanged, which is null on first launch.
     */
    public static String PACKAGE_NAME;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Crash reporting is set up before the layout and database work, so failures later in
        // onCreate can be captured.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splashscreen);
        imageView = (ImageView) findViewById(R.id.logo);
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        username=user.get("name");
        db=new DatabaseHandler(Splashscreen.this);

        // The package name decides the flavour; any name not listed gives -1, which matches no
        // case below and keeps the layout's default logo and status bar colour.
        String packageName = getPackageName();
        int flavour;
        switch (packageName) {

            case "com.synera.preschool":
                flavour = 0;
                break;
            case "com.synera.university_connect":
                flavour = 1;
                break;
            case "com.synera.college":
                flavour = 2;
                break;
            case "com.synera.school":
                flavour = 3;
                break;
            case "com.synera.tutor":
                flavour = 4;
                break;
            case "com.synera.institutes":
                flavour = 5;
                break;
            case "com.synera.standev":
                flavour = 6;
                break;
            case "com.synera.stantest":
                flavour = 7;
                break;
            default:
                flavour = -1;

        }
        // Each case sets three things: a status bar colour, a logo drawable and a PACKAGE_NAME
        // label. For example, the third listed package gives 2, which selects colorPrimaryDark2,
        // college_logo and "college".
        switch (flavour) {
            case 0:
                // setStatusBarColor exists only from Lollipop, so older devices skip the colour
                // change instead of failing on a missing method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.preschool_logo);
                PACKAGE_NAME="preschool";
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark1));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.university_logo);
                PACKAGE_NAME="university_connect";
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.college_logo);
                PACKAGE_NAME="college";

                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark3));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.school_logo);
                PACKAGE_NAME="school";

                break;
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.tutor_logo);
                PACKAGE_NAME="tutor";
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark5));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.institute_logo);
                PACKAGE_NAME="institute";

                break;
            case 6:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark6));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.standev_logo);
                PACKAGE_NAME="standev";
                break;
            case 7:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark7));
                }
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.stantest_logo);
                PACKAGE_NAME="stantest";
                break;


        }
        // An empty name means no custom splash, and the flavour logo chosen above stays.
        image=db.getSplashImage(username);
        if(!image.equals("")) {
            try {
                sdcard = Environment.getExternalStorageDirectory();
                // The path is the external storage root, then the two directory names from string
                // resources, then the stored file name.
                dir = new File(sdcard.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + getString(R.string.dirsplash)+ "/"+image);
                String filelocationpath = dir.getAbsolutePath();
                // A missing file is not an error; the flavour logo simply remains.
                if(dir.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(filelocationpath);
                    imageView.setImageBitmap(myBitmap);
                }
            } catch (OutOfMemoryError | Exception error) {
                Toast.makeText(getApplication(),"Memory is low plz relese memory",Toast.LENGTH_SHORT).show();
            }
        }
        sharedpreferences =getSharedPreferences(MyPREFERENCESGCM,Context.MODE_PRIVATE);
        gcmid = sharedpreferences.contains(GCMID);
        context = this;
        // The Handler is created on the main thread, so run executes there after SPLASH_TIME_OUT.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Registration runs only when no id is stored and AllChanges().check() returns
                // true; because of short-circuiting, check() is not called once the key exists.
                if (!gcmid && new AllChanges().check()) {
                    execute();
                }
                session.checkLogin();
                // finish removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * checkDevice and checkManifest throw when the device or manifest cannot use GCM, which ends
     * the method before any registration. An empty id starts a new registration. Otherwise only
     * the server-registration flag is queried. Exceptions are caught here, so the splash flow
     * continues either way.
     */
    public void execute() {

        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            final String regId = GCMRegistrar.getRegistrationId(context);
            if (regId.equals("")) {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } else {
                GCMRegistrar.isRegisteredOnServer(context);
            }
        } catch (Exception e) {

        }
    }
}
