// Stand-in for Play services' DataMapItem under the phone code's shrunk names: k.a(item).a() is its map.
package com.google.android.gms.wearable;

public class k {
    private final j map;

    private k(j map) {
        this.map = map;
    }

    public static k a(h item) {
        return new k(new j(item.getDataMap()));
    }

    public j a() {
        return map;
    }
}
