/*
 * Starts an intent for a result on behalf of an embedded child activity by routing it through the
 * parent activity's startActivityFromChild. The request code is passed on both paths, but the
 * options bundle is passed only on API 16 and above and is dropped on older versions.
 */
package com.calbetra.agileplugin.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

final class ChildActivityStarter implements DynamicComponentManager.IntentStarter {
    final int requestCode;
    final Bundle options;
    final Activity parentActivity;
    final Activity childActivity;

    ChildActivityStarter(Activity parentActivity, Activity childActivity, int requestCode, Bundle options) {
        this.parentActivity = parentActivity;
        this.childActivity = childActivity;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public void start(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            parentActivity.startActivityFromChild(childActivity, intent, requestCode, options);
        } else {
            parentActivity.startActivityFromChild(childActivity, intent, requestCode);
        }
    }
}
