/*
 * Loads the list of selectable languages from a raw JSON resource, drops entries whose feature
 * flag is off, and passes the result to a callback. The resource bytes are read as UTF-8 into a
 * string, parsed with Gson as an array, and each element becomes a Language. The callback runs on
 * the caller's thread before getLanguages returns, and the shown code always passes null as its
 * error.
 */
package com.zenlerel.watch;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class DataManager {

    public interface OnGetLanguagesCompleteListener{
        void OnGetLanguagesComplete(ArrayList<Language> languages, Exception error);
    }

    public static void getLanguages(Context context, OnGetLanguagesCompleteListener completeListener){
        // The raw resource is located by its name at run time rather than through a generated R
        // constant.
        int resId = Utilities.getResIdFromName(context, "lan_lw", "raw");
        InputStream is = context.getResources().openRawResource(resId);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            // Reads in chunks of up to 1024 chars; read returns -1 at end of stream, and each
            // chunk of n chars is appended to the writer.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Read errors are only logged, so parsing continues on whatever text was collected
            // before the failure.
            e.printStackTrace();
        }finally {
            try {
                // Runs in finally, so the stream is closed whether or not reading succeeded.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String jsonString = writer.toString();
        JsonElement json = new JsonParser().parse(jsonString);

        // The top-level JSON value must be an array; Gson's getAsJsonArray throws
        // IllegalStateException for anything else.
        JsonArray jsonArray = json.getAsJsonArray();
        ArrayList<Language> languages = new ArrayList<>();
        for (JsonElement el :
                jsonArray) {
            JsonObject obj = el.getAsJsonObject();
            Language language = new Language(obj);
            boolean skipLanguage = false;
            // Hebrew and Polish are kept only when their boolean resources are true; every other
            // code passes through unfiltered.
            if (language.getLanguageCode().equals("he") && !context.getResources().getBoolean(R.bool.hebrew_enabled))
                skipLanguage = true;
            if (language.getLanguageCode().equals("pl") && !context.getResources().getBoolean(R.bool.polish_enabled))
                skipLanguage = true;
            if (!skipLanguage)
                languages.add(language);
        }
        completeListener.OnGetLanguagesComplete(languages, null);
    }


}
