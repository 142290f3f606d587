/*
 * Holds one language's code and display text taken from a JSON object, with missing or JSON-null
 * fields falling back to "en" and "English". getLanguages loads the list through DataManager once
 * and keeps it in a static cache that later calls reuse.
 */
package com.zenlerel.watch;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Language {

    /**
     * Process-wide cache: null until the first successful load, after which DataManager is not
     * consulted again.
     */
    private static ArrayList<Language> mLanguages = null;

    public interface OnFetchLanguagesComplete{
        void onComplete(ArrayList<Language> languages);
    }

    private static final String kLanCodeKey = "ln";
    private static final String kLanTextKey = "tx";

    private String lanCode;
    private String lanText;

    public String getLanguageCode() {
        return lanCode;
    }

    public String getLanguageText() {
        return lanText;
    }

    public Language(JsonObject obj){
        // Each field defaults on its own, so {"ln":"fr"} with no "tx" gives code "fr" with the
        // text "English".
        lanCode = obj.has(kLanCodeKey) && !obj.get(kLanCodeKey).isJsonNull()?obj.get(kLanCodeKey).getAsString():"en";
        lanText = obj.has(kLanTextKey) && !obj.get(kLanTextKey).isJsonNull()?obj.get(kLanTextKey).getAsString():"English";
    }

    public static void getLanguages(final Context context, final OnFetchLanguagesComplete listener)
    {
        // Because DataManager calls back synchronously, the cache is filled before this call
        // returns on the first load.
        if (mLanguages == null){
            DataManager.getLanguages(context, new DataManager.OnGetLanguagesCompleteListener() {
                @Override
                public void OnGetLanguagesComplete(ArrayList<Language> languages, Exception error) {
                    if (error == null){
                        mLanguages = languages;
                        if (listener != null)
                            listener.onComplete(mLanguages);
                    }
                    else{
                        // On error the listener gets null and the cache stays null, so the next
                        // call tries loading again.
                        if (listener != null)
                            listener.onComplete(null);
                    }
                }
            });
        }else{
            if (listener != null)
                listener.onComplete(mLanguages);
        }
    }
}
