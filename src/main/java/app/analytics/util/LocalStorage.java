package app.analytics.util;

import android.content.SharedPreferences;

/**
 * DataEye's saved strings (event queue, user ids); DataEye.init sets the preferences.
 */
public final class LocalStorage {
    public static SharedPreferences sharedPreferences;

    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
