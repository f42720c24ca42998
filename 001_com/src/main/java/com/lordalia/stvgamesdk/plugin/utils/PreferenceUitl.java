/*
 * Typed wrapper over the SharedPreferences file yts_sdk_config. getInstance builds a new wrapper
 * on each call, but Android hands back the same SharedPreferences object for one name in one
 * process. All wrappers therefore read and write the same values.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's preferences, in the host's preferences file.
 */
public class PreferenceUitl {
    public static final String FILE_NAME = "yts_sdk_config";

    private final SharedPreferences sp;

    private PreferenceUitl(Context context) {
        // The application context keeps a passed Activity from being held through this object.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUitl getInstance(Context context) {
        return new PreferenceUitl(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // A key saved as another type makes any of these getters throw ClassCastException.
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
