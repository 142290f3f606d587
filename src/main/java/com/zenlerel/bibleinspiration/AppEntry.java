package com.zenlerel.bibleinspiration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One app of the server's list. tags and featTags are null when the entry has no such array.
 */
public class AppEntry {
    public ArrayList<String> tags;
    public ArrayList<String> featTags;

    public AppEntry(JSONObject json) {
        tags = readTags(json.optJSONArray("tags"));
        featTags = readTags(json.optJSONArray("featTags"));
    }

    private static ArrayList<String> readTags(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }
}
