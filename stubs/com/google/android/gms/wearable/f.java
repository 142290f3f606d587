// Stand-in for Play services' DataEvent under the phone code's shrunk names: c() type, b() item.
package com.google.android.gms.wearable;

public class f {
    private final DataEvent event;

    f(DataEvent event) {
        this.event = event;
    }

    public int c() {
        return event.getType();
    }

    public h b() {
        return new h(event.getDataItem());
    }
}
