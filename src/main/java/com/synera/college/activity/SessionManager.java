package com.synera.college.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.synera.college.Logintab;

import java.util.HashMap;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "AndroidHivePref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "name";

    public static final String KEY_TYPE = "type";
    public static final String KEY_MENULIST = "menu";
    public static final String KEY_BUS = "busid";
    public static final String KEY_FACEBOOK = "facebook";
    public static final String KEY_TWITTER = "twitter";
    public static final String KEY_LINKEDIN = "linkedin";
    public static final String KEY_UPDATE = "update";
    public static final String KEY_PAYMENT = "payment";
    public static final String KEY_AD = "ad";
    public static final String KEY_SCHOOL_ID="School_Id";
    public static final String KEY_HEAD_URL="headurl";
    public static final String KEY_BRANCH_URL="branchurl";
    public static final String KEY_ADDRESS="address";
    public static final String KEY_PHONE_NO="phoneno";
    public static final String KEY_COMMENT="ourcomment";


    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String name, String type, String menu,String busid,
                                   String facebook,String twitter,String linkedin,String payment,String ad,String school_id,
                                   String headurl,String branchurl,String address,String phoneno,String ourcomment ) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing name in pref
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_TYPE, type);
        editor.putString(KEY_MENULIST, menu);
        editor.putString(KEY_BUS, busid);
        editor.putString(KEY_FACEBOOK, facebook);
        editor.putString(KEY_TWITTER, twitter);
        editor.putString(KEY_LINKEDIN, linkedin);
        editor.putString(KEY_PAYMENT, payment);
        editor.putString(KEY_AD, ad);
        editor.putString(KEY_HEAD_URL, headurl);
        editor.putString(KEY_BRANCH_URL, branchurl);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_PHONE_NO, phoneno);
        editor.putString(KEY_COMMENT, ourcomment);

        editor.putString(KEY_SCHOOL_ID, school_id);
        // commit changes
        editor.commit();
    }

    /**
     * Check login method will check user login status. If false it will redirect
     * user to login page, else it will start the main activity
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, Logintab.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }else
        {
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Main Activity
            _context.startActivity(i);

        }

    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        user.put(KEY_TYPE, pref.getString(KEY_TYPE, null));
        user.put(KEY_MENULIST, pref.getString(KEY_MENULIST, null));
        user.put(KEY_BUS, pref.getString(KEY_BUS, null));
        user.put(KEY_FACEBOOK, pref.getString(KEY_FACEBOOK, null));
        user.put(KEY_TWITTER, pref.getString(KEY_TWITTER, null));
        user.put(KEY_LINKEDIN, pref.getString(KEY_LINKEDIN, null));
        user.put(KEY_PAYMENT, pref.getString(KEY_PAYMENT, null));
        user.put(KEY_AD, pref.getString(KEY_AD, null));

        user.put(KEY_SCHOOL_ID, pref.getString(KEY_SCHOOL_ID, null));
        user.put(KEY_HEAD_URL, pref.getString(KEY_HEAD_URL, null));
        user.put(KEY_BRANCH_URL, pref.getString(KEY_BRANCH_URL, null));
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_PHONE_NO, pref.getString(KEY_PHONE_NO, null));
        user.put(KEY_COMMENT, pref.getString(KEY_COMMENT, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     * */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, Logintab.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }
    public void logoutandaddUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
