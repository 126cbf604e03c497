/*
 * Opened from a push notification, this screen gathers the message fields, maps the page code and
 * forwards everything to MainActivity. The fields come from the intent extras when mid, schoolid,
 * page and timestamp are all present. Otherwise the whole set is reloaded from the notidata shared
 * preferences. All of this happens in onCreate, and the screen sets no layout of its own.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * This class receives notification and redirecting to another page with the details..
 */
public class NotificationRedirect extends Activity {
    String type,sid,time,mid,page,schoolid,message,fileurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //this will collects notification elements if push notification arrives.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if(key.equals("mid"))
                {
                    mid = extras.getString(key);
                }
                if(key.equals("schoolid"))
                {
                    schoolid = extras.getString(key);
                }
                if(key.equals("title"))
                {
                    // The title extra may carry a file part after its first underscore: "abc_def"
                    // splits into message "abc" and fileurl "def". Without an underscore, fileurl
                    // stays unset.
                    message = extras.getString(key);
                    if (message.contains("_")) {
                        int pos = message.indexOf("_");
                        fileurl = message.substring(pos + 1, message.length());
                        message = message.substring(0, pos);
                    }
                }
                if(key.equals("schoolid"))
                {
                    schoolid = extras.getString(key);
                }
                if(key.equals("sid"))
                {
                    sid = extras.getString(key);
                }
                if(key.equals("page"))
                {
                    page = extras.getString(key);
                }
                if(key.equals("timestamp"))
                {
                    time = extras.getString(key);
                }
            }
        }

        // If any of these four is missing, every field is overwritten from the saved preferences,
        // including the message and fileurl already taken from the extras. In those preferences
        // the page code is stored under "p".
        if(mid==null||schoolid==null||page==null||time==null) {
            SharedPreferences sharedPreferences = getSharedPreferences("notidata", Context.MODE_PRIVATE);

            page = sharedPreferences.getString("p", null);
            mid = sharedPreferences.getString("mid", null);
            time = sharedPreferences.getString("time", null);
            message = sharedPreferences.getString("Notice", null);
            sid = sharedPreferences.getString("sid", null);
            fileurl = sharedPreferences.getString("urlfile", null);
            schoolid = sharedPreferences.getString("schoolid", null);
        }

        // Codes 20, 34 and 37 all lead to page 20 and differ only in type: School, Class or
        // Individual. Any other code is passed on unchanged, with type left null. page must not be
        // null at this point.
        if(page.equals("20")) {
            type="School";
            page="20";
        }
        else if(page.equals("34")){
            type="Class";
            page="20";
        }
        else if(page.equals("37")){
            type="Individual";
            page="20";
        }

        // intent to start our main activity
        Intent i = new Intent(NotificationRedirect.this, MainActivity.class);
        //passing data to main activity
        i.putExtra("Page",page);
        i.putExtra("mid",mid);
        i.putExtra("type", type);
        i.putExtra("urlfile",fileurl);
        i.putExtra("Notice",message);
        i.putExtra("sid",sid);
        i.putExtra("School_id",schoolid);
        i.putExtra("time",time);
        i.putExtra("pushnoti","pushnoti");
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task, removing
        // the activities above it, instead of stacking a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }
}
