/*
 * Posts a notification each time a broadcast arrives. Tapping it opens MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and auto-cancel removes the notification once tapped.
 */
package com.zenlerel.bibleinspiration;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public class AlarmReceiver
  extends BroadcastReceiver
{
  /**
   * Each post uses the current id and then adds one. Repeated broadcasts to the same receiver
   * object therefore add notifications instead of replacing one, and every new receiver object
   * starts again at 0.
   */
  int notificationId = 0;
  
  public void onReceive(Context context, Intent intent)
  {
    long now = System.currentTimeMillis();
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent mainIntent = new Intent(context, MainActivity.class);
    mainIntent.putExtra("type", "notif");
    // The "type" extra tells MainActivity it was opened from the notification.
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
    // each time.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // Sound and lights use the system defaults, the accent color comes from bg_1, and setWhen(now)
    // with setShowWhen(true) shows the time this broadcast arrived.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_name).setContentTitle(context.getResources().getString(R.string.notification_title)).setContentText(context.getResources().getString(R.string.notification_message)).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setColor(ContextCompat.getColor(context, R.color.bg_1)).setAutoCancel(true).setWhen(now).setShowWhen(true).setContentIntent(pendingIntent);
    notificationManager.notify(this.notificationId, builder.build());
    this.notificationId += 1;
  }
}
