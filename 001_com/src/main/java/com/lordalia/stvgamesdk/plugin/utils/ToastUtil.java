/*
 * Shows short toasts. Every call builds a new helper around the application context; nothing is
 * shared between calls.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private final Context context;

    private ToastUtil(Context context) {
        // Holding the application context means a toast that outlives its screen keeps no activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void makeText(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        getInstance(context).makeText(text);
    }
}
