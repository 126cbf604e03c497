/*
 * Shows one notification's title, message, place and date, plus an optional image and an optional
 * document attachment. The values come from the fragment arguments. When the hosting activity's
 * intent carries a "mid", they are reloaded from the local pdnotification table, and if that row
 * is missing they are fetched from the server list instead. The image and document buttons open a
 * copy already saved in external storage through a FileProvider URI, or download it with
 * DownloadFile when the connection is fast enough. The view buttons push FragmentWebview with the
 * link. The fields title, message, place, date, flag and pdf are shared by onCreate, displaydata,
 * FetchNotificationTask and the click handlers, and onActivityCreated pushes them into the views.
 */
package com.synera.college.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.synera.college.supportingfile.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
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
 * Passed as the delegate of GetdataAsyncTask in onCreate; the callback processFinish has an empty
 * body, so that task's output is not shown on this screen.
 */
public class FragmentNotificationDetails extends Fragment implements AsyncResponse {
    ImageLoader imageLoader = new ImageLoader(getContext());
    SessionManager session;
    TextView titl, msg, plc, dat, pdffile;
    /**
     * flag holds the image URL and pdf holds the document URL; the literal string "null" marks an
     * absent attachment throughout this class, alongside empty and null.
     */
    String un,pdf, message, flag, title, place, date;
    ImageView img, viewb;
    /**
     * Shared argument bundle for FragmentWebview; every view click overwrites both "link" and
     * "filetype" before calling nextpage, so the last click decides what opens.
     */
    Bundle bundle = new Bundle();
    private SQLiteDatabase dataBase;
    DatabaseHandler db;
    Button downloadPdf, downloadImage, pdfview, imgview;
    /**
     * Request code and permission pair handed to requestPermissions by verifyStoragePermissions;
     * the result goes to the activity's onRequestPermissionsResult under code 1.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    ProgressDialog progress;
    RelativeLayout footer,viewimage;
    /**
     * filenamemain and pdfurl are split from pdf in onCreate; mid comes from the activity intent
     * and selects which stored or fetched notification to show.
     */
    String filenamemain,pdfurl,model,type,utype,time,mid,pushnoti;
    /**
     * filename is set by a download-button click just before DownloadFile runs, and DownloadFile
     * names the saved file with it, so the click must always assign it first.
     */
    String foldername,filename;
    String filesize,imagesize;

    GetdataAsyncTask syncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle1 = getArguments();
        // Defaults to an empty string so the equals check below cannot meet null when the key is
        // absent.
        pushnoti = bundle1.getString("pushnoti", "");
        utype=bundle1.getString("type");
        model=bundle1.getString("model");
        time=bundle1.getString("time");
        Internetcheck internetcheck = new Internetcheck(getContext());
        boolean isnet = internetcheck.isOnline();
        session = new SessionManager(getActivity());
        if (session.isLoggedIn()){
            HashMap<String, String> user = session.getUserDetails();
            un = user.get("name");
            db=new DatabaseHandler(getContext());
            try{
                // mid is taken from the hosting activity's intent, not from the fragment
                // arguments; if there are no extras the exception is swallowed and mid stays null,
                // which skips displaydata later.
                Bundle bundleforcheck=getActivity().getIntent().getExtras();
                mid=bundleforcheck.getString("mid");
            }catch (Exception e){

            }

            // Only when online and opened from a push notification does it start a background sync
            // from the timestamp stored for this model, type and user.
            if(isnet && pushnoti.equals("pushnoti")){
                String timestamp=db.SingleNotificationgettimestamp(model,utype,un);
                syncTask =(GetdataAsyncTask) new GetdataAsyncTask(this, new DatabaseHandler(getContext()),model,utype,un,timestamp).execute();
            }

            if(mid!=null && !mid.isEmpty()){
                try{
                    Bundle bundle2 = getArguments();
                    type=bundle2.getString("type");
                    String model=bundle2.getString("model");
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

        }
        title = bundle1.getString("title");
        message = bundle1.getString("message");
        place = bundle1.getString("place");
        date = bundle1.getString("date");
        flag = bundle1.getString("flag");
        pdf=bundle1.getString("pdf");
        // The server sends "null" as text for a missing file, so both Java null and that string
        // skip the split.
        if(pdf!=null && !pdf.equals("null")){
            // Because the substring starts at the last slash, the slash is kept: pdf "a/b/c.pdf"
            // gives filenamemain "/c.pdf" and pdfurl "a/b".
            filenamemain=pdf.substring(pdf.lastIndexOf("/"),pdf.length());
            pdfurl=pdf.substring(0,pdf.lastIndexOf("/"));
        }
        imagesize=bundle1.getString(FragmentNotification.IMAGESIZE);
        filesize=bundle1.getString(FragmentNotification.FILESIZE);


        // The same folder name builds both the download target in DownloadFile and the lookup path
        // in the two download-button handlers, so they must stay equal.
        foldername="Notification";
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notificationdetails, container, false);

    }



