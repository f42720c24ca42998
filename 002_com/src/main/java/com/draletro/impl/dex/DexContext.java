/*
 * Holds the process-wide plugin state and the reflective bridge into the loaded plugin. init
 * stores the context and callback, then starts a background thread that blocks on ApkPluginLoader,
 * loads the dex through DexLoader, creates lightPlay with a static factory, reports any failure
 * through ErrorReporter, and posts the result to the callback on the main thread. After that it
 * creates the gamepad service and the UI object and hands each the plugin Resources. The lazy
 * getters need classLoader, which is only set once that thread has run loadDex. They cache the
 * first non-null result, and every reflective helper returns null on failure.
 */
package com.draletro.impl.dex;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.draletro.impl.proxy.ApkPluginLoader;
import com.draletro.impl.util.ReportState;
import com.draletro.impl.util.SdkLog;
import com.draletro.impl.util.ThreadPools;
import com.draletro.play.sdk.ILightPlay;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DexContext {

  /**
   * Created lazily by getInstance and shared by every caller in the process.
   */
  public static DexContext sInstance = null;

  public Context appContext;
  public ClassLoader classLoader;
  public Handler mainHandler;
  public ILightPlay.InitCallback initCallback;
  public DexLoader dexLoader;

  public Object lightPlay;
  public Object gamePadService;
  public Object lightUi;
  public Object keyInput;
  public volatile Object gamePadInput;

  public Object lpMessage;

  /**
   * Checks twice around a lock on DexContext.class, so concurrent first calls still create only
   * one instance. getGamePadInput uses the same lock.
   */
  public static DexContext getInstance() {
    if (sInstance == null) {
      synchronized (DexContext.class) {
        if (sInstance == null) {
          sInstance = new DexContext();
        }
      }
    }
    return sInstance;
  }

  /**
   * classLoader is null until init's background thread assigns it, so a call before then throws
   * NullPointerException. A missing class prints its trace and yields null.
   */
  public final Class<?> loadClass(String cn) {
    try {
      return classLoader.loadClass(cn);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * paramTypes selects the public constructor or method, and args are passed in that same position
   * order, so both arrays must match in length and order.
   */
  public static final class ReflectArgs {
    public Object[] args;
    public Class<?>[] paramTypes;
  }

  /**
   * Both branches look up a public constructor whose parameter types match paramTypes exactly and
   * call it with args. A missing constructor, an access failure or a throwing constructor all give
   * null.
   */
  public final Object createInstance(String cn, ReflectArgs reflectArgs) {
    Class<?> clz = loadClass(cn);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        Constructor<?> ctor = clz.getConstructor(reflectArgs.paramTypes);
        return ctor.newInstance(reflectArgs.args);
      } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
              | InvocationTargetException e) {
        e.printStackTrace();
        return null;
      }
    } else {
      try {
        Constructor<?> ctor = clz.getConstructor(reflectArgs.paramTypes);
        return ctor.newInstance(reflectArgs.args);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  /**
   * getMethod only finds public methods, inherited ones included, on the runtime class of obj, so
   * obj must be non-null.
   */
  public static Method findMethod(final Object obj, final String name,
                                  final Class<?>... parameterTypes) {
    try {
      return obj.getClass().getMethod(name, parameterTypes);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      Log.e("getMethod Error", "getMethod failed..");
      return null;
    }
  }


  /**
   * Calls the static factory with a null receiver and returns true only when it produced a
   * non-null object. Lookup errors are added to ReportState, so a later ErrorReporter includes
   * them in its desc field.
   */
  public static boolean initLightPlay(DexContext dc) {
    boolean result = false;
    try {
      Method m = dc.classLoader.loadClass("com.draletro.core.api.APIFactory").getMethod("createILightPlay");
      dc.lightPlay = invokeMethod(null, m);
      SdkLog.debug("DexContext", "createILightPlay: " + dc.lightPlay);
      result = dc.lightPlay != null;
    } catch (ClassNotFoundException | NoSuchMethodException e) {
      e.printStackTrace();
      ReportState.addError("createILightPlay_err=" + e.getMessage());
    }

    return result;
  }

  /**
   * Needs both the class loader and a created lightPlay. Until then it logs and returns null, and
   * because lpMessage stays null a later call tries again. context and str are passed straight to
   * the static getInstance(Context, String).
   */
  public final Object getLpMessage(Context context, String str) {
    if (this.lpMessage != null) {
      return this.lpMessage;
    }

    if (this.classLoader == null || this.lightPlay == null) {
      SdkLog.error("DexContext", "ClassLoader is not ready, please init LightPlay first, "
              + "and make sure onResult is ok..");
    } else {
      try {
        Class<?> lpMessageCls =
                this.classLoader.loadClass("com.zennorio.lpmessage.LPMessageSDK");
        Method createInstanceMethod = lpMessageCls.getMethod("getInstance", Context.class,
                String.class);
        this.lpMessage = invokeMethod(null, createInstanceMethod, context, str);
      } catch (ClassNotFoundException | NoSuchMethodException e) {
        e.printStackTrace();
      }
    }
    return this.lpMessage;
  }


  /**
   * Class.newInstance needs an accessible no-argument constructor. A true result means
   * gamePadService now holds the instance.
   */
  public static boolean initGamePadService(DexContext dc) {
    try {
      Class<?> clz =
              dc.classLoader.loadClass("com.controller.gamepad.GamePadServiceImpl");
      dc.gamePadService = clz.newInstance();
      SdkLog.debug("DexContext", "createIGamePadService: " + dc.gamePadService);
      return dc.gamePadService != null;

    } catch (ClassNotFoundException | InstantiationException
            | IllegalAccessException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Follows the same pattern as initGamePadService and fills lightUi instead.
   */
  public static boolean initLightUi(DexContext dc) {
    try {
      Class<?> clz = dc.classLoader.loadClass("com.draletro.ui.LightUi");
      dc.lightUi = clz.newInstance();
      SdkLog.debug("DexContext", "createLightUI: " + dc.lightUi);
      return dc.lightUi != null;

    } catch (ClassNotFoundException | InstantiationException
            | IllegalAccessException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Unlike getGamePadInput, this getter takes no lock, and a failed lookup leaves keyInput null so
   * the next call retries.
   */
  public final Object getKeyInput() {
    if (this.keyInput != null) {
      return this.keyInput;
    }

    if (this.classLoader == null) {
      SdkLog.error("DexContext", "ClassLoader is not ready.");
      return this.keyInput;
    }

    try {
      Class<?> clazz = this.classLoader.loadClass("com.draletro.core.api.APIFactory");
      Method getKeyInputMethod = clazz.getMethod("getKeyInput");
      this.keyInput = invokeMethod(null, getKeyInputMethod);
    } catch (ClassNotFoundException | NoSuchMethodException e) {
      e.printStackTrace();
    }
    return this.keyInput;
  }

  /**
   * Checks twice with the volatile field, so readers that find a non-null value skip the lock.
   * Only one thread at a time runs the factory call.
   */
  public final Object getGamePadInput() {
    if (this.gamePadInput != null) {
      return this.gamePadInput;
    }

    synchronized (DexContext.class) {
      if (this.gamePadInput != null) {
        return this.gamePadInput;
      }

      if (this.classLoader == null) {
        SdkLog.error("DexContext", "ClassLoader is not ready.");
        return null;
      }

      try {
        Class<?> clazz = this.classLoader.loadClass("com.draletro.core.api.APIFactory");
        Method getKeyInputMethod = clazz.getMethod("createGamePadInput");
        this.gamePadInput = invokeMethod(null, getKeyInputMethod);

      } catch (ClassNotFoundException | NoSuchMethodException e) {
        e.printStackTrace();
      }
    }
    return this.gamePadInput;
  }

  /**
   * Pass obj as null for static methods. A null result can mean a failed call or a method that
   * returned null or void, and callers here treat both the same way.
   */
  public static Object invokeMethod(Object obj, Method m, Object... args) {
    boolean beKitkatPlus;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      beKitkatPlus = true;
    } else {
      beKitkatPlus = false;
    }

    if (beKitkatPlus) {
      try {
        return m.invoke(obj, args);
      } catch (IllegalAccessException | InvocationTargetException e) {
        e.printStackTrace();
      }
    } else {
      try {
        return m.invoke(obj, args);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Log.e("Invoke Error", "error: method[" + m + "]");
    return null;
  }


  /**
   * The fields are assigned before the thread starts, so the background code sees them. The
   * callback is posted exactly once per call, with either the loader's code or this method's
   * result. It is posted before the gamepad service and UI exist, so onResult cannot rely on them.
   */
  public final void init(final Context context, final Bundle sdkLoaderOptions,
                         ILightPlay.InitCallback callback) {
    SdkLog.debug("DexContext", "init..");
    this.appContext = context;
    this.dexLoader = new DexLoader(this.appContext);
    this.initCallback = callback;

    this.mainHandler = new Handler(Looper.getMainLooper());

    ApkPluginLoader sdkLoader = new ApkPluginLoader();
    sdkLoader.init(this.appContext, sdkLoaderOptions, dexLoader);
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Blocks until the plugin is available and returns nonzero on failure, which is why this
        // runs off the caller's thread.
        int ret = sdkLoader.loadBlocking();
        SdkLog.debug("DexContext", "SDKLoader.loadBlocking, retCode = " + ret);

        // This early return skips loadDex, so classLoader stays null and the lazy getters keep
        // logging that the loader is not ready.
        if (ret != 0) {
          int errCode = ret;
          if (errCode != 0) {
            ThreadPools.executor.execute(new ErrorReporter(DexContext.this, errCode));
          }

          Handler handler = DexContext.this.mainHandler;
          Runnable runnable = null;
          if (handler != null) {
            runnable = new InitCallbackRunnable(DexContext.this, errCode, "");
            handler.post(runnable);
          }
          return;
        }

        // Creates the static class loader and PluginResources.resources, which the setResource
        // calls below pass on.
        dexLoader.loadDex();
        ClassLoader classLoader = DexLoader.dexClassLoader;
        DexContext.this.classLoader = classLoader;

        int processResultCode = 0;
        String processResultMsg = "";
        // one retry before reporting failure
        if (!initLightPlay(DexContext.this)) {
          if (!initLightPlay(DexContext.this)) {
            processResultCode = 160;
            processResultMsg = "Load Dex failed";
          }
        }

        // The report makes a blocking HTTP call, so it goes to the executor and does not delay the
        // callback.
        if (processResultCode != 0) {
          int errCode = processResultCode;
          if (errCode != 0) {
            ThreadPools.executor.execute(new ErrorReporter(DexContext.this,
                    errCode));
          }
        }

        Handler handler = DexContext.this.mainHandler;
        Runnable runnable = null;
        if (handler != null) {
          runnable = new InitCallbackRunnable(DexContext.this, processResultCode,processResultMsg);
          handler.post(runnable);
        }

        SdkLog.debug("DexContext",
                "init end<DexLoader.init-GetClassLoader> CreateILP..");

        // A missing setResource method is tolerated. The service is kept and only the failed
        // lookup is logged.
        if (initGamePadService(DexContext.this)) {
          Method m = findMethod(gamePadService, "setResource", Resources.class, String.class);
          if (m != null) {
            invokeMethod(gamePadService, m, PluginResources.resources, "com.lp.sdk.plugin");
          }
          SdkLog.debug("DexContext", "create GamePadServiceImpl: " + gamePadService);
        } else {
          SdkLog.debug("DexContext", "create GamePadServiceImpl failed");
        }

        // Does the same as the gamepad block, with the argument list built as ReflectArgs.
        if (initLightUi(DexContext.this)) {
          {
            ReflectArgs reflectArgs = new ReflectArgs();
            reflectArgs.paramTypes =
                    new Class[]{Resources.class, String.class};
            reflectArgs.args =
                    new Object[]{PluginResources.resources, "com.lp.sdk.plugin"};

            Method m = findMethod(lightUi, "setResource", reflectArgs.paramTypes);
            if (m != null) {
              invokeMethod(lightUi, m, reflectArgs.args);
            } else {
              Log.e("Invoke Error", "error: method[setResource] can not be found");
            }
          }

          SdkLog.debug("DexContext", "create light ui: success");
        } else {
          SdkLog.debug("DexContext", "create light ui: failed");
        }
      }
    }).start();
  }
}
