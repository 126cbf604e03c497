// Stand-in for io.fabric.sdk.android.Fabric from the retired Fabric SDK, which cannot be had.
package io.fabric.sdk.android;

import android.content.Context;

/** Does nothing: no kit is started and nothing is sent anywhere. */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
