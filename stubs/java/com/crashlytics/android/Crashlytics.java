// Stand-in for com.crashlytics.android.Crashlytics from the retired Fabric Crashlytics SDK, which
// cannot be had. It only lets Fabric.with(context, new Crashlytics()) compile; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
