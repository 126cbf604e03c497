package com.synera.college;

import android.content.Context;
import android.content.Intent;

/**
 * Relays GCM status text to any screen listening for DISPLAY_MESSAGE_ACTION.
 */
public final class CommonUtilities {

    public static final String DISPLAY_MESSAGE_ACTION = "com.synera.college.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    private CommonUtilities() {
    }

    /**
     * Sends a broadcast carrying the text in the "message" extra.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
