// Stand-in for Play services' WearableListenerService under the phone code's shrunk names.
// While the service lives it listens on the one in-process data layer; a(g) gets the changed items.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class s extends Service {
    private final DataApi.DataListener listener = new DataApi.DataListener() {
        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            a(new g(dataEvents));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.DataApi.addListener(null, listener);
    }

    @Override
    public void onDestroy() {
        Wearable.DataApi.removeListener(null, listener);
        super.onDestroy();
    }

    public void a(g dataEvents) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
