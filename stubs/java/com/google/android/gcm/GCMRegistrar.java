// Stand-in for com.google.android.gcm.GCMRegistrar from Google's legacy GCM client library (gcm.jar),
// which is retired and cannot be had. No network: register() makes a local registration id and hands
// it to the app's <package>.GCMIntentService, as the real library did after Google's reply.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the registration id and the on-server flag in the SharedPreferences file
 * "com.google.android.gcm" (keys "regId" and "onServer").
 */
public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";
    static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** The real library checks for Google services on the device; the stand-in accepts any device. */
    public static void checkDevice(Context context) {
    }

    /** The real library checks the manifest's GCM permissions and receiver; nothing to check here. */
    public static void checkManifest(Context context) {
    }

    /** Returns the stored registration id, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        return getPrefs(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Makes a local registration id and sends it to the app's GCMIntentService as a
     * {@link GCMBaseIntentService#ACTION_REGISTRATION} intent; the service stores it and calls
     * onRegistered. The sender ids are not used.
     */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".GCMIntentService"));
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "local-" + UUID.randomUUID());
        context.startService(intent);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPrefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    static void setRegistrationId(Context context, String regId) {
        getPrefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
