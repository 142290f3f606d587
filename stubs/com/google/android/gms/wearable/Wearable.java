// Stand-in for Play services' Wearable entry point. A device link is not rebuilt: the phone app and
// the watch app run in one process and meet on one in-process data layer (DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api API = new Api();
    public static final DataLayer DataApi = new DataLayer();
}
