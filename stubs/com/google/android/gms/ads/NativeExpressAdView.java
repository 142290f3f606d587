// Stand-in for the ads SDK's NativeExpressAdView; no ad network: a
// plain light grey box of the ad size, whose load reports "loaded" on the main thread after
// LOAD_MILLIS, the time a network load would take.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private static final long LOAD_MILLIS = 500;
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Sets the ad size, fixing the view's width and height. */
    public void setAdSize(AdSize size) {
        int width = dpToPx(size.width);
        int height = dpToPx(size.height);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setMinimumHeight(height);
    }

    /** Sets the ad unit id (there is no ad network to send it to). */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad; the listener is read when the result arrives. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, LOAD_MILLIS);
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
