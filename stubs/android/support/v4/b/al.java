// Stand-in for the support library's NotificationCompat under its shrunk name; hands on to android.app.Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class al {

    /** The notification builder. */
    public static class d {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Defaults (sound, vibration, lights). */
        @SuppressWarnings("deprecation")
        public d b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Accent colour. */
        public d c(int color) {
            builder.setColor(color);
            return this;
        }

        /** Auto-cancel. */
        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Timestamp. */
        public d a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Show the timestamp. */
        public d b(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        /** Content intent. */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
