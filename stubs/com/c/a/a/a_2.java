// Stand-in for the analytics SDK's event logger under its shrunk name; no network: events go to android.util.Log.
package com.c.a.a;

import android.util.Log;

public class a_2 {
    private static final String TAG = "Answers";
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The instance. */
    public static a_2 c() {
        return INSTANCE;
    }

    /** Logs a custom event, e.g. "Rate App {device=...}". */
    public void a(k event) {
        Log.i(TAG, event.name + " " + event.attributes);
    }
}
