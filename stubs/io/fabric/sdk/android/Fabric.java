// Stand-in for the Fabric SDK's entry point; no network: starting it only logs the kits it was
// started with to android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /** Starts the given kits. */
    public static void with(Context appContext, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Analytics", "Started " + kit.getClass().getName() + " for " + appContext.getPackageName());
        }
    }
}