    @Override
    public void processFinish(String output) {

    }

    /**
     * Downloads the URL passed as the first execute argument into the notification folder and
     * reports the outcome as a toast. It shows a horizontal progress dialog while running.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String fileName;
        private boolean isDownloaded;
        File dir,file;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The storage permission request is made only on SDK levels above LOLLIPOP, and
            // requestPermissions returns without waiting for the user's answer.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                verifyStoragePermissions(getActivity());}
            this.progressDialog = new ProgressDialog(getActivity());
            // The horizontal style is needed so the percentage from onProgressUpdate moves a bar;
            // the dialog is cancelable, so Back hides it while the task keeps running.
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setTitle("Downloading please Wait...");
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // A length of 0 makes the percentage division below throw ArithmeticException,
                // which lands in the catch, deletes the file and returns the error text.
                int lengthOfFile = connection.getContentLength();
                // The data is read through a fresh stream from url.openStream(), with a 10912-byte
                // buffer; the earlier connection serves only to read the length.
                InputStream input = new BufferedInputStream(url.openStream(), 10912);
                fileName = strings[0].substring(strings[0].lastIndexOf('/') + 1, strings[0].length());

                dir  = new File(Environment.getExternalStorageDirectory(),getString(R.string.sdirname)+ "/" +foldername);
                // The file goes under <storage>/<sdirname>/Notification, which is the only path the
                // click handlers check before opening; the folder is made when it is missing.
                if(dir.exists()&&dir.isDirectory()){
                    // The target is named by the outer filename field, which the clicked handler
                    // has just derived from the same URL.
                    file = new File(dir,filename);

                }
                else{
                    File dir1 = Environment.getExternalStorageDirectory();
                    File folder = new File(dir1 + "/" +getString(R.string.sdirname)+ "/" +foldername+"/");
                    folder.mkdirs();
                    file = new File(folder, filename);

                }

                // FileOutputStream truncates an existing file of the same name, so a repeat
                // download replaces it.
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                // Each 1024-byte chunk adds to total before the percentage is computed: for a
                // 10240-byte file the first chunk gives 1024*100/10240 = 10. total is a long, so
                // total*100 does not overflow on large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    Log.d("ContentValues", "Progress: " + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // This string, or the failure text below, is what onPostExecute shows as a toast.
                return "Download Completed";
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A partly written file would be found and opened by the next tap, so it goes.
                if (file != null) file.delete();
            }
            return "Something went wrong,try after Some time";
        }
        @Override
        protected void onProgressUpdate(String... values) {
            // The value arrives as text from publishProgress, so it is parsed back to an int for
            // the bar.
            this.progressDialog.setProgress(Integer.parseInt(values[0]));
        }
        @Override
        protected void onPostExecute(String result) {
            this.progressDialog.dismiss();
            // The toast is skipped when the fragment has been detached during the download,
            // because getActivity() then returns null.
            if (getActivity() != null)
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
        }


    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so the argument values already in the fields are shown first and
        // may then be replaced by displaydata.
        titl = (TextView) getView().findViewById(R.id.title);
        msg = (TextView) getView().findViewById(R.id.msg);
        img = (ImageView) getView().findViewById(R.id.flllag);
        plc = (TextView) getView().findViewById(R.id.place);
        dat = (TextView) getView().findViewById(R.id.date);
        pdffile=(TextView) getView().findViewById(R.id.pdf);
        downloadPdf = (Button) getView().findViewById(R.id.dbpdf);
        viewb = (ImageView) getView().findViewById(R.id.viewb);
        footer=(RelativeLayout)getView().findViewById(R.id.footer);
        viewimage=(RelativeLayout)getView().findViewById(R.id.viewimage);
        downloadImage = (Button) getView().findViewById(R.id.download);
        pdfview = (Button) getView().findViewById(R.id.pdfview);
        imgview = (Button) getView().findViewById(R.id.imgview);


        titl.setText(title);
        msg.setText(message);
        plc.setText(place);
        dat.setText(date);
        // A present mid means the screen was opened for a stored notification, so it is looked up
        // in the database by id and username.
        if(mid!=null && !mid.isEmpty()){
           displaydata();
        }

        try{
            // Without an image, the image, its view button and its download button are hidden; any
            // exception thrown by these checks is swallowed and leaves the layout's default
            // visibilities.
            if (flag.isEmpty() || flag==null || flag.equals("null")) {
                downloadImage.setVisibility(View.GONE);
                imgview.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
            }
            else{
                viewimage.setVisibility(View.VISIBLE);
            }
            // The footer holds the document controls, so it appears only when pdf has a value.
            if (pdf.isEmpty() || pdf==null || pdf.equals("null")) {
                footer.setVisibility(View.GONE);
            }
            else{
                footer.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }


        // The image and the imgview button both open flag in FragmentWebview with filetype
        // "imagefile"; viewb and pdfview below do the same for pdf with "noimage".
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("link", flag);
                bundle.putString("filetype", "imagefile");
                nextpage();
            }
        });

        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("link", flag);
                bundle.putString("filetype", "imagefile");
                nextpage();
            }
        });

        viewb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("link", pdf);
                bundle.putString("filetype", "noimage");
                nextpage();
            }
        });

        pdfview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("link", pdf);
                bundle.putString("filetype", "noimage");
                nextpage();
            }
        });


        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or null flag makes the tap do nothing.
                if (flag==null || flag.isEmpty())
                {

                }
                else
                {
                    // The saved name is the last path segment: flag "a/b/pic.jpg" gives filename
                    // "pic.jpg".
                    String fileName[]=flag.split("/");
                    filename=fileName[fileName.length-1];

                    File dir = Environment.getExternalStorageDirectory();
                    File noticeFile = new File(dir.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + foldername + "/" + filename);
                    // The authority has to match a FileProvider declared for the app; the content
                    // URI lets the chosen viewer read the file once read permission is granted.
                    Uri noticeFile1= FileProvider.getUriForFile(getContext(), "com.synera.college.provider",noticeFile);
                    String s1 = noticeFile.getAbsolutePath().toString();
                    if (noticeFile.exists()) {

                        PackageManager packageManager = getContext().getPackageManager();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The extension match is case-sensitive, so "pic.Jpg" matches none of
                        // these and a tap on an existing file of that name opens nothing.
                        if (s1.endsWith("jpeg") || s1.endsWith("jpg")|| s1.endsWith("png") || s1.endsWith("gif") ||s1.endsWith("JPG") || s1.endsWith("PNG") ||
                                s1.endsWith("GIF") || s1.endsWith("JPEG")) {
                            try {
                                intent.setDataAndType(noticeFile1, "image/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // A chooser is shown so the user picks the viewer each time;
                                // ActivityNotFoundException is turned into a toast.
                                startActivity(Intent.createChooser(intent, "Open With"));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity().getApplicationContext(), "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // A missing file is downloaded only when the device is online and the
                        // connection counts as fast; a slow link and no link give different
                        // toasts.
                        boolean isnet = new Internetcheck(getContext()).isOnline();
                        boolean isnetfast = Connectivity.isConnectedFast(getActivity());
                        if (isnet) {
                            if (isnetfast)
                                new DownloadFile().execute(flag);
                            else
                                Toast.makeText(getContext(), "Internet is slow, Please Try again after some time", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
                        }                    }
                }
            }
        });

        downloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the image button, but for pdf: an existing file opens as
                // application/pdf, doc and docx open as application/msword, and any other
                // extension does nothing. A missing file is downloaded.
                if (!pdf.isEmpty()) {
                    String fileName1[]=pdf.split("/");
                    // For pdf "a/b/c.pdf" this gives filename "c.pdf", the name DownloadFile will
                    // write.
                    filename=fileName1[fileName1.length-1];

                    File dir = Environment.getExternalStorageDirectory();
                    File noticeFile = new File(dir.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + foldername + "/" + filename);
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.synera.college.provider",noticeFile);
                    String s1 = noticeFile.getAbsolutePath().toString();
                    if (noticeFile.exists()) {

                            PackageManager packageManager = getContext().getPackageManager();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (s1.endsWith("pdf") || s1.endsWith("PDF")) {
                                try {
                                    intent.setDataAndType(uri, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "Open With"));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getActivity().getApplicationContext(), "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
                                }
                            } else if (s1.endsWith("docx") || s1.endsWith("doc")) {
                                try {
                                    intent.setDataAndType(uri, "application/msword");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "Open With"));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getActivity().getApplicationContext(), "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
                                }
                            }

                    } else {
                        boolean isnet = new Internetcheck(getContext()).isOnline();
                        boolean isnetfast = Connectivity.isConnectedFast(getContext());
                        if (isnet) {
                            if (isnetfast)
                                new DownloadFile().execute(pdf);
                            else
                                Toast.makeText(getContext(), "Internet is slow, Please Try again after some time", Toast.LENGTH_LONG).show();
                        }
                        else
                            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Needs a connection, since FragmentWebview loads the link. It hides the fragment found under
     * TAG_FRAGMENT and adds FragmentWebview into container_body under the same tag. addToBackStack
     * lets Back undo the transaction, which removes the webview and shows the hidden fragment
     * again.
     */
    private void nextpage() {
        Internetcheck internetcheck = new Internetcheck(getContext());
        boolean isnet = internetcheck.isOnline();
        if (isnet) {

            Fragment imgfile = new FragmentWebview();
            imgfile.setArguments(bundle);

            FragmentManager fm2 = getActivity().getSupportFragmentManager();
            FragmentTransaction ftrans2 = fm2.beginTransaction();
            Fragment fprevious = fm2.findFragmentByTag("TAG_FRAGMENT");
            ftrans2.hide(fprevious);
            ftrans2.add(R.id.container_body, imgfile, "TAG_FRAGMENT");
            ftrans2.addToBackStack(null);
            ftrans2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ftrans2.commit();
        }
        else
        {
            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem changePassword = menu.findItem(R.id.changepassword);
        MenuItem notification = menu.findItem(R.id.notification1);
        notification.setVisible(false);
        changePassword.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads the row for the logged-in user and mid from pdnotification. On a hit it replaces the
     * displayed fields and the attachment visibility. On a miss it fetches the server list through
     * FetchNotificationTask, which fills the same fields.
     */
    public void displaydata(){
        db=new DatabaseHandler(getContext());
        dataBase=db.getReadableDatabase();
        String selectQuery="SELECT * FROM pdnotification WHERE username=? and id=?";
        // Both values are bound as parameters; String.valueOf turns a null un or mid into the text
        // "null".
        Cursor cursor=dataBase.rawQuery(selectQuery, new String[]{String.valueOf(un), String.valueOf(mid)});
        if (cursor.moveToFirst()) {
            title = cursor.getString(cursor.getColumnIndex("title"));
            place=cursor.getString(cursor.getColumnIndex("place"));
            date=cursor.getString(cursor.getColumnIndex("date"));
            message = cursor.getString(cursor.getColumnIndex("message"));
            // The image and pdf columns overwrite flag and pdf, so the click handlers registered
            // afterwards act on the database values.
            flag = cursor.getString(cursor.getColumnIndex("image"));
            pdf=cursor.getString(cursor.getColumnIndex("pdf"));

            titl.setText(title);
            msg.setText(message);
            plc.setText(place);
            dat.setText(date);

            try{
                if (flag.isEmpty() || flag==null || flag.equals("null")) {
                    downloadImage.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);
                    imgview.setVisibility(View.GONE);
                }
                else{
                    viewimage.setVisibility(View.VISIBLE);

                }
                if (pdf.isEmpty() || pdf==null || pdf.equals("null")) {
                    footer.setVisibility(View.GONE);
                }
                else{
                    footer.setVisibility(View.VISIBLE);

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            onResume();
        }
        else{
            try{
                Bundle bundle2 = getArguments();
                type=bundle2.getString("type");
                String model=bundle2.getString("model");
                // The delegate is the hosting activity cast to AsyncResponse, so that activity has
                // to implement the interface; otherwise the ClassCastException is caught and
                // printed and nothing is fetched.
                new FetchNotificationTask((AsyncResponse) getContext(),db,model,type,un,"",mid).execute();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    // Loads the notification list from the server and keeps the entry whose mid matches id
    public class FetchNotificationTask extends AsyncTask<String, Void, String> {
        public AsyncResponse delegate = null;
        public DatabaseHandler db;
        JSONParserforMap jsonParser=new JSONParserforMap();
        String model1,type1,username,time,id;

        /**
         * The fields only capture the constructor arguments; the request itself is built in
         * doInBackground.
         */
        public FetchNotificationTask(AsyncResponse delegate,DatabaseHandler db,String model,String type,String username,String time,String id){
            this.delegate = delegate;
            this.db=db;
            this.model1=model;
            this.type1=type;
            this.username=username;
            this.time=time;
            this.id=id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the outer progress field and cannot be cancelled, so the
            // screen is blocked until onPostExecute dismisses it.
            progress = new ProgressDialog(getContext());
            progress.setMessage("Please Wait");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Query parameters for a GET to AllChanges.Url; timestamp is sent empty rather than
            // the stored time.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("r", "api/list"));
            nameValuePairs.add(new BasicNameValuePair("model", model1));
            nameValuePairs.add(new BasicNameValuePair("type", type1));
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("timestamp", ""));
            try {
                JSONObject jsonobject = jsonParser.makeHttpRequest(AllChanges.Url, "GET",nameValuePairs);
                if (jsonobject != null) {

                    JSONArray jsonArray = jsonobject.getJSONArray("api");
                    int l = jsonArray.length();
                    if (l >= 0) {
                        for (int i = 0; i<l; i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            String mid1 = c.optString("mid");
                            // Only the entry whose mid equals the requested id fills the fields;
                            // if several match, the last one wins, and if none match the fields
                            // keep their earlier values.
                            if(id.equals(mid1)){
                            title = c.optString("title");
                            message = c.optString("message");
                            date = dateformat(c.optString("date"));
                            place = c.optString("place");
                            // The top-level "link" value is the prefix for both files: image
                            // "x.jpg" becomes link + "x.jpg" and pdf "y.pdf" becomes link +
                            // "pdf/y.pdf". A "null" value is kept as is, so the views hide that
                            // attachment.
                            String imageurl = jsonobject.optString("link");
                                String imag=c.optString("image");
                                if (!imag.equals("null")){
                                    imag=imageurl+imag;
                                }
                                flag = imag;
                            pdf =c.optString("pdf");
                            if (!pdf.equals("null")){
                                pdf=imageurl+"pdf/"+pdf;
                            }
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
            // The result is always "1"; parse or network errors are swallowed, and onPostExecute
            // still runs with whatever the fields hold.
            return "1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            titl.setText(title);
            msg.setText(message);
            plc.setText(place);
            dat.setText(date);


            try{
                if (flag.isEmpty() || flag==null || flag.equals("null")) {
                    downloadImage.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);
                    imgview.setVisibility(View.GONE);
                }
                else{
                    viewimage.setVisibility(View.VISIBLE);

                }
                if (pdf.isEmpty() || pdf==null || pdf.equals("null")) {
                    footer.setVisibility(View.GONE);
                }
                else{
                    footer.setVisibility(View.VISIBLE);

                }
            }catch (Exception e){
            }

            onResume();
        }
    }


    /**
     * Converts yyyy-MM-dd to d-M-yyyy, so day "05" and month "04" come out as "5" and "4". Text
     * that does not parse, including null, makes it return null, and the date view is then given
     * null.
     */
    public String dateformat(String datetoconvert){
        try{
            DateFormat startDate = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat endDate = new SimpleDateFormat("d-M-yyyy");
            Date date = startDate.parse(datetoconvert);
            String finaldate = endDate.format(date);
            return finaldate;
        }catch (Exception e){
        }
        return null;
    }


    /**
     * Static, so it takes the activity explicitly. It asks for both permissions together when
     * either one is missing, and does nothing when both are granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }



    /**
     * On a broadcast with extras it reads the "filepath" string and the "result" int; getInt gives
     * 0 when "result" is absent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String filepath1=bundle.getString("filepath");
                int counter=bundle.getInt("result");
                Context mycontext=getActivity();
            }
        }
    };

}
