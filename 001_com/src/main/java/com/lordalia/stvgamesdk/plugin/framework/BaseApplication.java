/*
 * Finds the running Application without a Context by calling the platform's hidden
 * ActivityThread.currentApplication through reflection.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class BaseApplication {

    /**
     * The running application, for code that is called without a Context.
     */
    public static Application getApplicationByReflection() {
        try {
            // The method is static, so invoke takes null as its target.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LOG.e("BaseApplication", "currentApplication: " + e);
            // Any reflection failure is logged and turned into null, which callers receive as the
            // application.
            return null;
        }
    }
}
