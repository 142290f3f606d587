// Stand-in for Play services' GoogleApiClient under the phone code's shrunk names:
// i() connected?, e() connect, g() disconnect; builder e.a_2; callbacks e.b and e.c.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class e extends GoogleApiClient {

    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    public interface c {
        void a(com.google.android.gms.common.a_2 result);
    }

    public static class a_2 {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(Api api) {
            apis.add(api);
            return this;
        }

        public a_2 a(final b listener) {
            callbacks.add(new ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    listener.a(connectionHint);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    listener.a(cause);
                }
            });
            return this;
        }

        public a_2 a(final c listener) {
            failedListeners.add(new OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    listener.a(new com.google.android.gms.common.a_2(result.getErrorCode()));
                }
            });
            return this;
        }

        public e b() {
            return new e(context, apis, callbacks, failedListeners);
        }
    }

    private e(Context context, List<Api> apis, List<ConnectionCallbacks> callbacks,
              List<OnConnectionFailedListener> failedListeners) {
        super(context, apis, callbacks, failedListeners);
    }

    public boolean i() {
        return isConnected();
    }

    public void e() {
        connect();
    }

    public void g() {
        disconnect();
    }
}
