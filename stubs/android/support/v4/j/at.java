// Stand-in for the support library's ViewPager under its shrunk name; hands on to support-v4 r7's ViewPager.
package android.support.v4.j;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class at extends ViewPager {

    public at(Context context) {
        super(context);
    }

    public at(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the page listener. */
    public void a(final f listener) {
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.a(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.a(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        });
    }

    /** Moves to the given page, scrolling smoothly or not. */
    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /** The page listener. */
    public interface f {
        /** A page was selected. */
        void a(int position);

        /** The pages scrolled. */
        void a(int position, float offset, int offsetPixels);

        /** The scroll state changed. */
        void b(int state);
    }
}
