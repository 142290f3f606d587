/*
 * Displays a quote, its author and a notification text that SplashActivity passes in as intent
 * extras. Once the WatchViewStub has inflated, the three TextViews get default fonts with the
 * quote in bold; for the "pa" or "or" language codes all three switch to a bundled font, and only
 * then is the text set.
 */
package com.zenlerel.watch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.TextView;

public class MainActivity extends Activity {

    private TextView display, author, mInfoText;
    private String mQuote, mAuthor, mNotifyText, mLanguage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each extra is null when the starting intent did not carry it.
        mQuote = getIntent().getStringExtra(SplashActivity.QUOTE_TEXT);
        mAuthor = getIntent().getStringExtra(SplashActivity.QUOTE_AUTHOR);
        mNotifyText= getIntent().getStringExtra(SplashActivity.NOTIFY_TEXT);
        mLanguage = getIntent().getStringExtra(SplashActivity.LANGUAGE_KEY);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                display =  ((TextView) stub.findViewById(R.id.fullscreen_content));
                author = ((TextView) stub.findViewById(R.id.textView1));
                mInfoText = (TextView) stub.findViewById(R.id.notifier_text);
                // Defaults are applied first so that languages without a bundled font keep the
                // bold quote.
                Typeface tf = Typeface.DEFAULT;
                Typeface bold = Typeface.DEFAULT_BOLD;
                mInfoText.setTypeface(tf);
                display.setTypeface(bold);
                author.setTypeface(tf);
                // A null code leaves the defaults in place; for "pa" or "or" one typeface replaces
                // all three, so the quote is no longer bold.
                if (mLanguage != null){
                    if (mLanguage.equals("pa")){
                        tf = Typeface.createFromAsset(getAssets(), "raavi.ttf");
                        mInfoText.setTypeface(tf);
                        display.setTypeface(tf);
                        author.setTypeface(tf);
                    }else if (mLanguage.equals("or")){
                        tf = Typeface.createFromAsset(getAssets(), "odia.ttf");
                        mInfoText.setTypeface(tf);
                        display.setTypeface(tf);
                        author.setTypeface(tf);
                    }
                }
                display.setText(mQuote);
                author.setText(mAuthor);
                mInfoText.setText(mNotifyText);
            }
        });
    }
}
