// Stand-in for the AppCompat activity base: getSupportActionBar() gives the action bar,
// onResumeFragments() is called each time the activity resumes. Hands on to the framework
// activity and action bar (phone screens take a framework theme with an action bar).
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeFragments();
    }

    protected void onResumeFragments() {
    }
}
