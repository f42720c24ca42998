/*
 * Starts an intent for a result from the held activity, as one IntentStarter variant. The request
 * code is always passed; the options bundle reaches the platform only on API 16 and above, where
 * that overload exists.
 */
package com.calbetra.agileplugin.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

final class ActivityStarter implements DynamicComponentManager.IntentStarter {
    final int requestCode;
    final Bundle options;
    final Activity activity;

    ActivityStarter(Activity activity, int requestCode, Bundle options) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public void start(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
