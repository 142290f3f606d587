/*
 * Home screen that shows the quote of the day from QuoteDatabaseHelper and two buttons that open
 * ImageActivity on one of the wallpaper lists from AppDataLoader. Until the terms are accepted and
 * a language is stored, it hands over to AcceptActivity instead. The four fields are written by
 * the loader callback and read by the click listeners, so the buttons stay disabled until that
 * callback arrives. Each creation also reschedules the daily alarm.
 */
package com.zenlerel.bibleinspiration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The phone's launcher: today's quote, and the two ways into the image pager. Until the terms are
 * accepted and a language is chosen it sends to AcceptActivity instead.
 */
public class MainActivity
  extends BaseAdActivity
{
  private ArrayList<WallpaperPhoto> set1;
  private ArrayList<WallpaperPhoto> set2;
  private WallpaperPhoto photo1;
  private WallpaperPhoto photo2;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if ((!this.prefs.isTermsAccepted()) || (this.prefs.getAppLanguage() == null))
    {
      startActivity(new Intent(this, AcceptActivity.class));
      // The return below skips the layout, the loaders and the alarm.
      finish();
      return;
    }
    setContentView(R.layout.activity_home);
    TextView titleView = (TextView)findViewById(R.id.quote_title);
    TextView descriptionView = (TextView)findViewById(R.id.quote_description);
    final Button picturesButton = (Button)findViewById(R.id.pictures_button);
    final Button quotesButton = (Button)findViewById(R.id.quotes_button);
    try
    {
      Quote quote = new QuoteDatabaseHelper(this).getQuoteOfTheDay();
      titleView.setText(quote.getTitle());
      descriptionView.setText(quote.getDescription());
    }
    catch (IOException e)
    {
      // If the quote cannot be read, the title and description keep their layout texts.
      e.printStackTrace();
    }
    // The buttons wait for the wallpaper lists.
    picturesButton.setEnabled(false);
    quotesButton.setEnabled(false);
    AppDataLoader.loadWallpapers(this, new AppDataLoader.WallpapersCallback()
    {
      public void onWallpapersLoaded(ArrayList<WallpaperPhoto> loadedSet1, ArrayList<WallpaperPhoto> loadedSet2, WallpaperPhoto loadedPhoto1, WallpaperPhoto loadedPhoto2, RequestError error)
      {
        set1 = loadedSet1;
        set2 = loadedSet2;
        photo1 = loadedPhoto1;
        photo2 = loadedPhoto2;
        // A null list keeps its button disabled, so openImages is never called with a null list.
        picturesButton.setEnabled(set1 != null);
        quotesButton.setEnabled(set2 != null);
      }
    });
    picturesButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        openImages(set1, photo1, false);
      }
    });
    quotesButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        openImages(set2, photo2, true);
      }
    });
    scheduleDailyAlarm();
  }
  
  private void openImages(ArrayList<WallpaperPhoto> photos, WallpaperPhoto photo, boolean isQuote)
  {
    Intent intent = new Intent(this, ImageActivity.class);
    intent.putExtra("photos", photos);
    // indexOf gives -1 when the day's photo is null or not in the list, so paging starts at 0; a
    // photo at index 3 starts at 3.
    intent.putExtra("position", Math.max(0, photos.indexOf(photo)));
    intent.putExtra("isQuote", isQuote);
    startActivity(intent);
  }
  
  /**
   * Fires AlarmReceiver every day at 6:00, when the quote of the day changes.
   */
  private void scheduleDailyAlarm()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 6);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // Once today's 6:00 has passed, the first alarm moves to tomorrow: at 14:30 it is tomorrow
    // 6:00, at 5:00 it is today 6:00.
    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
      calendar.add(Calendar.DATE, 1);
    }
    // The same request code and intent give the same PendingIntent each time, so a new
    // setRepeating replaces the earlier alarm instead of adding another.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
  }
}
