package com.synera.college.activity;

import android.app.Application;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the server base addresses, chosen by the names in PACKAGE_NAME1 and PACKAGE_NAME2, and a
 * connectivity probe.
 */
public class AllChanges extends Application {

    /**
     * API base, ending in "/" so endpoint names can be appended. urlfunction overwrites it.
     */
    public static String url = "https://campusline.example/collegeadmin/api/";
    /**
     * Entry page used until Urlfunction overwrites it.
     */
    public static String Url = "https://campusline.example/collegeadmin/index.php";
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    public static String gurl = "https://campusline.example/bustracker/index.php";
    public static  String headid = "1";

    /**
     * Both names are read once, when this class loads. Later changes to the source fields are not
     * seen here.
     */
    public static String PACKAGE_NAME1 = String.valueOf(Splashscreen.PACKAGE_NAME);

    public static String PACKAGE_NAME2 = String.valueOf(MainActivity.PACKAGE_NAMEE);




    // Pings a public host to find out whether the internet is reachable
    public boolean check() {



        // Stays false on any IOException or on a reply other than 200.
        boolean checkNetworkConnection = false;

        try
        {
            // StrictMode exists from Gingerbread on. Permitting everything stops network use on
            // the main thread from throwing, so this call blocks the caller until it connects or
            // the timeout passes.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.GINGERBREAD)
            {
                StrictMode.ThreadPolicy newpolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(newpolicy);

            }

            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            // Asks for the socket to be closed after the reply instead of kept for reuse.
            urlc.setRequestProperty("Connection", "close");
            // Bounds only the connect phase, at 15 s.
            urlc.setConnectTimeout(15000);
            urlc.connect();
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
     * Returns the index.php entry for the name and stores it in Url. PACKAGE_NAME2 is matched
     * after PACKAGE_NAME1, so when both match it wins: "school" then "tutor" gives tutoradmin. A
     * name matching neither switch leaves Url at its previous value.
     */
    public static String Urlfunction(){

        switch(PACKAGE_NAME1){
            case "school":
                Url = "https://campusline.example/schooladmin/index.php";
                break;
            case "college":
                Url = "https://campusline.example/collegeadmin/index.php";
                break;
            case "institute":
                Url = "https://campusline.example/instituteadmin/index.php";
                break;
            case "tutor":
                Url = "https://campusline.example/tutoradmin/index.php";
                break;
            case "university_connect":
                Url = "https://campusline.example/universityadmin/index.php";
                break;
            case "preschool":
                Url = "https://campusline.example/preschooladmin/index.php";
                break;
            case "standev":
                Url = "https://campusline.example/standev/index.php";
                break;
            case "stantest":
                Url = "https://campusline.example/stantest/index.php";
                break;

        }

        switch(PACKAGE_NAME2){
            case "school":
                Url = "https://campusline.example/schooladmin/index.php";
                break;
            case "college":
                Url = "https://campusline.example/collegeadmin/index.php";
                break;
            case "institute":
                Url = "https://campusline.example/instituteadmin/index.php";
                break;
            case "tutor":
                Url = "https://campusline.example/tutoradmin/index.php";
                break;
            case "university_connect":
                Url = "https://campusline.example/universityadmin/index.php";
                break;
            case "preschool":
                Url = "https://campusline.example/preschooladmin/index.php";
                break;
            case "standev":
                Url = "https://campusline.example/standev/index.php";
                break;
            case "stantest":
                Url = "https://campusline.example/stantest/index.php";
                break;

        }


        return Url;
    }

    /**
     * Applies the same mapping as Urlfunction, but for the API base in url, with the same
     * precedence and fallback.
     */
    public static String urlfunction(){

        switch(PACKAGE_NAME1){
            case "school":
                url = "https://campusline.example/schooladmin/api/";
                break;
            case "college":
                url = "https://campusline.example/collegeadmin/api/";
                break;
            case "institute":
                url = "https://campusline.example/instituteadmin/api/";
                break;
            case "tutor":
                url = "https://campusline.example/tutoradmin/api/";
                break;
            case "university_connect":
                url = "https://campusline.example/universityadmin/api/";
                break;
            case "preschool":
                url = "https://campusline.example/preschooladmin/api/";
                break;
            case "standev":
                url = "https://campusline.example/standev/api/";
                break;
            case "stantest":
                url = "https://campusline.example/stantest/api/";
                break;
        }

        switch(PACKAGE_NAME2){
            case "school":
                url = "https://campusline.example/schooladmin/api/";
                break;
            case "college":
                url = "https://campusline.example/collegeadmin/api/";
                break;
            case "institute":
                url = "https://campusline.example/instituteadmin/api/";
                break;
            case "tutor":
                url = "https://campusline.example/tutoradmin/api/";
                break;
            case "university_connect":
                url = "https://campusline.example/universityadmin/api/";
                break;
            case "preschool":
                url = "https://campusline.example/preschooladmin/api/";
                break;
            case "standev":
                url = "https://campusline.example/standev/api/";
                break;
            case "stantest":
                url = "https://campusline.example/stantest/api/";
                break;
        }
        return url;
    }

}
