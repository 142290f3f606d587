// Stand-in for Play services' DataEventBuffer under the phone code's shrunk name: iterates f events.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class g implements Iterable<f> {
    private final List<f> events = new ArrayList<>();

    g(DataEventBuffer buffer) {
        for (DataEvent event : buffer) {
            events.add(new f(event));
        }
    }

    @Override
    public Iterator<f> iterator() {
        return events.iterator();
    }
}
