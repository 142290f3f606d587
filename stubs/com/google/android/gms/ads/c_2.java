// Stand-in for the ads SDK's AdRequest under its shrunk name; a plain request, no ad network.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final List<String> testDevices;

    private c_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** The request builder. */
    public static class a_2 {
        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device. */
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2(new ArrayList<String>(testDevices));
        }
    }
}
