/*
 * Holds the app's server addresses as static fields, plus an instance check for internet
 * reachability. Every address starts from HOST, which is read once at class load. urlfunction and
 * Urlfunction choose an admin path from two package-name strings taken from Splashscreen and
 * MainActivity. Each writes its choice back into the static url or Url field and also returns it,
 * so code that reads the field later sees the last choice. check makes a blocking HTTP request and
 * reports whether it got status 200.
 */
package com.synera.college.activity;

import android.app.Application;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AllChanges extends Application {

    // Host of every server address below: system property "school.host", else the live host.
    static final String HOST = System.getProperty("school.host", "https://campusline.example");
    /**
     * These defaults stay in place until urlfunction or Urlfunction overwrites them.
     */
    public static String url = HOST + "/collegeadmin/api/";
    public static String Url = HOST + "/collegeadmin/index.php";
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    public static String gurl = HOST + "/bustracker/index.php";
    public static  String headid = "1";

    /**
     * Both package-name strings are copied once, when the class initialises, so later changes to
     * their sources are not seen here.
     */
    public static String PACKAGE_NAME1 = String.valueOf(Splashscreen.PACKAGE_NAME);

    public static String PACKAGE_NAME2 = String.valueOf(MainActivity.PACKAGE_NAME);




    // Pings a public host to find out whether the internet is reachable
    public boolean check() {



        boolean checkNetworkConnection = false;

        try
        {
            // StrictMode exists from GINGERBREAD on. permitAll lets the following network call run
            // on the calling thread, even the main thread, without a StrictMode violation.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.GINGERBREAD)
            {
                StrictMode.ThreadPolicy newpolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(newpolicy);

            }

            // The system property "probe.url" can override the probed address.
            HttpURLConnection urlc = (HttpURLConnection) (new URL(System.getProperty("probe.url", "http://www.google.com")).openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            // Only the connect step is limited to 15000 ms, so a call can block the caller for at
            // least that long.
            urlc.setConnectTimeout(15000);
            urlc.connect();
            // Only an exact 200 counts as online. Any other status, or an IOException caught
            // below, gives false.
            checkNetworkConnection = (urlc.getResponseCode() == 200);

        }
        catch (IOException e)
        {
            Log.e(TAG, "Error checking internet connection", e);
        }

        return checkNetworkConnection;
    }

    private static final String TAG = null;

    /**
     * Picks the index.php address. The second switch runs after the first, so a match on
     * PACKAGE_NAME2 overrides PACKAGE_NAME1. If neither matches, Url keeps its previous value.
     */
    public static String Urlfunction(){

        switch(PACKAGE_NAME1){
            case "school":
                Url = HOST + "/schooladmin/index.php";
                break;
            case "college":
                Url = HOST + "/collegeadmin/index.php";
                break;
            case "institute":
                Url = HOST + "/instituteadmin/index.php";
                break;
            case "tutor":
                Url = HOST + "/tutoradmin/index.php";
                break;
            case "university_connect":
                Url = HOST + "/universityadmin/index.php";
                break;
            case "preschool":
                Url = HOST + "/preschooladmin/index.php";
                break;
            case "standev":
                Url = HOST + "/standev/index.php";
                break;
            case "stantest":
                Url = HOST + "/stantest/index.php";
                break;

        }

        switch(PACKAGE_NAME2){
            case "school":
                Url = HOST + "/schooladmin/index.php";
                break;
            case "college":
                Url = HOST + "/collegeadmin/index.php";
                break;
            case "institute":
                Url = HOST + "/instituteadmin/index.php";
                break;
            case "tutor":
                Url = HOST + "/tutoradmin/index.php";
                break;
            case "university_connect":
                Url = HOST + "/universityadmin/index.php";
                break;
            case "preschool":
                Url = HOST + "/preschooladmin/index.php";
                break;
            case "standev":
                Url = HOST + "/standev/index.php";
                break;
            case "stantest":
                Url = HOST + "/stantest/index.php";
                break;

        }


        return Url;
    }

    /**
     * Same selection as Urlfunction, but for the api/ base. For example, PACKAGE_NAME1 "school"
     * and PACKAGE_NAME2 "tutor" give HOST + "/tutoradmin/api/". If neither name matches, url keeps
     * its previous value.
     */
    public static String urlfunction(){

        switch(PACKAGE_NAME1){
            case "school":
                url = HOST + "/schooladmin/api/";
                break;
            case "college":
                url = HOST + "/collegeadmin/api/";
                break;
            case "institute":
                url = HOST + "/instituteadmin/api/";
                break;
            case "tutor":
                url = HOST + "/tutoradmin/api/";
                break;
            case "university_connect":
                url = HOST + "/universityadmin/api/";
                break;
            case "preschool":
                url = HOST + "/preschooladmin/api/";
                break;
            case "standev":
                url = HOST + "/standev/api/";
                break;
            case "stantest":
                url = HOST + "/stantest/api/";
                break;
        }

        switch(PACKAGE_NAME2){
            case "school":
                url = HOST + "/schooladmin/api/";
                break;
            case "college":
                url = HOST + "/collegeadmin/api/";
                break;
            case "institute":
                url = HOST + "/instituteadmin/api/";
                break;
            case "tutor":
                url = HOST + "/tutoradmin/api/";
                break;
            case "university_connect":
                url = HOST + "/universityadmin/api/";
                break;
            case "preschool":
                url = HOST + "/preschooladmin/api/";
                break;
            case "standev":
                url = HOST + "/standev/api/";
                break;
            case "stantest":
                url = HOST + "/stantest/api/";
                break;
        }
        return url;
    }

}
