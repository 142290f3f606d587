// The one in-process data layer both apps meet on (stand-in for the Wearable data layer and its
// device link): every put is delivered, on the main thread, to every listener as a changed event,
// the putting side's own listeners included. A client's connection reaches the other side when
// someone else listens here.
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataLayer implements DataApi {
    /** Each listener with the client that added it (null for a listener service). */
    private final Map<DataListener, GoogleApiClient> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void addListener(GoogleApiClient client, DataListener listener) {
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, client);
        }
    }

    /** Whether anyone but the given client listens: the side its connection reaches. */
    public boolean listenedBeyond(GoogleApiClient client) {
        for (GoogleApiClient owner : listeners.values()) {
            if (owner != client) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final DataItem item = new DataItem(request.getUri(), new DataMap(request.getDataMap()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : new ArrayList<>(listeners.keySet())) {
                    listener.onDataChanged(new DataEventBuffer(Collections.singletonList(
                            new DataEvent(DataEvent.TYPE_CHANGED, item))));
                }
            }
        });
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }
        });
    }
}
