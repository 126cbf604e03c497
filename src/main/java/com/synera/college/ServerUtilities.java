package com.synera.college;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.synera.college.activity.AllChanges;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.SessionManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reports the device's GCM registration id to the app's server through the logindeviceid call
 * used at login. The requests block, so callers must be off the main thread (GCMIntentService is).
 */
public final class ServerUtilities {

    private ServerUtilities() {
    }

    /**
     * Posts username and gcmregid for the logged-in user. Nothing is sent when no one is logged in;
     * the login screens post the id themselves.
     */
    public static void register(Context context, String regId) {
        if (post(context, regId)) {
            GCMRegistrar.setRegisteredOnServer(context, true);
        }
    }

    /**
     * There is no server call to drop a device id, so an empty gcmregid is posted in its place.
     */
    public static void unregister(Context context, String regId) {
        post(context, "");
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    private static boolean post(Context context, String gcmregid) {
        HashMap<String, String> user = new SessionManager(context).getUserDetails();
        String username = user.get(SessionManager.KEY_NAME);
        String type = user.get(SessionManager.KEY_TYPE);
        if (username == null || type == null) {
            return false;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("gcmregid", gcmregid));
        // makeHttpRequest logs its own failures and the reply is not read, so this only tells
        // whether a request was made.
        new JSONParserforMap().makeHttpRequest(AllChanges.Url
                + "?r=api/create&model=logindeviceid&type=" + type, "POST", params);
        return true;
    }
}
