// Stand-in for the support library's ActivityCompat under its shrunk name; hands on to android.app.Activity.
package android.support.v4.b;

import android.app.Activity;

public class a_2 {

    /** Whether a rationale should be shown before asking for the permission. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Requests permissions; the result reaches activity.onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
