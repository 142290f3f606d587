// Stand-in for the AppCompat activity base under its shrunk name: g() gives the action bar,
// m() is called each time the activity resumes. Hands on to the framework activity and action bar
// (phone screens take a framework theme with an action bar).
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
    private a actionBar;

    public a g() {
        if (actionBar == null) {
            actionBar = new a(getActionBar());
        }
        return actionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        m();
    }

    protected void m() {
    }
}
