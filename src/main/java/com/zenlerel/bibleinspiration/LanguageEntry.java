/*
 * Holds a language code and display name parsed from JSON, and keeps one process-wide list of them
 * loaded through AppDataLoader. load asks the loader only while no list is cached; later calls
 * answer from the cache at once.
 */
package com.zenlerel.bibleinspiration;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageEntry {
    private String code;
    private String name;

    /**
     * Static, so it is shared by all callers and set only after a load that returns no error.
     */
    private static ArrayList<LanguageEntry> cachedLanguages = null;

    /**
     * A missing "ln" or "tx" key falls back to "en" or "English", and a JSONException sets both
     * fallbacks.
     */
    public LanguageEntry(JSONObject jsonObj) {
        try {
            String value;
            if (jsonObj.has("ln")) {
                value = jsonObj.getString("ln");
            } else {
                value = "en";
            }
            code = value;

            if (jsonObj.has("tx")) {
                value = jsonObj.getString("tx");
            } else {
                value = "English";
            }
            name = value;

        } catch (JSONException e) {
            e.printStackTrace();

            code = "en";
            name = "English";
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public interface LanguagesCallback {
        void onLanguagesLoaded(ArrayList<LanguageEntry> result);
    }

    /**
     * On error the callback gets null and nothing is cached, so the next call tries again. A null
     * callback is allowed and skipped.
     */
    public static void load(final Context context, final LanguagesCallback callback) {
        if (cachedLanguages == null) {
            AppDataLoader.loadLanguages(context, new AppDataLoader.LanguagesCallback() {
                @Override
                public void onLanguagesLoaded(ArrayList<LanguageEntry> result, RequestError error) {
                    if (error == null) {
                        cachedLanguages = result;
                        if (callback != null) {
                            callback.onLanguagesLoaded(cachedLanguages);
                        }
                    } else {
                        if (callback != null) {
                            callback.onLanguagesLoaded(null);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onLanguagesLoaded(cachedLanguages);
            }
        }
    }
}
