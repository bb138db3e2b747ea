/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Booleans and ints can be put but not read back here: only getString exists.
 */
public class DataMap {
    private final Map<String, Object> values = new HashMap<>();

    static DataMap copyOf(DataMap source) {
        DataMap copy = new DataMap();
        copy.putAll(source);
        return copy;
    }

    public void putAll(DataMap dataMap) {
        values.putAll(dataMap.values);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /** Null when the key is missing or holds no string. */
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
