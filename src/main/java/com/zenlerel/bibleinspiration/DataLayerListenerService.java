/*
 * Wearable listener that answers data-layer changes by putting quote data back on the data layer.
 * A "/quote" change, or a "/language_set" change after its "lan" value is stored in prefs, leads
 * to sendQuoteData. That call runs right away when the static apiClient is connected, or later
 * through onConnected once connect() succeeds. sendQuoteData puts "/set_language" when no language
 * is stored; otherwise it puts the quote of the day under "/show_quote" after the translation
 * loads. The client is built in onCreate and disconnected in onDestroy.
 */
package com.zenlerel.bibleinspiration;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.IOException;
import java.util.Iterator;

public class DataLayerListenerService
  extends WearableListenerService
  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
  /**
   * Static, so it is shared across instances; each onCreate replaces it with a newly built client.
   */
  private static GoogleApiClient apiClient;
  private AppPrefs prefs;
  
  private void sendQuoteData()
  {
    if (this.prefs.getAppLanguage() == null)
    {
      // no language chosen yet
      PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/set_language");
      // The current time makes the payload differ on every call, even when nothing else changes.
      putDataMapRequest.getDataMap().putDouble("timeStamp", System.currentTimeMillis());
      PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
      Wearable.DataApi.putDataItem(apiClient, putDataRequest);
      return;
    }
    QuoteDatabaseHelper helper;
    // If the helper constructor throws IOException, helper stays null and nothing is sent.
    try
    {
      helper = new QuoteDatabaseHelper(getApplicationContext());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      helper = null;
    }
    if (helper != null)
    {
      // The put waits for loadTranslation to call back, and "lan" is read from prefs again at that
      // moment rather than now.
      final Quote quote = helper.getQuoteOfTheDay();
      AppDataLoader.loadTranslation(getApplicationContext(), this.prefs.getAppLanguage(), new AppDataLoader.TranslationCallback()
      {
        public void onTranslationLoaded(String title, String subtitle)
        {
          PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/show_quote");
          putDataMapRequest.getDataMap().putDouble("timeStamp", System.currentTimeMillis());
          // The quote's title goes out as "quote_text" and its description as "quote_auth"; of the
          // translation, only the subtitle is sent, as "notify_text".
          putDataMapRequest.getDataMap().putString("quote_text", quote.getTitle());
          putDataMapRequest.getDataMap().putString("quote_auth", quote.getDescription());
          putDataMapRequest.getDataMap().putString("notify_text", subtitle);
          putDataMapRequest.getDataMap().putString("lan", DataLayerListenerService.this.prefs.getAppLanguage());
          PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
          Wearable.DataApi.putDataItem(DataLayerListenerService.apiClient, putDataRequest);
        }
      });
    }
  }
  
  public void onConnectionSuspended(int cause) {}
  
  public void onConnected(Bundle connectionHint)
  {
    sendQuoteData();
  }
  
  public void onConnectionFailed(ConnectionResult result) {}
  
  public void onDataChanged(DataEventBuffer dataEvents)
  {
    Iterator<DataEvent> iterator = dataEvents.iterator();
    while (iterator.hasNext())
    {
      DataEvent event = iterator.next();
      // Only events whose getType() is DataEvent.TYPE_CHANGED (1) are handled.
      if (event.getType() == DataEvent.TYPE_CHANGED)
      {
        DataItem item = event.getDataItem();
        // compareTo returning 0 means the path equals "/quote" exactly; other paths fall through
        // to the next check.
        if (item.getUri().getPath().compareTo("/quote") == 0)
        {
          // When isConnected() is false, connect() is called and nothing is sent from here.
          if (!apiClient.isConnected()) {
            apiClient.connect();
          } else {
            sendQuoteData();
          }
        }
        else if (item.getUri().getPath().compareTo("/language_set") == 0)
        {
          // The language is saved before any send, so sendQuoteData sees the new value, also when
          // it runs later from onConnected.
          String language = DataMapItem.fromDataItem(item).getDataMap().getString("lan");
          this.prefs.setAppLanguage(language);
          if (!apiClient.isConnected()) {
            apiClient.connect();
          } else {
            sendQuoteData();
          }
        }
      }
    }
    super.onDataChanged(dataEvents);
  }
  
  public void onCreate()
  {
    super.onCreate();
    this.prefs = new AppPrefs(this);
    apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
  }
  
  public void onDestroy()
  {
    if ((apiClient != null) && (apiClient.isConnected())) {
      apiClient.disconnect();
    }
    super.onDestroy();
  }
}
