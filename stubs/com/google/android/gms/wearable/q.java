// Stand-in for Play services' PutDataRequest under the phone code's shrunk name.
package com.google.android.gms.wearable;

public class q extends PutDataRequest {
    q(PutDataRequest request) {
        super(request.getUri(), request.getDataMap());
    }
}
