// Stand-in for the analytics SDK's entry point under its shrunk name; no network: starting it
// only logs the kits it was started with to android.util.Log.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c {
    /** Starts the given kits. */
    public static void a(Context appContext, i... kits) {
        for (i kit : kits) {
            Log.i("Analytics", "Started " + kit.getClass().getName() + " for " + appContext.getPackageName());
        }
    }
}
