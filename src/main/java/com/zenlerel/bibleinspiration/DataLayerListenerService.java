package com.zenlerel.bibleinspiration;

import android.os.Bundle;

import com.google.android.gms.wearable.s;

import java.io.IOException;
import java.util.Iterator;

public class DataLayerListenerService
  extends s
  implements com.google.android.gms.common.api.e.b, com.google.android.gms.common.api.e.c
{
  /**
   * Static, so one client is shared by every instance. It is rebuilt in each onCreate.
   */
  private static com.google.android.gms.common.api.e apiClient;
  private AppPrefs prefs;
  
  /**
   * With no language stored, this asks the other side for one via "/set_language" and sends no
   * quote. If QuoteDatabaseHelper throws, nothing is sent. Otherwise the message goes out only
   * once the translation has loaded.
   */
  private void sendQuoteData()
  {
    if (this.prefs.getAppLanguage() == null)
    {
      // no language chosen yet
      com.google.android.gms.wearable.p localp = com.google.android.gms.wearable.p.a("/set_language");
      localp.a().a("timeStamp", (double)System.currentTimeMillis());
      com.google.android.gms.wearable.q localq = localp.b();
      com.google.android.gms.wearable.r.a.a(apiClient, localq);
      return;
    }
    QuoteDatabaseHelper localHelper;
    try
    {
      localHelper = new QuoteDatabaseHelper(getApplicationContext());
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      localHelper = null;
    }
    if (localHelper != null)
    {
      final Quote localQuote = localHelper.getQuoteOfTheDay();
      AppDataLoader.loadTranslation(getApplicationContext(), this.prefs.getAppLanguage(), new AppDataLoader.TranslationCallback()
      {
        public void onTranslationLoaded(String paramAnonymousString1, String paramAnonymousString2)
        {
          com.google.android.gms.wearable.p localp = com.google.android.gms.wearable.p.a("/show_quote");
          localp.a().a("timeStamp", (double)System.currentTimeMillis());
          // The quote's title travels as "quote_text" and its description as "quote_auth".
          localp.a().a("quote_text", localQuote.getTitle());
          localp.a().a("quote_auth", localQuote.getDescription());
          localp.a().a("notify_text", paramAnonymousString2);
          localp.a().a("lan", DataLayerListenerService.this.prefs.getAppLanguage());
          com.google.android.gms.wearable.q localq = localp.b();
          com.google.android.gms.wearable.r.a.a(DataLayerListenerService.apiClient, localq);
        }
      });
    }
  }
  
  public void a(int paramInt) {}
  
  /**
   * Every call of this callback sends the current quote data.
   */
  public void a(Bundle arg1)
  {
    sendQuoteData();
  }
  
  public void a(com.google.android.gms.common.a_2 paramResult) {}
  
  public void a(com.google.android.gms.wearable.g paramg)
  {
    Iterator localIterator = paramg.iterator();
    while (localIterator.hasNext())
    {
      com.google.android.gms.wearable.f localEvent = (com.google.android.gms.wearable.f)localIterator.next();
      // Only events whose c() is 1 are handled.
      if (localEvent.c() == 1)
      {
        com.google.android.gms.wearable.h localItem = localEvent.b();
        if (localItem.b().getPath().compareTo("/quote") == 0)
        {
          // When i() is false, e() is called and nothing is sent from here.
          if (!apiClient.i()) {
            apiClient.e();
          } else {
            sendQuoteData();
          }
        }
        else if (localItem.b().getPath().compareTo("/language_set") == 0)
        {
          String str = com.google.android.gms.wearable.k.a(localItem).a().b("lan");
          // Stored first, so sendQuoteData reads the new language.
          this.prefs.setAppLanguage(str);
          if (!apiClient.i()) {
            apiClient.e();
          } else {
            sendQuoteData();
          }
        }
      }
    }
    // super still receives the whole event buffer.
    super.a(paramg);
  }
  
  public void onCreate()
  {
    super.onCreate();
    this.prefs = new AppPrefs(this);
    apiClient = new com.google.android.gms.common.api.e.a_2(this).a(com.google.android.gms.wearable.r.f).a((com.google.android.gms.common.api.e.b)this).a((com.google.android.gms.common.api.e.c)this).b();
  }
  
  public void onDestroy()
  {
    if ((apiClient != null) && (apiClient.i())) {
      apiClient.g();
    }
    super.onDestroy();
  }
}
