package com.zenlerel.bibleinspiration;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object off the main thread with a GET (every caller passes a null body).
 * The callback runs on the main thread with the object, or with an error: the HTTP status,
 * -1009 when the server cannot be reached, -1008 when the answer is not a JSON object.
 */
public class JsonRequester {

    public interface JsonCallback {
        void onResult(JSONObject json, RequestError error);
    }

    public void request(final JSONObject body, final String uri, final JsonCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            JSONObject json = null;
            RequestError error = null;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    int status = connection.getResponseCode();
                    if (status < 200 || status > 299) {
                        error = new RequestError("HTTP " + status, status);
                        connection.disconnect();
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    json = new JSONObject(bytes.toString("UTF-8"));
                } catch (JSONException e) {
                    error = new RequestError(e.getLocalizedMessage(), -1008);
                } catch (IOException e) {
                    error = new RequestError(e.getLocalizedMessage(), -1009);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.onResult(json, error);
            }
        }.execute();
    }
}
