/*
 * Starts a fixed list of plugin Application classes inside the host context through one eager
 * singleton. initApplication walks the list in order, loads each class with the context's class
 * loader, creates an instance, then reflectively calls attachBaseContext followed by onCreate.
 * mInited turns true only after every class has started. The first failure stops the loop and
 * leaves it false, so a later call retries from the top and re-runs classes that had already
 * started.
 */
package com.alibaba.cloudgame.plugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.alibaba.cloudgame.base.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CGAarLoader {

    /**
     * Fully qualified Application class names, started in the order they are added.
     */
    private List<String> mPluginApplications;

    private static CGAarLoader sCGAarLoader = new CGAarLoader();

    private CGAarLoader() {
        mPluginApplications = new ArrayList<String>();
        mPluginApplications.add("com.alibaba.cloudgame.crash.AcgCrashApplication");
        mPluginApplications.add("com.alibaba.cloudgame.plugin.ACGGamingEgineSDKApplication");
        mPluginApplications.add("com.alibaba.cloudgame.sdk.GameCorePluginApplication");
        mPluginApplications.add("com.alibaba.cloudgame.plugin.EmasPluginApplication");
    }

    /**
     * Declared volatile so that a value written by one thread is seen by callers on other threads.
     */
    private volatile boolean mInited = false;

    public static CGAarLoader instance() {
        return sCGAarLoader;
    }

    /**
     * Returns true only when the class loads, an instance is created and both lifecycle calls
     * finish. Any exception is logged and yields false. newInstance needs an accessible
     * no-argument constructor.
     */
    private boolean initApplicationByApplicationName(Context context, String name) {
        LogUtil.d("Paas.Plugin", "XPlugin initApplication name=" + name);
        Application application = null;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> klass = classLoader.loadClass(name);
            if (klass != null) {
                application = (Application) klass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("CGPlugin.Base", "can not load application class, e=" + e.getMessage());
            return false;
        }
        if (application != null) {
            try {
                // invoke attachBaseContext reflectively
                Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attachBaseContext.setAccessible(true);
                attachBaseContext.invoke(application, context);
                // invoke onCreate reflectively
                Method onCreateMethod = Application.class.getDeclaredMethod("onCreate");
                onCreateMethod.invoke(application);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("CGPlugin.Base", name + "init application error: " + Log.getStackTraceString(e));
                return false;
            }
        }
        return false;
    }

    /**
     * Returns at once after a fully successful pass. Otherwise it starts again from the first
     * name.
     */
    public void initApplication(Context context) {
        if (mInited) {
            return;
        }
        for (String pluginApplication : mPluginApplications) {
            if (!initApplicationByApplicationName(context, pluginApplication)) {
                // Example: if the second of four classes fails, mInited is false and the last two
                // are not attempted in this call.
                mInited = false;
                break;
            } else {
                mInited = true;
            }
        }
    }
}
