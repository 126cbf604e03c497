package com.synera.college.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network checks for screens: isOnline() reads the connection state, check() probes a host.
 */
public class Internetcheck {

    private final Context context;

    public Internetcheck(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected or connecting. A null context (a detached
     * fragment) counts as offline.
     */
    public boolean isOnline() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The same probe as AllChanges.check(): true only on a 200 reply. The address is the
     * "probe.url" system property, by default http://www.google.com. StrictMode is set to permit
     * all, so this blocks the calling thread until it connects or the 15 s timeout passes.
     */
    public boolean check() {
        boolean checkNetworkConnection = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy newpolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(newpolicy);
            }

            String probe = System.getProperty("probe.url", "http://www.google.com");
            HttpURLConnection urlc = (HttpURLConnection) (new URL(probe).openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(15000);
            urlc.connect();
            checkNetworkConnection = (urlc.getResponseCode() == 200);
            urlc.disconnect();
        } catch (IOException e) {
            Log.e("Internetcheck", "Error checking internet connection", e);
        }
        return checkNetworkConnection;
    }
}
