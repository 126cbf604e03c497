// Stand-in for com.google.android.gcm.GCMBaseIntentService from Google's legacy GCM client library
// (gcm.jar), which is retired and cannot be had. It routes plain local intents to the callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Routes intents delivered to the app's GCMIntentService:
 * <ul>
 * <li>{@code com.google.android.gcm.REGISTRATION}: extra "registration_id" set stores the id and
 * calls onRegistered; extra "unregistered" set (any value) clears it and calls onUnregistered
 * with the id it held; extra "error"
 * set: "SERVICE_NOT_AVAILABLE" calls onRecoverableError (no retry is made), any other value calls
 * onError.</li>
 * <li>{@code com.google.android.gcm.MESSAGE}: calls onMessage with the intent (payload in its
 * extras, e.g. "message", "page"). With extra "message_type" = "deleted_messages" it calls
 * onDeletedMessages with extra "total_deleted" (an int or a numeric String) instead.</li>
 * </ul>
 */
public abstract class GCMBaseIntentService extends IntentService {

    public static final String ACTION_REGISTRATION = "com.google.android.gcm.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.google.android.gcm.MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_SPECIAL_MESSAGE = "message_type";
    public static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    public static final String EXTRA_TOTAL_DELETED = "total_deleted";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onDeletedMessages(Context context, int total);

    protected abstract void onError(Context context, String errorId);

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(EXTRA_ERROR);
            String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (unregistered != null) {
                String oldRegId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, oldRegId);
            } else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                onRecoverableError(context, error);
            } else if (error != null) {
                onError(context, error);
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_SPECIAL_MESSAGE))) {
                Object total = intent.getExtras().get(EXTRA_TOTAL_DELETED);
                int count = 0;
                if (total instanceof Integer) {
                    count = (Integer) total;
                } else if (total != null) {
                    try {
                        count = Integer.parseInt(total.toString());
                    } catch (NumberFormatException e) {
                        count = 0;
                    }
                }
                onDeletedMessages(context, count);
            } else {
                onMessage(context, intent);
            }
        }
    }
}
