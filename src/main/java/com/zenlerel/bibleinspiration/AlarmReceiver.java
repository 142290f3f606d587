package com.zenlerel.bibleinspiration;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.b.al;

public class AlarmReceiver
  extends BroadcastReceiver
{
  int notificationId = 0;
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    long l = System.currentTimeMillis();
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    Intent localIntent = new Intent(paramContext, MainActivity.class);
    localIntent.putExtra("type", "notif");
    // 67108864 is FLAG_ACTIVITY_CLEAR_TOP. The "type" extra tells MainActivity it was opened from
    // the notification.
    localIntent.setFlags(67108864);
    // Request code 0 with FLAG_UPDATE_CURRENT (134217728) reuses one PendingIntent and replaces
    // its extras each time.
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, 134217728);
    RingtoneManager.getDefaultUri(2);
    al.d localBuilder = new al.d(paramContext).a(R.drawable.ic_stat_name).a(paramContext.getResources().getString(R.string.notification_title)).b(paramContext.getResources().getString(R.string.notification_message)).b(5).c(android.support.v4.c.b.c(paramContext, R.color.bg_1)).a(true).a(l).b(true).a(localPendingIntent);
    // The id grows per call on this instance, so repeated calls keep separate notifications.
    localNotificationManager.notify(this.notificationId, localBuilder.a());
    this.notificationId += 1;
  }
}
