// Stand-in for the support library's ActivityCompat (its permission calls); hands on to
// android.app.Activity. It takes the place of support-v4 r7's older class of the same name, which
// has no permission calls.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /** Whether a rationale should be shown before asking for the permission. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Requests permissions; the result reaches activity.onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
