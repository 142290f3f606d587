// Stand-in for a store billing service; there is no store here, so it always answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingService {
    public BillingService(Context context) {
    }

    /** Reports on the main thread that the product was not purchased. */
    public void purchase(Activity activity, final String productId, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(productId, false);
            }
        });
    }

    /** Receives the result of a purchase. */
    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean purchased);
    }
}
