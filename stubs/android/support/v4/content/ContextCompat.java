// Stand-in for the support library's ContextCompat; hands on to android.content.Context.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    /** Colour of a resource, in the context's theme. */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }

    /** Permission check: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
