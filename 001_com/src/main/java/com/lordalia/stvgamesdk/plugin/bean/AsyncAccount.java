/*
 * Offers only the removal of the synced account cached under the key asyncAccount.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The account synced with the remote, cached in the preferences.
 */
public class AsyncAccount {
    private static final String CACHE_KEY = "asyncAccount";

    public static void removeCache(Context context) {
        PreferenceUitl.getInstance(context).remove(CACHE_KEY);
    }
}
