/*
 * Downloads one file from a URL on a background thread into an assignments folder on external
 * storage, and shows progress in both a dialog and a notification. onPreExecute puts up the dialog
 * and posts the first notification. doInBackground streams the bytes and publishes a percentage as
 * text, which onProgressUpdate turns into the dialog value and a rebuilt notification.
 * onPostExecute toasts the result string and closes the dialog. The builder, icon, time and intent
 * set up in downloadNotification are reused by every progress update, so that method must run
 * before any update arrives.
 */
package com.synera.college.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.synera.college.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Only the first URL passed to execute is read, and the String result is the message shown as a
 * toast when the task ends.
 */
public class DownloadFileFromURL extends AsyncTask<String, String, String> {
    InputStream input = null;
    URLConnection conn = null;
    /**
     * Path is filled in only after the download ends, with the same location the file was written
     * to.
     */
    String Path,filename;
    File file,dir,directory,sdCard;
    Context context;
    String foldername="assignments";
    /**
     * Every notify call here uses NOTIFICATION_ID + 2, that is id 3, so each update replaces the
     * one notification instead of stacking new ones.
     */
    int NOTIFICATION_ID = 1;
    private ProgressDialog progressDialog;
    NotificationManager notificationManager;
    Notification notification;
    DownloadFileFromURL task;
    CharSequence contentTitle,contentText,tickerText;
    PendingIntent contentIntent;
    int icon;
    long time;
    NotificationCompat.Builder builder;
    public DownloadFileFromURL(Context context) {
        this.context = context;
    }
    /**
     * Runs on the UI thread before doInBackground, and the dialog is created here because
     * onProgressUpdate and onPostExecute both use it.
     */
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Downloading please Wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        downloadNotification();
        super.onPreExecute();
    }

    public void downloadNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Picks the small icon from the running package name; a name that matches no case leaves
        // icon at its default of 0.
        switch (getPackageName()){
            case "com.synera.school":
                icon = R.drawable.school_ic_launcher;
                break;
            case "com.synera.college":
                icon = R.drawable.college_ic_launcher;
                break;
            case "com.synera.preschool":
                icon = R.drawable.preschool_ic_launcher;
                break;
            case "com.synera.tutor":
                icon = R.drawable.tutor_ic_launcher;
                break;
            case "com.synera.university_connect":
                icon = R.drawable.university_ic_launcher;
                break;
            case "com.synera.institute":
                icon = R.drawable.institute_ic_launcher;
                break;
            case "com.synera.standev":
                icon = R.drawable.standev_ic_launcher;
                break;
            case "com.synera.stantest":
                icon = R.drawable.stantest_ic_launcher;
                break;
        }

        tickerText = "Downloading...";
        time = System.currentTimeMillis();
        contentTitle = "File Downloading";
        contentText = "0% / 100% Complete";
        Intent notificationIntent = new Intent(Intent.ACTION_GET_CONTENT);
        notificationIntent.setType("file/*");
        contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 1);
        // The builder is kept in a field so each progress update can rebuild the notification with
        // only the text changed.
        builder = new NotificationCompat.Builder(context);
        notification = builder.setContentIntent(contentIntent).setSmallIcon(icon)
                .setTicker(contentText).setWhen(time).setAutoCancel(true)
                .setContentTitle(contentTitle).setContentText(contentText).build();
        notificationManager.notify(NOTIFICATION_ID + 2, notification);
    }

    public String getPackageName() {
        return  context.getPackageName();
    }

    @Override
    protected String doInBackground(String... sUrl) {
        try {
            if(!isCancelled()){
                URL url = new URL(sUrl[0]);
                conn = url.openConnection();
                ((HttpURLConnection) conn).connect();
                String[] bits = sUrl[0].split("/");
                filename = bits[bits.length - 1];
                // The expected size comes from the first connection's Content-Length header and is
                // the divisor for the percentage below.
                int lengthOfFile = conn.getContentLength();
                // The bytes themselves are read from a separate stream opened by url.openStream,
                // which is buffered in 8192-byte chunks.
                input = new BufferedInputStream(url.openStream(), 8192);
                dir = new File(Environment.getExternalStorageDirectory(),context.getString(R.string.sdirname) + "/" + foldername );
                // The file goes under the sdirname folder, where the attachment list looks for it;
                // mkdirs creates the folder with any missing parents when it is missing.
                if(dir.exists() && dir.isDirectory()){
                    file = new File(dir,filename);
                }else{
                    File sdcard = Environment.getExternalStorageDirectory();
                    File newDir = new File(sdcard + "/" + context.getString(R.string.sdirname) + "/" + foldername + "/");
                    newDir.mkdirs();
                    file = new File(newDir,filename);
                }
                
                // FileOutputStream truncates an existing file, so an earlier download with the
                // same name is overwritten.
                FileOutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total = total + count;
                    // This is the share of bytes received so far: 512 of 2048 bytes gives
                    // 512*100/2048 = 25. total is a long, so the multiply does not overflow on
                    // large files.
                    int percent = (int) (total * 100 / lengthOfFile);
                    // Progress travels as a String because of the AsyncTask type parameters, and
                    // onProgressUpdate parses it back to an int.
                    publishProgress("" + percent);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            }
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            // A partly written file would be found and opened by the next tap, so it goes.
            if (file != null) file.delete();
            // This error text becomes the result that onPostExecute shows as a toast.
            return "Something went wrong,try after Some time";
        }
        return "Download Completed";
    }
    protected void onProgressUpdate(String... progress) {
        try {
            // A value that fails to parse falls into the empty catch, so that one update is
            // skipped and the download goes on.
            contentText =Integer.parseInt(progress[0])+"% / 100% Complete";
            notification = builder.setContentIntent(contentIntent).setSmallIcon(icon)
                    .setTicker(contentText).setWhen(time).setAutoCancel(true)
                    .setContentTitle(contentTitle).setContentText(contentText).build();
            progressDialog.setProgress(Integer.parseInt(progress[0]));
            notificationManager.notify(NOTIFICATION_ID + 2, notification);
            super.onProgressUpdate(progress);
        } catch (Exception e) {
        }
    }
    protected void onPostExecute(String result) {
        // Rebuilds the saved file's path from the same storage root, sdirname and folder that
        // doInBackground used.
        Path = Environment.getExternalStorageDirectory().toString()+"/"+context.getString(R.string.sdirname)+"/"+foldername+"/"+filename;
        Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
}
