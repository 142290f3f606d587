// Stand-in for Play services' DataMap: the keyed values of a data item.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads back only strings, unlike Play services' DataMap, which also has getDouble.
 */
public class DataMap {
    private final Map<String, Object> values = new HashMap<>();

    public DataMap() {
    }

    DataMap(DataMap source) {
        values.putAll(source.values);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
