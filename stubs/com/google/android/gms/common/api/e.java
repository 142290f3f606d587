// Stand-in for Play services' GoogleApiClient under the phone code's shrunk names:
// i() connected?, e() connect, g() disconnect; builder e.a_2 (over GoogleApiClient.Builder);
// callbacks e.b and e.c (failures, with the shrunk ConnectionResult a_2).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class e extends GoogleApiClient {

    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    public interface c {
        void a(com.google.android.gms.common.a_2 result);
    }

    public static class a_2 {
        private final Builder builder;

        public a_2(Context context) {
            builder = new Builder(context);
        }

        public a_2 a(Api api) {
            builder.addApi(api);
            return this;
        }

        public a_2 a(final b listener) {
            builder.addConnectionCallbacks(new ConnectionCallbacks() {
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
            builder.addOnConnectionFailedListener(new OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
                    listener.a(new com.google.android.gms.common.a_2(result.getErrorCode()));
                }
            });
            return this;
        }

        public e b() {
            return new e(builder);
        }
    }

    private e(Builder builder) {
        super(builder);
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
