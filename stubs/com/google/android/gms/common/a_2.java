// Stand-in for Play services' ConnectionResult under the phone code's shrunk name.
package com.google.android.gms.common;

public class a_2 extends ConnectionResult {
    public a_2(int errorCode) {
        super(errorCode);
    }
}
