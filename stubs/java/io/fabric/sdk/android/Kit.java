// Stand-in for io.fabric.sdk.android.Kit from the retired Fabric SDK, which cannot be had.
package io.fabric.sdk.android;

/** Base type of the kits passed to Fabric.with. */
public abstract class Kit {
}
