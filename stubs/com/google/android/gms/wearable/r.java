// Stand-in for Play services' Wearable under the phone code's shrunk names:
// r.f the API, r.a.a(client, request) puts a data item on the one in-process data layer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;

public class r {
    public static final Api f = Wearable.API;

    public static final class a {
        public static PendingResult<DataApi.DataItemResult> a(com.google.android.gms.common.api.e client, q request) {
            return Wearable.DataApi.putDataItem(client, request);
        }
    }
}
