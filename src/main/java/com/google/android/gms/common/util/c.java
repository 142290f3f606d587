/*
 * Returns true only when the named package's flags include 0x200000 (ApplicationInfo.FLAG_STOPPED,
 * per the comment below); a NameNotFoundException leaves the result false.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.aif;

public final class c
{
  public static boolean a(Context paramContext, String paramString)
  {
    boolean bool = false;
    "com.google.android.gms".equals(paramString);
    try
    {
      // 0x200000 is ApplicationInfo.FLAG_STOPPED
      if ((aif.a(paramContext).a(paramString, 0).flags & 0x200000) != 0) {
        bool = true;
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return bool;
  }
}
