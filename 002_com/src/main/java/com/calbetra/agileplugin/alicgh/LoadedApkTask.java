/*
 * Uses reflection on the platform's hidden ActivityThread to get the package object for the given
 * ApplicationInfo, with code included, and stores it into the Application's mLoadedApk field.
 * call() returns true on success. Any reflective failure is logged and turned into false rather
 * than thrown. PluginUtils.setLoadedApk wraps it in a FutureTask and runs it on the main thread.
 */
package com.calbetra.agileplugin.alicgh;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

final class LoadedApkTask implements Callable<Boolean> {

    final Application application;
    final ApplicationInfo applicationInfo;

    LoadedApkTask(Application application, ApplicationInfo applicationInfo){
        this.application = application;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public Boolean call() throws Exception {

        try {

            Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod(
                    "currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);

            // currentActivityThread is static, hence the null receiver; it yields the process's
            // ActivityThread instance.
            Object activityThread = currentActivityThreadMethod.invoke(null);

            Class<?> compatibilityInfoClazz = Class
                    .forName("android.content.res.CompatibilityInfo");
            Method getPackageInfoMethod = activityThreadClass.getDeclaredMethod(
                    "getPackageInfo", ApplicationInfo.class, compatibilityInfoClazz, int.class);
            getPackageInfoMethod.setAccessible(true);

            // CompatibilityInfo is passed as null, and CONTEXT_INCLUDE_CODE asks for a package
            // object able to load the APK's code.
            Object loadedApk = getPackageInfoMethod.invoke(activityThread, applicationInfo, null,
                    Context.CONTEXT_INCLUDE_CODE);

            // getField finds public fields only, including inherited ones.
            Field mLoadedApk = Application.class.getField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            mLoadedApk.set(application, loadedApk);
        } catch (Exception e) {
            Log.e("APlugin", "set LoadedApk error: ", e);
            return false;
        }
        return true;
    }
}
