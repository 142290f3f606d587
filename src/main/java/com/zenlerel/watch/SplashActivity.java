/*
 * Entry screen that links the watch to the paired phone through Wearable data items over a
 * GoogleApiClient connection. The connection opens in onStart; once connected, the activity writes
 * either a quote request or, when it was started with a language code, a language update carrying
 * that code. It then listens for data changes: a show-quote item opens MainActivity with the quote
 * fields, and a set-language item opens LanguageActivity, each time finishing this screen. onStop
 * unregisters the listener and disconnects, so the cycle repeats on each start.
 */
package com.zenlerel.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.view.WatchViewStub;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

public class SplashActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DataApi.DataListener {

    private GoogleApiClient mGoogleApiClient;
    /**
     * SHOW_QUOTE and SET_LANGUAGE are paths matched on incoming items; GET_QUOTE and LANGUAGE_SET
     * are paths of items this activity writes.
     */
    private static final String SHOW_QUOTE = "/show_quote";
    private static final String GET_QUOTE = "/quote";
    private static final String SET_LANGUAGE = "/set_language";
    private static final String LANGUAGE_SET = "/language_set";
    /**
     * A fresh timestamp is written with each request so that repeated requests still carry
     * different data from the item already stored.
     */
    private static final String TIME_STAMP = "timeStamp";

    private String mLanguage;

    /**
     * These keys name both the fields of incoming data maps and the intent extras read by
     * MainActivity and LanguageActivity.
     */
    public static final String QUOTE_AUTHOR = "quote_auth";
    public static final String QUOTE_TEXT = "quote_text";
    public static final String NOTIFY_TEXT = "notify_text";
    public static final String LANGUAGE_KEY = "lan";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Present only when LanguageActivity restarts this screen after a choice; null on a normal
        // launch.
        mLanguage = getIntent().getStringExtra(LANGUAGE_KEY);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting is asynchronous: onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is removed before disconnecting so no data events reach a stopped activity.
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        // No language code means a normal launch, so the phone is asked for a quote.
        if (mLanguage == null){
            final PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(GET_QUOTE);
            putDataMapRequest.getDataMap().putDouble(TIME_STAMP, System.currentTimeMillis());
            final PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
            Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest);
        }
        else {
            final PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(LANGUAGE_SET);
            putDataMapRequest.getDataMap().putDouble(TIME_STAMP, System.currentTimeMillis());
            // The chosen code travels to the phone under the same "lan" key used for intent
            // extras.
            putDataMapRequest.getDataMap().putString(LANGUAGE_KEY, mLanguage);
            final PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
            PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi
                    .putDataItem(mGoogleApiClient, putDataRequest);
            pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                @Override
                public void onResult(@NonNull DataApi.DataItemResult dataItemResult) {
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Connection failed")
                .setMessage("Connection to your phone failed. Please retry")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retry calls connect again, which leads back to onConnected or to this
                        // dialog.
                        mGoogleApiClient.connect();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for(DataEvent event : dataEvents) {
            // Only changed items are handled; deletions are ignored.
            if(event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                // compareTo returning 0 means the path equals the constant exactly.
                if (item.getUri().getPath().compareTo(SHOW_QUOTE) == 0) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    String quote = dataMap.getString(QUOTE_TEXT);
                    String author = dataMap.getString(QUOTE_AUTHOR);
                    String notifyText = dataMap.getString(NOTIFY_TEXT);
                    // The language is forwarded so MainActivity can choose a font for the script.
                    String language = dataMap.getString(LANGUAGE_KEY);
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra(QUOTE_TEXT, quote);
                    mainIntent.putExtra(QUOTE_AUTHOR, author);
                    mainIntent.putExtra(NOTIFY_TEXT, notifyText);
                    mainIntent.putExtra(LANGUAGE_KEY, language);
                    startActivity(mainIntent);
                    finish();
                }else if (item.getUri().getPath().compareTo(SET_LANGUAGE) == 0) {
                    // No extras are passed, so LanguageActivity preselects using the device
                    // locale.
                    Intent languageIntent = new Intent(this, LanguageActivity.class);
                    startActivity(languageIntent);
                    finish();
                }
            }
        }
    }
}
