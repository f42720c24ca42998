/*
 * Starts an intent for a result on behalf of a framework Fragment through its host activity's
 * startActivityFromFragment. The request code is always passed; the options bundle is used only on
 * API 16 and above and is dropped on older versions.
 */
package com.calbetra.agileplugin.dynamic;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

final class FragmentActivityStarter implements DynamicComponentManager.IntentStarter {
    final int requestCode;
    final Bundle options;
    final Activity activity;
    final Fragment fragment;

    FragmentActivityStarter(Activity activity, Fragment fragment, int requestCode, Bundle options) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public void start(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivityFromFragment(fragment, intent, requestCode, options);
        } else {
            activity.startActivityFromFragment(fragment, intent, requestCode);
        }
    }
}
