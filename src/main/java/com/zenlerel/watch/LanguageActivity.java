/*
 * Shows the available languages as a radio list on the watch, preselects the current one, and on
 * Done restarts SplashActivity with the chosen code in the LANGUAGE_KEY extra. All view work waits
 * until the WatchViewStub has inflated its layout, and a non-cancelable progress dialog covers the
 * list until the languages arrive. Each radio button gets the ID kMinimumId plus its index in
 * mLanguages, and the Done handler subtracts the same offset to map the checked button back to its
 * Language.
 */
package com.zenlerel.watch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends Activity {

    /**
     * Offset for generated radio IDs: the button at list position i gets ID 100 + i.
     */
    private static int kMinimumId = 100;

    private RadioGroup mRadioGroup;
    private RelativeLayout mDoneButton, mLoadingView;
    private ArrayList<Language> mLanguages;
    private String mLanguage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Null when the activity is started without this extra, as SplashActivity does when the
        // phone asks for a language change.
        mLanguage = getIntent().getStringExtra(SplashActivity.LANGUAGE_KEY);
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
                mDoneButton = (RelativeLayout) findViewById(R.id.done_button);
                mLoadingView = (RelativeLayout) findViewById(R.id.loading_view);
                mLoadingView.setVisibility(View.GONE);
                // With no code passed in, the device locale's language code is used for
                // preselection, or "en" if that is null.
                if (mLanguage == null){
                    if (Locale.getDefault().getLanguage() != null) {
                        mLanguage = Locale.getDefault().getLanguage();
                    }else{
                        mLanguage = "en";
                    }
                }
                final ProgressDialog dialog = ProgressDialog.show(LanguageActivity.this, "", "PLEASE WAIT...", true);
                dialog.setCancelable(false);
                Language.getLanguages(LanguageActivity.this, new Language.OnFetchLanguagesComplete() {
                    @Override
                    public void onComplete(ArrayList<Language> languages) {
                        dialog.dismiss();
                        mLanguages = languages;
                        boolean languageSet = false;
                        RadioButton[] rb = new RadioButton[languages.size()];
                        for (int i=0; i<mLanguages.size(); i++){
                            Language language = mLanguages.get(i);
                            rb[i] = new RadioButton(LanguageActivity.this);
                            rb[i].setText(language.getLanguageText());
                            rb[i].setId(kMinimumId + i);
                            rb[i].setPadding(40,10, 0, 0);
                            rb[i].setTextSize(16);
                            rb[i].setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            rb[i].setGravity(Gravity.LEFT);
                            // Compares whole strings, so only an entry whose code exactly equals
                            // mLanguage is preselected.
                            if (language.getLanguageCode().equals(mLanguage)){
                                rb[i].setChecked(true);
                                languageSet = true;
                            }
                            Typeface tf;
                            // Punjabi ("pa") and Odia ("or") get bundled font assets; every other
                            // language uses the default typeface.
                            if (language.getLanguageCode().equals("pa")){
                                tf = Typeface.createFromAsset(getAssets(), "raavi.ttf");
                                rb[i].setTypeface(tf);
                            }else
                            if (language.getLanguageCode().equals("or")){
                                tf = Typeface.createFromAsset(getAssets(), "odia.ttf");
                                rb[i].setTypeface(tf);
                            }else{
                                tf = Typeface.DEFAULT;
                                rb[i].setTypeface(tf);
                            }
                            mRadioGroup.addView(rb[i]);
                        }
                        // If no code matched, the first entry is checked so a non-empty list
                        // always starts with a selection.
                        if (!languageSet && rb.length > 0){
                            rb[0].setChecked(true);
                        }
                    }
                });
                mDoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "launch" extra only decides whether the loading overlay is shown
                        // while SplashActivity restarts.
                        if (getIntent().getBooleanExtra("launch", false)) {
                            mLoadingView.setVisibility(View.VISIBLE);
                        }
                        // Undoes the ID offset: a checked button with ID 102 gives index 2, the
                        // third language in mLanguages.
                        int index = mRadioGroup.getCheckedRadioButtonId() - kMinimumId;
                        String language = "en";
                        // An index past the end of the list leaves the code as "en".
                        if (index < mLanguages.size()){
                            language = mLanguages.get(index).getLanguageCode();
                        }
                        // Because the extra is set, the new SplashActivity sends the code to the
                        // phone instead of requesting a quote; finish removes this screen from the
                        // back stack.
                        final Intent mainIntent = new Intent(LanguageActivity.this, SplashActivity.class);
                        mainIntent.putExtra(SplashActivity.LANGUAGE_KEY, language);
                        startActivity(mainIntent);
                        finish();
                    }
                });
            }
        });
    }
}
