// Stand-in for the A/B test SDK: keeps fixed groups in memory and logs each event (tag "ABTest").
package com.selvinor.ab.test;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * init and getInstance ignore their arguments and return one shared instance; getString gives the
 * group set by fixedValue, else the default.
 */
public final class ABTest {
    private static final String TAG = "ABTest";
    private static final ABTest instance = new ABTest();
    private final Map<String, String> groups = new HashMap<>();

    private ABTest() {
    }

    public static ABTest init(Context context, boolean canShowPolicy) {
        return instance;
    }

    public static ABTest getInstance(Context context) {
        return instance;
    }

    public static void setOpenLogcat(boolean open) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setCanTestMinVerAB(boolean can) {
    }

    public ABTest fixedValue(String key, String group) {
        groups.put(key, group);
        return this;
    }

    public String getString(String key, String defaultValue) {
        String group = groups.get(key);
        return group == null ? defaultValue : group;
    }

    public void event(String event, String value) {
        Log.i(TAG, event + " " + value);
    }

    public void event(String event, int count) {
        Log.i(TAG, event + " " + count);
    }

    public void event(String event, Map<String, String> map) {
        Log.i(TAG, event + " " + map);
    }
}
