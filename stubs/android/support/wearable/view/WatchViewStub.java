// Stand-in for the wearable support library's WatchViewStub: a FrameLayout that holds its views
// directly (no round/rect layouts) and calls the OnLayoutInflatedListener once they are there.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    public WatchViewStub(Context context) {
        super(context);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
