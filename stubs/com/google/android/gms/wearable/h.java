// Stand-in for Play services' DataItem under the phone code's shrunk name: b() is its Uri.
package com.google.android.gms.wearable;

import android.net.Uri;

public class h extends DataItem {
    h(DataItem item) {
        super(item.getUri(), item.getDataMap());
    }

    public Uri b() {
        return getUri();
    }
}
