/*
 * Builds a DexClassLoader over the plugin APK and a Resources object over that APK's assets. Which
 * APK path is used depends on SdkUtils.initialized: a fixed file under the app's files directory
 * when true, otherwise SdkUtils.getApkPath. The class loader is static and created only once per
 * process, while PluginResources.resources is rebuilt on every loadDex call.
 */
package com.draletro.impl.dex;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.draletro.impl.util.SdkLog;
import com.draletro.impl.util.SdkUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public final class DexLoader {

  public final Context context;

  /**
   * Shared static, which DexContext.init reads right after loadDex.
   */
  public static DexClassLoader dexClassLoader;

  public DexLoader(Context context) {
    this.context = context;
  }


  /**
   * sdkDir is created first because DexClassLoader uses it as the optimized-dex output directory.
   * The parent is the loader of the framework Context class, so host-app classes are not reached
   * through the parent chain.
   */
  public final void loadDex() {
    String sdkDir = SdkUtils.getSdkDir(this.context);
    File file = new File(sdkDir);
    if (!file.exists()) {
      file.mkdirs();
    }

    String libDir = SdkUtils.getLibDir(this.context);
    if (dexClassLoader == null) {
      if (SdkUtils.initialized) {
        String currentDexPath = this.context.getFilesDir().getAbsolutePath()
            + "/lite-plugin/lightplay-sdk-plugin-release.apk";
        dexClassLoader = new DexClassLoader(currentDexPath, sdkDir,
                libDir, Context.class.getClassLoader());
      } else {
        dexClassLoader = new DexClassLoader(SdkUtils.getApkPath(this.context),
            sdkDir, libDir,
            Context.class.getClassLoader());
      }
    }

    // The cast requires the stored context to be an Application instance, or it throws
    // ClassCastException.
    Application application = (Application) this.context;
    if (SdkUtils.initialized) {
      Context baseContext = application.getBaseContext();
      String apkPath = this.context.getFilesDir()
          .getAbsolutePath()
          + "/lite-plugin/lightplay-sdk-plugin-release.apk";
      initResources(baseContext, apkPath);
    } else {
      Context baseContext = application.getBaseContext();
      initResources(baseContext,
          SdkUtils.getApkPath(this.context));
    }

    SdkLog.debug("DexLoader", "DexLoader init class: " + this.context.getClass().getSimpleName()
            + ", classLoader: " + dexClassLoader.getClass().getSimpleName()
            + ", path: " + sdkDir
            + ", libSearch: " + libDir);
  }

  /**
   * Calls the hidden addAssetPath on a fresh AssetManager and wraps it with the host's display
   * metrics and configuration. If anything throws, the previous PluginResources.resources value is
   * kept.
   */
  public static void initResources(Context context, String apkPath) {
    synchronized (PluginResources.class) {
      try {
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, apkPath);
        PluginResources.resources = new Resources(assetManager, context.getResources().getDisplayMetrics(),
            context.getResources().getConfiguration());
      } catch (Exception e) {
        e.printStackTrace();
      }
      SdkLog.debug("ResourceHookManager", "resources init class: " + context.getClass().getSimpleName() + ", resources: " + PluginResources.resources + ", path: " + apkPath);
    }
  }
}
