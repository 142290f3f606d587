/*
 * Application class that starts Fabric with Crashlytics when the process is created, then runs the
 * empty initialize step.
 */
package com.zenlerel.bibleinspiration;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class App
  extends Application
{
  private void initialize() {}
  
  public void onCreate()
  {
    super.onCreate();
    Fabric.with(this, new Crashlytics());
    initialize();
  }
}
