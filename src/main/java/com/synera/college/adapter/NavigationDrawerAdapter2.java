/*
 * Builds the rows of a navigation drawer that show a profile header, a school logo, the main
 * account and an optional sibling account, reading account state from several SharedPreferences
 * files each time a row is drawn. Tapping the main-user or sibling label clears the session and
 * local database, copies that account's stored credentials into static fields and runs
 * checklogin2. That task posts the credentials to the server, stores the returned profile in the
 * session, sends the device push id and restarts the hosting activity. The delete button wipes the
 * sibling credentials and marks the status "Notlive", and tapping the sibling label when no
 * sibling is stored opens the add-user screen. getView, the click handlers and the task share
 * state through static fields, so credentials must be written before the task is created.
 */
package com.synera.college.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.synera.college.R;
import com.synera.college.activity.AddUserLogin;
import com.synera.college.activity.AllChanges;
import com.synera.college.activity.DatabaseHandler;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.MainActivityNotification;
import com.synera.college.activity.SessionManager;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.DownloadService;
import com.synera.college.supportingfile.ImageLoader1;
import com.google.android.gcm.GCMRegistrar;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation drawer for set the user information into login user and add user.
 *
 */

public class NavigationDrawerAdapter2 extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Static, so every adapter instance and every checklogin2 task share one copy; getView and the
     * click handlers overwrite useradd and passwordadd on each call.
     */
    public static String busid, useradd ,live,passwordadd;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * These are the same key strings that getView and the click handlers pass as literals when
     * reading the "adduser" and "adduser1" preference files.
     */
    public static final String UserName = "usernameKey";
    public static final String Password = "passwordKey";
    /**
     * Filled from the login response inside checklogin2 and then passed to createLoginSession;
     * being static, they keep the previous login's values when a response omits them.
     */
    public static String schoolid, facebook, twitter, linkedin, pay, ourad, ourcomment;
    public static String address, branchurl, headurl, gcm, userMain, logintype,pwd;
    public static String phoneno, un;
    public static String pname, url, useraddsibling;
    public static String checkBox;
    public static int load;
    DatabaseHandler db;
    String student;
    String student2;
    SharedPreferences.Editor editoradddetail;
    SessionManager session;
    SharedPreferences sharedpreference, sharedpreferences;
    Button mainuser, login, loaduser;
    TextView user2;
    TextView message, password, username,fpassword;
    EditText user, pass;
    /**
     * Holds the map for the position currently being drawn; each getView call replaces it.
     */
    HashMap<String, String> val = new HashMap<>();
    JSONParserforMap jsonParser = new JSONParserforMap();
    public ArrayList<String> studentname = new ArrayList<>();
    String Student, Student1;
    CheckBox checkBox1;
    File dir;
    Context context;
    ArrayList<HashMap<String, String>> list;
    ImageLoader1 imageLoader1;
    File sdcard;
    Bitmap image;
    String schoolLogo;
    String imagepath2;
    BitmapFactory.Options options;
    GoogleProgressBar google_progress;

    //Constructor for intialize the context var hash map and imageloader
    public NavigationDrawerAdapter2(MainActivityNotification context, ArrayList<HashMap<String, String>> list,
                                 String schoolLogo) {
        this.context = context;
        this.list = list;
        imageLoader1 = new ImageLoader1(this.context);
        this.schoolLogo = schoolLogo;
    }

    /**
     * Appends a name. Student is always the first name ever passed, and Student1 is set only when
     * the list holds exactly two entries, so a third call leaves Student1 as it was. For example,
     * passValue("A") then passValue("B") gives Student "A" and Student1 "B".
     */
    public void passValue(String stud) {
        studentname.add(stud);
        Student = studentname.get(0);
        if (studentname.size() == 2) {
            Student1 = studentname.get(1);
        }
    }

    @Override
    public int getCount() {
        // One row per map in the list supplied to the constructor.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list is not reordered.
        return position;
    }

    //Set the element into the drawer header and child elements
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; a new one is inflated with no parent only when there is
        // nothing to recycle.
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.proitem1, null);
        }
        // "adduser" holds the sibling's username, password and student2. It is reread on every
        // call, so changes made by the delete dialog or the add-user screen show up on the next
        // redraw.
        SharedPreferences sharedp=context.getSharedPreferences("adduser",Context.MODE_PRIVATE);
        useradd=sharedp.getString("usernameKey",null);
        passwordadd=sharedp.getString("passwordKey",null);
        student2=sharedp.getString("student2",null);
        // "userstatus" key "add" holds "live" or "Notlive", and it reads as null when it has never
        // been written.
        SharedPreferences useraddsuccess=context.getSharedPreferences("userstatus",Context.MODE_PRIVATE);
        live=useraddsuccess.getString("add", null);
        useradd=sharedp.getString("usernameKey",null);
        passwordadd=sharedp.getString("passwordKey",null);
        // "adduser1" holds the main account's username and student1, which are used for the
        // main-user label.
        SharedPreferences sp1=context.getSharedPreferences("adduser1",Context.MODE_PRIVATE);
        userMain=sp1.getString("usernameKey", null);
        student=sp1.getString("student1",null);
        val = list.get(position);

        TextView txtTitle = (TextView) v.findViewById(R.id.title);
        ImageView profileimage = (ImageView) v.findViewById(R.id.profileimage);
        Button close = (Button) v.findViewById(R.id.close1);
        final TextView mainuser = (TextView) v.findViewById(R.id.mainuser);
        ImageView schoolimage = (ImageView) v.findViewById(R.id.schoolimage);
        LinearLayout mainlin = (LinearLayout) v.findViewById(R.id.mainuserreletive);
        LinearLayout alternate=(LinearLayout) v.findViewById(R.id.altenateuser);
        user2 = (TextView) v.findViewById(R.id.user2);
        final ImageButton delete = (ImageButton) v.findViewById(R.id.deleteuser);

        // With no logo name, the bundled drawable is shown. Otherwise the file is looked up in the
        // same external folder that checklogin2 checks before asking DownloadService for the
        // splash image.
        if (schoolLogo == null) {
            schoolimage.setImageResource(R.drawable.school);
        } else {

            sdcard = Environment.getExternalStorageDirectory();
            String logopath = sdcard.getAbsolutePath() + "/" + context.getResources().getString(R.string.sdirname) + "/" + context.getResources().getString(R.string.dirsplash) + "/" + schoolLogo;
            dir = new File(logopath);
            String imagepath = dir.getAbsolutePath();
            try {
                // When the file does not exist, nothing is set, so a recycled row keeps whatever
                // image it showed before.
                if(dir.exists())
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
                    schoolimage.setImageBitmap(bitmap);

                    // Full-size decoding failed, retry with a smaller sample size
                    if(bitmap==null) {
                        options = new BitmapFactory.Options();
                        sdcard = Environment.getExternalStorageDirectory();
                        dir = new File(sdcard.getAbsolutePath() + "/" + context.getResources().getString(R.string.sdirname) + "/" + context.getResources().getString(R.string.dirsplash) + "/" + schoolLogo);
                        imagepath2 = dir.getAbsolutePath();
                        // A sample size of 2 decodes at half the width and half the height, which
                        // is a quarter of the pixels; for example, a 2000x1000 logo becomes
                        // 1000x500.
                        options.inSampleSize = 2;
                        schoolimage.setImageBitmap(BitmapFactory.decodeFile(imagepath, options));
                    }
                }
            }
            catch (OutOfMemoryError e)
            {
                // After an out-of-memory error on the full decode, the logo is retried once at
                // half size. A second failure of any kind is swallowed and leaves the view
                // unchanged.
                try {
                    options = new BitmapFactory.Options();
                    sdcard = Environment.getExternalStorageDirectory();
                    dir = new File(sdcard.getAbsolutePath() + "/" + context.getResources().getString(R.string.sdirname) + "/" + context.getResources().getString(R.string.dirsplash) + "/" + schoolLogo);
                    imagepath2 = dir.getAbsolutePath();
                    options.inSampleSize = 2;
                    schoolimage.setImageBitmap(BitmapFactory.decodeFile(imagepath, options));
                }catch (OutOfMemoryError | Exception ex) {
                }
            }
            catch(Exception e)
            {
                // Any other exception from the lookup or decode only shows this toast, and the
                // image is left as it was.
                Toast.makeText(context, "Memory is low plz relese memory", Toast.LENGTH_SHORT).show();
            }
        }

        url = AllChanges.Url + "?r=api/getresponse&model=plogin&type=preschool";

       // This file supplies "gcmidKey", the push registration id that checklogin2 sends after a
       // successful login.
       sharedpreference = context.getSharedPreferences(
                "My_gcm_regId", Context.MODE_PRIVATE);
        google_progress = (GoogleProgressBar) v.findViewById(R.id.google_progress);
        // un is static, so if reading the session throws, it keeps the value from the previous
        // call and the highlight below uses that stale name.
        session = new SessionManager(context);
        try {
            final HashMap<String, String> user = session.getUserDetails();
            un = user.get("name");
        } catch (Exception e) {

        }
        // The active account is marked red: the main row when the session name equals the main
        // username, otherwise the sibling row when the status is "live". While an account switch
        // runs the session is empty and un is null.
        if (un != null && un.equals(userMain)) {
            mainlin.setBackgroundColor(Color.RED);

        } else if(useradd!=null && live!=null && live.equals("live"))
        {
            alternate.setBackgroundColor(Color.RED);
        }
        // Taken together, these overlapping checks show the add prompt and hide delete whenever no
        // sibling username is stored or the status is "Notlive". When the status is "live", the
        // label is set near the end of the method instead.
        if(useradd==null && live!=null &&  live.equals("Notlive")) {
            user2.setText("Add siblings(optional)");
            delete.setVisibility(View.INVISIBLE);
        }

        if ((useradd == null && live=="Notlive")) {
            user2.setText("Add siblings(optional)");
            delete.setVisibility(View.INVISIBLE);
        }
        if(useradd == null )  {
            user2.setText("Add siblings(optional)");
            delete.setVisibility(View.INVISIBLE);
        }
        if( live!=null && live.equals("Notlive")) {
            user2.setText("Add siblings(optional)");
            delete.setVisibility(View.INVISIBLE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is offered only when sibling credentials are stored; otherwise the tap
                // does nothing.
                if(useradd!=null)
                {
                    dialogbox(live);
                }
            }

            private void dialogbox(String live) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you want to log out?");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Delete user",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                // Clears every key in "adduser", including student2, and commit
                                // writes synchronously, so the next getView already sees no
                                // sibling and, after the next edit, the "Notlive" status.
                                sharedp.edit().clear().commit();
                                user2.setText("Add siblings(optional)");
                                delete.setVisibility(View.INVISIBLE);
                                // Marking the status "Notlive" makes getView show the add prompt
                                // and keeps the sibling row from being highlighted.
                                SharedPreferences useraddsuccess=context.getSharedPreferences("userstatus",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=useraddsuccess.edit();
                                editor.putString("add","Notlive");
                                editor.commit();
                                Toast.makeText(context, "Log out", Toast.LENGTH_SHORT).show();

                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert11 = builder1.create();
                alert11.show();
            }

        });
        // The main account is switched back in by ending the current session and deleting local
        // data before the login runs.
        mainuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logoutandaddUser();
                // This assigns the db field that checklogin2 later uses for the splash-screen
                // lookup, so the task must be started only after this line.
                db = new DatabaseHandler(context);
                db.sqlDelete();
                Toast.makeText(context, "swiching account" , Toast.LENGTH_SHORT).show();
                // The main account's credentials come from "adduser1". They must be loaded into
                // the statics before the task is created, because it copies them.
                SharedPreferences sp1=context.getSharedPreferences("adduser1",Context.MODE_PRIVATE);
                useradd=sp1.getString("usernameKey",null);
                passwordadd=sp1.getString("passwordKey",null);
                new checklogin2().execute();
            }
        });
         user2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // No stored sibling, or a label that still shows the add prompt, opens
                 // AddUserLogin and finishes the current activity. Otherwise the tap switches to
                 // the sibling account.
                 if(useradd==null)
                 {
                     Intent sibling=new Intent(context,AddUserLogin.class);
                     context.startActivity(sibling);
                     ((Activity) context).finish();
                 } else if (user2.getText().toString().equals("Add siblings(optional)")) {
                     Intent sibling=new Intent(context,AddUserLogin.class);
                     context.startActivity(sibling);
                     ((Activity)context).finish();
                 } else if(live=="Notlive")
                 {
                     Intent sibling=new Intent(context,AddUserLogin.class);
                     context.startActivity(sibling);
                     ((Activity)context).finish();
                 }
                 else if(live=="Notlive")
                 {
                     Intent sibling=new Intent(context,AddUserLogin.class);
                     context.startActivity(sibling);
                     ((Activity)context).finish();
                 }

                 else {
                     // These are the same steps as the main-user switch, but the credentials come
                     // from the sibling's "adduser" file.
                     session.logoutandaddUser();
                     db = new DatabaseHandler(context);
                     db.sqlDelete();
                     Toast.makeText(context, "swiching account" , Toast.LENGTH_SHORT).show();
                     SharedPreferences sp1=context.getSharedPreferences("adduser",Context.MODE_PRIVATE);
                     useradd=sp1.getString("usernameKey",null);
                     passwordadd=sp1.getString("passwordKey",null);
                     new checklogin2().execute();
                     sp1.edit().clear();
                 }



             }
         });
        // Closes the drawer through the layout that MainActivity exposes statically, rather than
        // through this adapter's context.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        close.setGravity(Gravity.CENTER_HORIZONTAL);
        // Title and profile image always come from position 0, so every row shows the first map's
        // pname and pimage.
        pname = list.get(0).get("pname");
        txtTitle.setText(pname);

        // This sets the thread policy of the calling UI thread, not just this adapter, and the
        // policy stays in effect after getView returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        String pimage = list.get(0).get("pimage");
        imageLoader1.DisplayImage(pimage, profileimage);
        // When the status is "live", the sibling label reads "username( student )". The second
        // assignment below replaces this one, so the student name shown comes from student2 in
        // "adduser".
        if (live!=null && live.equals("live")) {
            user2.setText(useradd + "( " + Student1 + " )");
        }
        // String concatenation prints null values as "null", so an empty "adduser1" gives "null(
        // null )".
        mainuser.setText(userMain + "( " + student + " )");
        // For example, useradd "p2" and student2 "S2" produce "p2( S2 )".
        if (live!=null && live.equals("live")) {
            user2.setText(useradd + "( " + student2 + " )");
        }
        return v;

    }


    /**
     * Makes a transparent canvas the size of the input, draws an opaque oval filling its bounds,
     * then draws the source with SRC_IN so only pixels inside the oval remain. A 100x100 input
     * therefore becomes a circle of diameter 100. The red color only serves as a mask, because
     * SRC_IN uses just the oval's alpha. The input is recycled, so callers must not use it
     * afterwards.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }


    /**
     * Corner radii of half the width and half the height turn the rounded rectangle into a full
     * ellipse; for example, 200x100 gives radii 100 and 50, and integer division rounds an odd 101
     * down to 50. The default opaque paint forms the mask, and SRC_ATOP draws the image only where
     * the mask is opaque. Unlike getCircleBitmap, the input is left unrecycled.
     */
    private Bitmap getRoundedCroppedBitmap(Bitmap bitmap) {
        int widthLight = bitmap.getWidth();
        int heightLight = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paintColor = new Paint();
        paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

        RectF rectF = new RectF(new Rect(0, 0, widthLight, heightLight));

        canvas.drawRoundRect(rectF, widthLight / 2, heightLight / 2, paintColor);

        Paint paintImage = new Paint();
        paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paintImage);

        return output;

    }

    /**
     * Canonical paths resolve "..", "." and symbolic links. The appended separator means the base
     * folder itself does not match, and neither does a sibling folder whose name merely begins
     * with the base name; for example, base /x/splash rejects /x/splash2/a.png. An IOException
     * from resolving a path propagates to the caller.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        return file.getCanonicalPath().startsWith(basePath + File.separator);
    }
    /**
     * Logs in with the static useradd and passwordadd as they are when the task is created, so
     * callers must set both before creating it; a getView that rereads them meanwhile does not
     * change the account. On success this stores the session and registers the device id; on
     * failure it reports the server message.
     */
    class checklogin2 extends AsyncTask<Void, Void, Void> {
        final String useradd = NavigationDrawerAdapter2.useradd, passwordadd = NavigationDrawerAdapter2.passwordadd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // This is the same login endpoint that getView builds; it is rebuilt here because
                // url is a shared static.
                url = AllChanges.Url + "?r=api/getresponse&model=plogin&type=preschool";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", useradd));
                params.add(new BasicNameValuePair("password", passwordadd));
                // The credentials are sent as POST form fields. A null result means no usable
                // response and leads to the "Try After Some Time" toast below.
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
                if (json != null) {
                    try {
                        int success = 0;
                        // optInt yields 0 when "success" is missing or not numeric, so any value
                        // other than 1 takes the failure branch.
                        success = json.optInt("success");
                        // busid is overwritten only when the key is present and not null;
                        // otherwise the static keeps the earlier login's value, and that value is
                        // what goes into the session.
                        if (!json.isNull("busid")) {
                            busid = json.optString("busid");
                        }
                        final String message = json.optString("message");
                        if (success == 1) {
                            logintype = json.optString("type");
                            ArrayList<String> featurelist = new ArrayList<>();
                            // If the features, social, refer or splashscreen array is missing,
                            // optJSONArray returns null and length() throws. The outer catch then
                            // shows the retry toast, and no session is created.
                            JSONArray features = json.optJSONArray("features");
                            int arr = features.length();
                            if (arr > 0) {
                                for (int i = 0; i < arr; i++) {
                                    // Each Fid is trimmed, and the list's toString later stores
                                    // the features as "[3, 7]" for Fids " 3" and "7".
                                    featurelist.add(features.getJSONObject(i).optString("Fid").trim());
                                }
                            }
                            JSONArray social = json.optJSONArray("social");
                            if (social.length() > 0) {
                                // Only the first social entry is read, and later entries are
                                // ignored.
                                JSONObject js = social.getJSONObject(0);
                                facebook = js.optString("Facebook");
                                twitter = js.optString("Twitter");
                                linkedin = js.optString("LinkedIn");
                            }
                            JSONArray refer = json.optJSONArray("refer");
                            if (refer.length() > 0) {
                                // Each readable entry overwrites the four fields, so the last good
                                // entry wins. An entry that fails to parse is skipped without
                                // stopping the loop.
                                for (int j = 0; j < refer.length(); j++) {
                                    try {
                                        JSONObject js = refer.getJSONObject(j);
                                        headurl = js.optString("headurl");
                                        branchurl = js.optString("branchurl");
                                        address = js.optString("address");
                                        phoneno = js.optString("phoneno");
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            JSONArray splashscreen = json.optJSONArray("splashscreen");
                            if (splashscreen.length() > 0) {
                                JSONObject js = splashscreen.getJSONObject(0);
                                String id = js.optString("id");
                                String image = js.optString("image");
                                // "link" is read from the top-level object and the image file name
                                // is appended to it. A missing "link" throws JSONException, which
                                // only prints a stack trace and leaves the session uncreated.
                                String link = json.getString("link") + image;
                                schoolid = js.optString("School_Id");
                                String Timestamp = js.optString("Timestamp");
                                // When DatabaseHandler returns 0 for this id and user, the table
                                // is cleared and the new record is stored, and the image is then
                                // downloaded if it is not already on disk.
                                if (db.getSplashscreen(id,useradd) == 0) {
                                    db.sqlDelete();
                                    SQSplashscreen s = new SQSplashscreen(id, image, schoolid, Timestamp,useradd);
                                    db.addSplashscreen(s);
                                    File externalStorage = Environment.getExternalStorageDirectory();
                                    File splashDir = new File(externalStorage.getAbsolutePath() + "/" + context.getString(R.string.sdirname)
                                            + "/" + context.getString(
                                            R.string.dirsplash));
                                    File dir = new File(externalStorage.getAbsolutePath() + "/" + context.getString(R.string.sdirname)
                                            + "/" + context.getString(
                                            R.string.dirsplash) + "/" + image);
                                    // The image name comes from the server. The download starts
                                    // only when the file is absent and the name resolves inside
                                    // the splash folder, so a name such as "../a.png" is skipped.
                                    if (!dir.exists() && isInsideFolder(splashDir, dir)) {
                                        Intent intent = new Intent(context, DownloadService.class);
                                        intent.putExtra("filename", image);
                                        intent.putExtra("url", link);
                                        intent.putExtra("subfolder", context.getString(R.string.dirsplash));
                                        context.startService(intent);

                                    }

                                }

                            }
                            // Missing or non-numeric payment and ads values become "0" once they
                            // are turned into strings.
                            int payment = json.optInt("payment");
                            int ads = json.optInt("ads");
                            pay = Integer.toString(payment);
                            ourad = Integer.toString(ads);
                            String features1 = featurelist.toString();
                            // The argument order must match createLoginSession's parameter order,
                            // because every value is a String and a swap would still compile.
                            session.createLoginSession(
                                    useradd,
                                    logintype,
                                    features1,
                                    busid,
                                    facebook, twitter, linkedin, pay, ourad,
                                    schoolid, headurl, branchurl, address, phoneno,
                                    ourcomment
                            );
                            // When an id is stored, it is posted for this user. Otherwise
                            // GCMRegistrar is queried and its result is not used.
                            if (sharedpreference.contains("gcmidKey")) {
                                gcm = sharedpreference.getString(
                                        "gcmidKey", "");
                                List<NameValuePair> def = new ArrayList<NameValuePair>(2);
                                def.add(new BasicNameValuePair("username", useradd));
                                def.add(new BasicNameValuePair("gcmregid", gcm));
                                jsonParser.makeHttpRequest(AllChanges.Url + "?r=api/create&model=logindeviceid&type=" + logintype, "POST", def);
                            } else {
                                GCMRegistrar.isRegisteredOnServer(context);

                            }
                            // Posts the stored id, or an empty string when no key exists, to the
                            // device-id endpoint whose type comes from the login response.
                            gcm = sharedpreference.getString(
                                    "gcmidKey", "");
                            List<NameValuePair> gcmid = new ArrayList<NameValuePair>(2);
                            gcmid.add(new BasicNameValuePair("username", useradd));
                            gcmid.add(new BasicNameValuePair("gcmregid", gcm));
                            jsonParser.makeHttpRequest(AllChanges.Url + "?r=api/create&model=logindeviceid&type=" + logintype, "POST", gcmid);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent intent = ((Activity) context).getIntent();
                                    ((Activity) context).finish();
                                    ((Activity) context).startActivity(intent);

                                }

                            });

                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                // Failure branch: shows the server's "message", which optString
                                // gives as an empty string when it is absent.
                                public void run() {
                                    try {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(context, "Check Internet Or Net Is Slow", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            // A JSON error here only prints the stack trace, so the user sees no
                            // toast and stays logged out.
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        // A null response from the request reaches this branch.
                        public void run() {
                            Toast.makeText(context, "Try After Some Time", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Any other exception, such as a null array or an IOException from isInsideFolder,
                // shows the same toast. Any failure while posting that toast is ignored.
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "Try After Some Time", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception ex) {
                }
            }
            // onPostExecute does nothing extra, so all UI work is done through runOnUiThread
            // inside doInBackground.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

}
