/*
 * Downloads a single URL per intent into a subfolder of external storage and reports the outcome
 * by broadcast. onCreate builds one progress notification, which onHandleIntent then updates in
 * place for each incoming download. onHandleIntent reads the URL, file name and subfolder from the
 * extras, checks that the resolved paths stay under the app's storage folder, and copies the
 * stream in 1024-byte chunks while it updates the progress bar. It then broadcasts the folder path
 * together with RESULT_OK or RESULT_CANCELED. IntentService runs the intents one at a time on a
 * worker thread, so the fields are reused from one download to the next rather than shared between
 * parallel downloads.
 */
package com.synera.college.supportingfile;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.RemoteViews;

import com.synera.college.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends IntentService {
    public static final String URL = "url";
    public static final String FILENAME = "filename";
    public static final String SUBFOLDER = "subfolder";
    public static final String FILEPATH = "filepath";
    public static final String RESULT = "result";
    public static final String NOTIFICATION = "service receiver";
    /**
     * Becomes RESULT_OK only after the copy loop finishes without an exception; every failure path
     * leaves it canceled.
     */
    private int result = Activity.RESULT_CANCELED;
    public URLConnection conn = null;
    public InputStream input = null;
    public File file, dir;
    NotificationManager notificationManager;
    Notification notification;
    RemoteViews contentView;
    int count;
    File sdCard;
    FileOutputStream output;
    Context context;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * The notification and its RemoteViews are created once per service instance and reused by
     * every download the instance handles.
     */
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String p = getPackageName();

        // pick the launcher icon of the flavour being run
        switch (p) {
            case ("com.synera.standev"):
                this.notification = new Notification(R.drawable.standev_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.stantest"):
                this.notification = new Notification(R.drawable.stantest_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.institutes"):
                this.notification = new Notification(R.drawable.institute_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.preschool"):
                this.notification = new Notification(R.drawable.preschool_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.university_connect"):
                this.notification = new Notification(R.drawable.university_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.college"):
                this.notification = new Notification(R.drawable.college_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.school"):
                this.notification = new Notification(R.drawable.school_ic_launcher, "App", System.currentTimeMillis());
                break;
            case ("com.synera.tutor"):
                this.notification = new Notification(R.drawable.tutor_ic_launcher, "App", System.currentTimeMillis());
        }
        this.contentView = new RemoteViews(getPackageName(), R.layout.progress_layout);
        // This needs the switch above to have matched the package name, because it has no default
        // branch and notification is only assigned inside its cases.
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.notification.contentView = this.contentView;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("file*//**//*");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        this.notification.contentIntent = contentIntent;
        // The progress bar has a maximum of 100, so the loop below writes whole percentages into
        // it.
        this.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        this.contentView.setTextViewText(R.id.text, "Downloading...");
    }

    protected void onHandleIntent(Intent intent) {
        String urlToDownload = intent.getStringExtra(URL);
        String fileName = intent.getStringExtra(FILENAME);
        String subfolder = intent.getStringExtra(SUBFOLDER);
        String sdirname = getString(R.string.sdirname);
        // Each download starts as failed, so an earlier success is not reported for it.
        this.result = Activity.RESULT_CANCELED;

        this.sdCard = Environment.getExternalStorageDirectory();


        java.net.URL url = null;
        try {
            url = new URL(urlToDownload);
            // A URL whose connection is not an HttpURLConnection fails this cast, and the catch
            // block then leaves the result canceled.
            this.conn = (HttpURLConnection) url.openConnection();

            this.conn.connect();
            // getContentLength returns -1 when the server sends no length. This size is the
            // divisor for the percentage, and a size of 0 throws ArithmeticException, which the
            // catch block turns into a canceled result.
            int size = this.conn.getContentLength();
            // The bytes are read from a new stream opened by url.openStream, not from conn.
            this.input = new BufferedInputStream(url.openStream(), 10192);

            File base = new File(this.sdCard.getAbsolutePath() + "/" + sdirname);
            this.dir = new File(this.sdCard.getAbsolutePath() + "/" + sdirname, subfolder);
            // This rejects a subfolder that climbs out of the base folder. For example, with base
            // /sdcard/App, the subfolder ../other resolves to /sdcard/other, which fails the check
            // and yields a canceled result.
            if (!isInside(base, this.dir)) {
                throw new IOException("Invalid file path");
            }

            // mkdirs creates any missing parent folders, and the file is then placed in that same
            // path.
            if ((!this.dir.exists()) || (!this.dir.isDirectory())) {
                File folder = new File(this.sdCard + "/" + sdirname + "/" + subfolder + "/");
                folder.mkdirs();
                this.file = new File(folder, fileName);
            } else {
                this.file = new File(this.dir, fileName);
            }
            // This second check catches a file name such as ../../a.pdf, which the subfolder check
            // alone would not see.
            if (!isInside(base, this.file)) {
                throw new IOException("Invalid file path");
            }
            // Opening the stream without append mode overwrites any existing file of the same
            // name.
            this.output = new FileOutputStream(this.file);


            byte data[] = new byte[1024];


            long total = 0;


            this.contentView.setTextViewText(R.id.text, "Downloading " + fileName);
            while ((this.count = this.input.read(data)) != -1) {

                total += this.count;

                // The percentage is computed in long arithmetic before the cast. For example, 512
                // bytes read of 2048 gives 51200 / 2048 = 25. Reusing notification id 1 updates
                // one notification in place instead of adding a new one for each chunk.
                this.notification.contentView.setProgressBar(R.id.progressBar, 100, (int) (total * 100 / size), false);
                this.notificationManager.notify(1, this.notification);
                this.output.write(data, 0, this.count);
            }
            this.result = Activity.RESULT_OK;
            this.output.flush();

            this.output.close();
            this.input.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on both paths. After a success the streams were already closed above, and
            // after a failure this is where they get closed.
            if (this.output != null) {
                try {
                    this.output.flush();
                    this.output.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (this.input != null) {
                try {
                    this.input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The path sent is the folder, not the file, and it is sent even on failure, so receivers
        // must check RESULT before they use it.
        publishResults(this.sdCard.getAbsolutePath() + "/" + sdirname + "/" + subfolder + "/", this.result);
    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. Appending the separator
     * means /sdcard/App2 does not count as inside /sdcard/App.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    private void publishResults(String outputPath, int result) {
        // Receivers must register for the action string held in NOTIFICATION to get the FILEPATH
        // and RESULT extras.
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(FILEPATH, outputPath);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }
}
