// Stand-in for Play services' DataMap under the phone code's shrunk names:
// a(key, double) and a(key, String) put, b(key) gets a string.
package com.google.android.gms.wearable;

public class j extends DataMap {
    j() {
    }

    j(DataMap source) {
        super(source);
    }

    public void a(String key, double value) {
        putDouble(key, value);
    }

    public void a(String key, String value) {
        putString(key, value);
    }

    public String b(String key) {
        return getString(key);
    }
}
