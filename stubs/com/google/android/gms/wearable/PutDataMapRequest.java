// Stand-in for Play services' PutDataMapRequest: a path and a map to fill, turned into a put request.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap;

    private PutDataMapRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path, new DataMap());
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(new Uri.Builder().scheme("wear").authority("local").path(path).build(),
                new DataMap(dataMap));
    }
}
