// Stand-in for the ads SDK's AdListener under its shrunk name; no-op callbacks to override.
package com.google.android.gms.ads;

public class a_2 {
    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void c() {
    }
}
