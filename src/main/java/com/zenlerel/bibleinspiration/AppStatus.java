package com.zenlerel.bibleinspiration;

import org.json.JSONObject;

/**
 * The app status the server sent, kept as it came.
 */
public class AppStatus {
    public JSONObject json;

    public AppStatus(JSONObject json) {
        this.json = json;
    }
}
