// Stand-in for Play services' PutDataMapRequest under the phone code's shrunk names:
// p.a(path) creates it, a() is its data map, b() the put request.
package com.google.android.gms.wearable;

public class p extends PutDataMapRequest {
    private final j map;

    private p(String path, j map) {
        super(path, map);
        this.map = map;
    }

    public static p a(String path) {
        return new p(path, new j());
    }

    public j a() {
        return map;
    }

    public q b() {
        return new q(asPutDataRequest());
    }
}
