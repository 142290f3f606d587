package com.zenlerel.bibleinspiration;

import android.app.Application;

public class App
  extends Application
{
  private void initialize() {}
  
  public void onCreate()
  {
    super.onCreate();
    // Runs in Application.onCreate, before any activity or receiver of the app starts.
    a.a.a.a.c.a(this, new com.c.a.a_2());
    initialize();
  }
}
