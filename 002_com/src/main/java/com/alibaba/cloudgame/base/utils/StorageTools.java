/*
 * Wraps Android SharedPreferences in static typed helpers to get, save and remove values. Each
 * method has a form taking bizId, which works on the file acg_paas_sdk_config_<bizId> named by
 * getSPName, and a shorter form that works on the plain acg_paas_sdk_config file. The same key
 * under different bizIds, or with no bizId, is therefore a separate entry. Every method first
 * checks the context and its string arguments; if one is null or empty, it logs an error and
 * returns a default or does nothing. Writes use commit(), so they reach storage before the method
 * returns.
 */
package com.alibaba.cloudgame.base.utils;

import android.content.Context;
import android.text.TextUtils;

public class StorageTools {

    /**
     * Log tag passed to every LogUtil.e call for rejected arguments.
     */
    private static final String TAG = "StorageTools";

    /**
     * Base preferences file name. The overloads without bizId use it directly, and getSPName
     * extends it with a bizId suffix.
     */
    private static final String ACG_PAAS_SDK_CONFIG = "acg_paas_sdk_config";

    /**
     * Returns "" for a null context, an empty bizId or key, and for a key that is absent, so
     * callers cannot tell these cases apart. If the key was stored as another type, getString
     * throws ClassCastException.
     */
    public static String getPreference(Context context, String bizId, String key) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return "";
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return "";
        }
        // For example, bizId "game" and key "token" read "token" from the file
        // acg_paas_sdk_config_game.
        return context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * defValue is returned both when an argument is rejected and when the key is missing from the
     * bizId file.
     */
    public static boolean getPreferenceBoolean(Context context, String bizId, String key, boolean defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Same checks and fallbacks as getPreferenceBoolean, reading a float from the bizId file.
     */
    public static float getPreferenceFloat(Context context, String bizId, String key, float defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    /**
     * Same checks and fallbacks as getPreferenceBoolean, reading an int from the bizId file.
     */
    public static int getPreferenceInt(Context context, String bizId, String key, int defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Same checks and fallbacks as getPreferenceBoolean, reading a long from the bizId file.
     */
    public static long getPreferenceLong(Context context, String bizId, String key, long defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * Builds the file name by appending an underscore and bizId to the base name, so "game" gives
     * "acg_paas_sdk_config_game". A null or empty bizId yields the bare base name, which is the
     * file the overloads without bizId use.
     */
    private static String getSPName(String bizId) {
        StringBuilder stringBuilder = new StringBuilder(ACG_PAAS_SDK_CONFIG);
        if (!TextUtils.isEmpty(bizId)) {
            stringBuilder.append("_");
            stringBuilder.append(bizId);
        }
        return stringBuilder.toString();
    }

    /**
     * Removing a key that is not in the file leaves the file unchanged.
     */
    public static void removePreference(Context context, String bizId, String key) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        // commit() writes synchronously, so on the main thread this call blocks until the disk
        // write finishes.
        context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * A null value passed to putString removes the key, so it has the same effect as
     * removePreference.
     */
    public static void savePreference(Context context,String bizId, String key, String value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        // Writing under a key that held another type replaces that entry, and later reads with the
        // old type's getter throw ClassCastException.
        context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Same argument checks as savePreference; writes a boolean to the bizId file and returns only
     * after commit() finishes.
     */
    public static void savePreferenceBoolean(Context context, String bizId, String key, boolean value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * Same argument checks as savePreference; writes a float to the bizId file.
     */
    public static void savePreferenceFloat(Context context, String bizId, String key, float value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    /**
     * Same argument checks as savePreference; writes an int to the bizId file.
     */
    public static void savePreferenceInt(Context context, String bizId, String key, int value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Same argument checks as savePreference; writes a long to the bizId file.
     */
    public static void savePreferenceLong(Context context, String bizId, String key, long value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            LogUtil.e(TAG, "bizId cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(getSPName(bizId), Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * Reads from the base file only. A key saved through a bizId overload lives in another file
     * and is not visible here.
     */
    public static String getPreference(Context context, String key) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return "";
        }
        // Returns "" both for a missing key and for a stored empty string.
        return context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * defValue is returned when the context is null, when the key is empty, or when the key is
     * absent from the base file.
     */
    public static boolean getPreferenceBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Float read from the base file, with the same fallback rules as getPreferenceBoolean above.
     */
    public static float getPreferenceFloat(Context context, String key, float defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    /**
     * Int read from the base file, with the same fallback rules.
     */
    public static int getPreferenceInt(Context context, String key, int defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Long read from the base file, with the same fallback rules.
     */
    public static long getPreferenceLong(Context context, String key, long defValue) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return defValue;
        }
        return context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * Removes the key from the base file only; entries under the same key in bizId files stay.
     */
    public static void removePreference(Context context, String key) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Writes to the base file and blocks on commit(). A null value removes the key.
     */
    public static void savePreference(Context context, String key, String value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Boolean write to the base file, checked and committed like savePreference.
     */
    public static void savePreferenceBoolean(Context context, String key, boolean value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * Float write to the base file, checked and committed like savePreference.
     */
    public static void savePreferenceFloat(Context context, String key, float value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    /**
     * Int write to the base file, checked and committed like savePreference.
     */
    public static void savePreferenceInt(Context context, String key, int value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Long write to the base file, checked and committed like savePreference.
     */
    public static void savePreferenceLong(Context context, String key, long value) {
        if (context == null) {
            LogUtil.e(TAG, "Context cannot be null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key cannot be empty");
            return;
        }
        context.getSharedPreferences(ACG_PAAS_SDK_CONFIG, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
