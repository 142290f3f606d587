// Stand-in for Play services' PutDataRequest: what a put hands to the data layer.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
    private final Uri uri;
    private final DataMap dataMap;

    PutDataRequest(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    Uri getUri() {
        return uri;
    }

    DataMap getDataMap() {
        return dataMap;
    }
}
