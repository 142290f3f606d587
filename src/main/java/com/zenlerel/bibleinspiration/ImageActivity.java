/*
 * Pager over the photos or quotes passed in the "photos" extra, showing ads while
 * BaseAdActivity.adsEnabled is false. The pager starts at photos.size() plus the chosen position,
 * and when scrolling stops below that range or past twice the size it jumps by a third of the
 * adapter count, giving endless paging. A native ad view moves into the ad card of the selected
 * page. An interstitial is shown after a 3-second dialog when the selected page matches one of the
 * two indexes in adPositions, which are then replaced. requestStoragePermission runs a
 * PermissionCallback at once when write access is held, or after a grant arrives in
 * onRequestPermissionsResult.
 */
package com.zenlerel.bibleinspiration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageActivity
  extends BaseAdActivity
{
  /**
   * Distance in pages to the interstitial trigger pages: the first pair uses PRELOAD_OFFSET - 1 on
   * each side of the start page, and later pairs use PRELOAD_OFFSET on each side of the page that
   * fired.
   */
  private static int PRELOAD_OFFSET = 10;
  /**
   * Two page indexes that fire the interstitial; the array is replaced each time one of them
   * fires.
   */
  private int[] adPositions;
  private ImagePagerAdapter adapter;
  private NativeExpressAdView nativeAdView;
  private boolean nativeAdLoaded;
  private ArrayList<WallpaperPhoto> photos;
  private ViewPager pager;
  /**
   * Set by requestStoragePermission when a request must be made, and run from
   * onRequestPermissionsResult on grant.
   */
  private ImageActivity.PermissionCallback pendingAction;
  private InterstitialAd interstitialAd;
  
  /**
   * A fixed file name is reused, so each share overwrites the previous image. The JPEG is written
   * at quality 80; null means it could not be written.
   */
  private Uri saveBitmapToUri(Bitmap bitmap)
  {
    File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File file = new File(dir, "MWpShared.jpg");
    try (FileOutputStream out = new FileOutputStream(file))
    {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
      out.flush();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    return Uri.parse("file://" + file.getAbsolutePath());
  }
  
  private void loadInterstitialAd(final boolean showWhenLoaded)
  {
    // Each call builds a new InterstitialAd and replaces the field, so the show calls below use
    // the latest one.
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("2B99481B6B43E470C1D85D62269EAEFD").build();
    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new AdListener()
    {
      public void onAdLoaded()
      {
        // When showWhenLoaded is true, a non-cancelable dialog stays up for 3000 ms first, and
        // adsEnabled is checked again when the delay ends.
        if ((showWhenLoaded) && (!BaseAdActivity.adsEnabled))
        {
          final ProgressDialog progressDialog = ProgressDialog.show(ImageActivity.this, "", ImageActivity.this.getResources().getString(R.string.loading_ad_text), true);
          progressDialog.setCancelable(false);
          new Handler().postDelayed(new Runnable()
          {
            public void run()
            {
              if (!BaseAdActivity.adsEnabled) {
                ImageActivity.this.interstitialAd.show();
              }
              // A destroyed activity has already removed the dialog's window.
              if (!ImageActivity.this.isDestroyed()) {
                progressDialog.dismiss();
              }
            }
          }, 3000L);
        }
        super.onAdLoaded();
      }
      
      public void onAdFailedToLoad(int errorCode)
      {
        super.onAdFailedToLoad(errorCode);
      }
      
      public void onAdClosed()
      {
        // load the next interstitial once this one is closed
        if (!BaseAdActivity.adsEnabled) {
          // Passing false keeps the next ad loaded but unshown until a page change reaches
          // adPositions.
          ImageActivity.this.loadInterstitialAd(false);
        }
        super.onAdClosed();
      }
    });
  }
  
  private void showAdAtPosition(int position)
  {
    if (this.nativeAdView != null)
    {
      // The view is detached from its old card first, since a view can have only one parent and
      // addView would throw if it still had one.
      if ((this.nativeAdView.getParent() != null) && ((this.nativeAdView.getParent() instanceof CardView))) {
        ((CardView)this.nativeAdView.getParent()).removeView(this.nativeAdView);
      }
      // When the ad has not loaded or has failed, the view stays detached, so no ad card shows it.
      if ((this.nativeAdLoaded) && (!BaseAdActivity.adsEnabled))
      {
        // the page's ad card is tagged with its position + 1000
        View card = this.pager.findViewWithTag(Integer.valueOf(position + 1000));
        if ((card != null) && ((card instanceof CardView))) {
          ((CardView)card).addView(this.nativeAdView);
        }
      }
    }
  }
  
  private void loadNativeAd()
  {
    nativeAdView = new NativeExpressAdView(this);
    float density = getResources().getDisplayMetrics().density;
    Point screenSize = new Point();
    getWindowManager().getDefaultDisplay().getSize(screenSize);
    // screen width in dp, less a margin
    int adWidth = (int)(screenSize.x / density) - 12;
    // AdSize takes dp. For example, a 1080-pixel-wide screen at density 3.0 gives 1080 / 3 = 360,
    // less 12, so the ad is 348 wide and 250 high.
    nativeAdView.setAdSize(new AdSize(adWidth, 250));
    nativeAdView.setAdUnitId(getResources().getString(R.string.native_express_unit_id));
    nativeAdView.loadAd(new AdRequest.Builder().addTestDevice("2B99481B6B43E470C1D85D62269EAEFD").build());
    nativeAdView.setAdListener(new AdListener()
    {
      public void onAdLoaded()
      {
        super.onAdLoaded();
        // The flag is set before placing the view, because showAdAtPosition attaches only a loaded
        // ad.
        ImageActivity.this.nativeAdLoaded = true;
        ImageActivity.this.showAdAtPosition(ImageActivity.this.pager.getCurrentItem());
      }
      
      public void onAdFailedToLoad(int errorCode)
      {
        super.onAdFailedToLoad(errorCode);
        ImageActivity.this.nativeAdLoaded = false;
        ImageActivity.this.showAdAtPosition(ImageActivity.this.pager.getCurrentItem());
      }
    });
  }
  
  protected void onResumeFragments()
  {
    super.onResumeFragments();
    // After super.onResumeFragments(), the native ad is put back on the current page.
    showAdAtPosition(this.pager.getCurrentItem());
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    photos = ((ArrayList)getIntent().getSerializableExtra("photos"));
    // the adapter repeats the photos, so start in the middle copy
    int position = photos.size() + getIntent().getIntExtra("position", 0);
    // Both bounds move by one list length toward the range size to 2*size-1. For example, 20
    // photos with position extra 3 give position 23, j = 14 and k = 32; j is below 20, so it
    // becomes 34, and adPositions is {34, 32}.
    int j = position - (PRELOAD_OFFSET - 1);
    int k = PRELOAD_OFFSET - 1 + position;
    if (photos != null)
    {
      if (j < photos.size()) {
        j += photos.size();
      }
      if (k > photos.size() * 2 - 1) {
        k -= photos.size();
      }
    }
    adPositions = new int[] { j, k };
    boolean isQuote = getIntent().getBooleanExtra("isQuote", false);
    if (isQuote) {
      getSupportActionBar().setTitle(getResources().getString(R.string.quotes_title));
    } else {
      getSupportActionBar().setTitle(getResources().getString(R.string.pictures_title_2));
    }
    // A missing list becomes empty so the adapter always gets a list.
    if (photos == null) {
      photos = new ArrayList<>();
    }
    pager = ((ViewPager)findViewById(R.id.pager));
    adapter = new ImagePagerAdapter(this, photos, isQuote);
    pager.setAdapter(adapter);
    // Starting at photos.size() plus the chosen position leaves photos.size() pages before the
    // start.
    pager.setCurrentItem(position);
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      // Updated by onPageScrolled and read when scrolling goes idle.
      int lastPosition = 0;
      
      public void onPageSelected(int position)
      {
        // Triggers only while adsEnabled is false and an interstitial is loaded.
        if (((position == adPositions[0]) || (position == adPositions[1])) && (!BaseAdActivity.adsEnabled) && (interstitialAd != null) && (interstitialAd.isLoaded()))
        {
          // The next pair sits PRELOAD_OFFSET pages on each side of the page just reached and is
          // wrapped as in onCreate. For example, with 20 photos on page 32, i = 22 stays 22 and j
          // = 42 becomes 22, so page 22 is the next trigger.
          int i = position - ImageActivity.PRELOAD_OFFSET;
          int j = ImageActivity.PRELOAD_OFFSET + position;
          if (photos != null)
          {
            if (i < photos.size()) {
              i += photos.size();
            }
            if (j > photos.size() * 2 - 1) {
              j -= photos.size();
            }
          }
          adPositions = new int[] { i, j };
          final ProgressDialog progressDialog = ProgressDialog.show(ImageActivity.this, "", ImageActivity.this.getResources().getString(R.string.loading_ad_text), true);
          progressDialog.setCancelable(false);
          new Handler().postDelayed(new Runnable()
          {
            public void run()
            {
              if (!BaseAdActivity.adsEnabled) {
                ImageActivity.this.interstitialAd.show();
              }
              // A destroyed activity has already removed the dialog's window.
              if (!ImageActivity.this.isDestroyed()) {
                progressDialog.dismiss();
              }
            }
          }, 3000L);
        }
        // Runs on every selection, trigger or not, so the native ad follows the page that is
        // current.
        ImageActivity.this.showAdAtPosition(position);
      }
      
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
        // Keeps the latest scrolled position for the jump in onPageScrollStateChanged.
        lastPosition = position;
      }
      
      public void onPageScrollStateChanged(int state)
      {
        // when scrolling stops outside the middle copy, jump back into it
        if ((state == ViewPager.SCROLL_STATE_IDLE) && (adapter != null) && (adapter.getCount() != 0))
        {
          // Example: 20 photos give getCount() 60 and i 20. Page 5 jumps to 25, page 45 to 25.
          int i = adapter.getCount() / 3;
          if (lastPosition < i) {
            pager.setCurrentItem(i + lastPosition, false);
          } else if (lastPosition > i * 2 - 1) {
            pager.setCurrentItem(lastPosition - i, false);
          }
        }
      }
    });
    // Ads load only while adsEnabled is false, and this interstitial waits unshown until a trigger
    // page.
    if (!adsEnabled)
    {
      loadNativeAd();
      loadInterstitialAd(false);
    }
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    // Premium shows only while adsEnabled is false, and the language and cross items are hidden on
    // this screen.
    menu.findItem(R.id.action_premium).setVisible(!adsEnabled);
    menu.findItem(R.id.action_language).setVisible(false);
    menu.findItem(R.id.action_cross).setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home: 
      onBackPressed();
      break;
    case R.id.action_premium: 
      startActivity(new Intent(this, PremiumActivity.class));
      break;
    case R.id.action_language: 
      startActivity(new Intent(this, LanguageActivity.class));
      break;
    case R.id.action_share: 
    {
      Answers.getInstance().logCustom(new CustomEvent("Share App"));
      String shareText = getResources().getString(R.string.share_body, getResources().getString(R.string.app_name), getResources().getString(R.string.website_uri));
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
      startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
      break;
    }
    case R.id.action_rate: 
    {
      // ANDROID_ID goes into the "device" attribute, or an empty string when it is null.
      String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      CustomEvent event = new CustomEvent("Rate App");
      if (androidId != null) {
        event.putCustomAttribute("device", androidId);
      } else {
        event.putCustomAttribute("device", "");
      }
      Answers.getInstance().logCustom(event);
      Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
      Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
      // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
      // open it in a task of its own.
      marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      try
      {
        startActivity(marketIntent);
      }
      catch (ActivityNotFoundException e)
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
      }
      break;
    }
    case R.id.action_more: 
    {
      String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      CustomEvent event = new CustomEvent("More Apps");
      if (androidId != null) {
        event.putCustomAttribute("device", androidId);
      } else {
        event.putCustomAttribute("device", "");
      }
      Answers.getInstance().logCustom(event);
      try
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
      }
      catch (ActivityNotFoundException e)
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
      }
      break;
    }
    case R.id.action_about: 
      // About opens AcceptActivity; AboutActivity is reached through openAboutPage.
      startActivity(new Intent(this, AcceptActivity.class));
      break;
    default: 
      break;
    }
    return super.onOptionsItemSelected(item);
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
    // 3002 is the request code used by requestStoragePermission.
    case 3002: 
      // An empty result array counts as a denial. Exceptions from the callback are logged.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        try
        {
          if (pendingAction != null) {
            pendingAction.onGranted();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      } else {
        // On denial only a toast appears and pendingAction is not run.
        Toast.makeText(this, getResources().getString(R.string.download_failure_text), Toast.LENGTH_SHORT).show();
      }
      break;
    default: 
      break;
    }
  }
  
  /**
   * Passes uri as the "uri" extra that AboutActivity shows in its link text.
   */
  public void openAboutPage(String uri)
  {
    Intent aboutIntent = new Intent(this, AboutActivity.class);
    aboutIntent.putExtra("uri", uri);
    startActivity(aboutIntent);
  }
  
  public void requestStoragePermission(PermissionCallback callback)
  {
    // When access is missing, the callback is stored and the request made; the rationale branch
    // only adds a long toast before the same request.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      pendingAction = callback;
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        Toast.makeText(this, getResources().getString(R.string.explaination_for_writing_external_storage), Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3002);
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3002);
      return;
    }
    // With access already granted, the callback runs at once on the calling thread.
    callback.onGranted();
  }
  
  /**
   * Writes the bitmap through saveBitmapToUri first, then offers it as EXTRA_STREAM with type
   * image/jpg and the share text through a chooser.
   */
  public void shareImage(Bitmap bitmap)
  {
    String shareText = getResources().getString(R.string.share_body, getResources().getString(R.string.app_name), getResources().getString(R.string.website_uri));
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpg");
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bitmap));
    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
  }
  
  /**
   * Action to run once write access to external storage is granted.
   */
  public interface PermissionCallback
  {
    void onGranted();
  }
}
