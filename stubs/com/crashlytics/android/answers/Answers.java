// Stand-in for Crashlytics Answers, the event logger; no network: events go to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    /** Logs a custom event, e.g. "Rate App {device=...}". */
    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.name + " " + event.attributes);
    }
}
