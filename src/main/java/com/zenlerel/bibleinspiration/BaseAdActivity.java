package com.zenlerel.bibleinspiration;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the phone screens. adsEnabled holds whether premium has been bought: ImageActivity shows
 * ads only while it is false. It is read again each time a screen resumes.
 */
public class BaseAdActivity
  extends AppCompatActivity
{
  public static boolean adsEnabled = false;
  protected AppPrefs prefs;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.prefs = new AppPrefs(this);
    adsEnabled = this.prefs.isPremiumPurchased();
  }
  
  protected void onResumeFragments()
  {
    super.onResumeFragments();
    adsEnabled = this.prefs.isPremiumPurchased();
  }
}
