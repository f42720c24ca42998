/*
 * Starts an intent from a plain Context with no request code, so no result comes back through this
 * starter.
 */
package com.calbetra.agileplugin.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

final class ContextActivityStarter implements DynamicComponentManager.IntentStarter {
    final Bundle options;
    final Context context;

    ContextActivityStarter(Bundle options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public void start(Intent intent) {
        // Options are passed only when present and the API level is 16 or more; a null bundle
        // always takes the single-argument call.
        if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, options);
        } else {
            context.startActivity(intent);
        }
    }
}
