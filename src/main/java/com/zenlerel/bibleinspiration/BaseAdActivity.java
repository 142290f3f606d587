package com.zenlerel.bibleinspiration;

import android.os.Bundle;
import android.support.v7.app.e;

/**
 * Base of the phone screens. adsEnabled holds whether premium has been bought: ImageActivity shows
 * ads only while it is false. It is read again each time a screen resumes.
 */
public class BaseAdActivity
  extends e
{
  public static boolean adsEnabled = false;
  protected AppPrefs prefs;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.prefs = new AppPrefs(this);
    adsEnabled = this.prefs.isPremiumPurchased();
  }
  
  protected void m()
  {
    super.m();
    adsEnabled = this.prefs.isPremiumPurchased();
  }
}
