// Stand-in for Play services' WearableListenerService.
// While the service lives it listens on the one in-process data layer; onDataChanged gets the changed items.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WearableListenerService extends Service {
    private final DataApi.DataListener listener = new DataApi.DataListener() {
        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            WearableListenerService.this.onDataChanged(dataEvents);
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

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
