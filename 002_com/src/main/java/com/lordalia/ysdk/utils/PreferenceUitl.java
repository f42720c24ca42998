/*
 * Reads and writes typed values in the private SharedPreferences file yts_sdk_config. Each
 * getInstance call makes a new wrapper over the same file. Writes use apply(), so they can be read
 * back at once and reach disk later.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences. The plugin's PreferenceUitl uses the same file.
 */
public class PreferenceUitl {
    public static final String FILE_NAME = "yts_sdk_config";

    private final SharedPreferences sp;

    private PreferenceUitl(Context context) {
        // Uses the application context, so a wrapper made from an Activity does not hold on to it.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUitl getInstance(Context context) {
        return new PreferenceUitl(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        // A key saved with another type makes the SharedPreferences getter throw
        // ClassCastException.
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply() updates memory at once and disk in the background; it does not report write
        // failures.
        sp.edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
