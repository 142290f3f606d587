// Stand-in for Fabric's entry point under its shrunk name; no network: it only remembers the
// context and kits it was started with.
package a.a.a.a;

import android.content.Context;

public class c {
    private static Context context;
    private static i[] kits;
    private static boolean started;

    /** Starts the given kits. */
    public static synchronized void a(Context appContext, i... startKits) {
        context = appContext.getApplicationContext();
        kits = startKits.clone();
        started = true;
    }
}
