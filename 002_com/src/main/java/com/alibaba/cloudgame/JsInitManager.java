/*
 * Sets up the JavaScript runtime a game core runs on, either QuickJS fed with script text or a
 * WebView loading an HTML page, through one shared instance held by InstanceHolder. init stores
 * the context, biz id and analytics protocol, and initExtendParam picks the runtime type into
 * CGConfig; both should run before initGameCore, which reads mContext and that type. initGameCore
 * drives jsInitState and queues callers while a load is in flight; notifyInitSuccess and
 * notifyInitFailed later answer every queued request. Both runtimes prefer a hotfix file in the
 * cache dir whose MD5 matches a stored preference, else bundled assets. Picking the cached file
 * arms a 10-second timer that downgrades to the assets unless onInitSuccess cancels it first.
 */
package com.alibaba.cloudgame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.helper.FileHelper;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.JSRuntime.JSLoadCallBack;
import com.alibaba.cloudgame.service.JSRuntime.JSRuntimeConfig;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSRuntimeEnvProtocol;
import com.alibaba.cloudgame.service.utils.DetectExecutor;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsInitManager {

  /**
   * Called by buildJsRuntimeFile with the text of either the cached native-es5.js or the bundled
   * asset.
   */
  public interface JsContentCallback {
    void onJsContentLoaded(String content);
  }

  /**
   * Gets the outcome of initGameCore, either at once when the state is already decided or later
   * from notifyInitSuccess or notifyInitFailed.
   */
  public interface JsInitCallback {
    void onJsInitSuccess();

    void onJsInitFail();
  }

  Context mContext;
  /**
   * Only the first init call sets it, so only that call's context, biz id and protocol are kept.
   */
  private volatile boolean initialized;
  /**
   * One-shot flags for refreshJsRuntimeEnv, initExtendParam and clearCacheJsOnFirstLoad; nothing
   * in this class resets them.
   */
  private boolean jsRuntimeEnvRefreshed;
  volatile String initBizId;
  private boolean extendParamInitialized;
  private boolean cacheClearCalled;

  /**
   * Holds the shared manager; the package-private constructor leaves creation to this holder and
   * the package.
   */
  static class InstanceHolder {

    static JsInitManager INSTANCE = new JsInitManager();
  }

  /**
   * use for testing
   */
  private boolean jsRuntimeDebugType = false;
  /**
   * Copied into JSRuntimeConfig by initGameCore; testDowngrade instead makes initGameCore call
   * jsLoadCallback.onLoadFail at once.
   */
  private boolean readWlm = false;
  private boolean dumpLeaks = false;
  private boolean testDowngrade = false;

  /**
   * True once a cached hotfix file was chosen; onInitSuccess reports a hotfix load event only
   * then, and downgradeHotfixJs clears it.
   */
  boolean cachedJsLoaded = false;
  private WebView webView = null;
  /**
   * buildWebView creates a WebView only while webView is null and this flag is false.
   */
  boolean webViewCreated = false;
  /**
   * A copy-on-write list, so the notify loops walk a snapshot and a request added meanwhile by
   * initGameCore can't break the iteration.
   */
  final List<JsInitRequest> pendingInitRequests = new CopyOnWriteArrayList<>();
  final static int JS_INIT_STATE_UNINIT = 1;
  final static int JS_INIT_STATE_INITING = 2;
  final static int JS_INIT_STATE_INITED_SUCCESS = 3;
  final static int JS_INIT_STATE_INITED_FAIL = 4;
  /**
   * Moves UNINIT to INITING in initGameCore, then to SUCCESS or FAIL in the notify methods;
   * notifyInitFailed puts it back to UNINIT.
   */
  volatile int jsInitState = JS_INIT_STATE_UNINIT;
  CGPaasUTProtocol mPaasUTProtocol;

  private Map<String, String> extendParams;

  /**
   * Runs on the main looper. Message 200 is sent with a 10000 ms delay whenever a cached file is
   * loaded; if onInitSuccess hasn't removed it by then, downgradeHotfixJs runs on the main thread.
   */
  @SuppressLint("HandlerLeak")
  final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 200) {
        downgradeHotfixJs();
      }
    }
  };

  final JSLoadCallBack jsLoadCallback = new QuickJsLoadCallBack(this);

  JsInitManager() {

  }

  /**
   * Marks the preloaded hotfix version as invalid, deletes the cached files so isCacheFileValid
   * then finds nothing and the next load falls back to assets, and reloads by the runtime type in
   * CGConfig. The asset path arms no new timeout, since only the cached branch sends message 200.
   */
  final void downgradeHotfixJs() {
    String preloadHotfixJsVer = StorageTools
        .getPreference(mContext, "preload_hotfix_js_ver");
    StorageTools.savePreference(
        mContext,
        "invalid_hotfix_js_ver",
        preloadHotfixJsVer);
    clearCacheJs(mContext);
    cachedJsLoaded = false;
    LogUtil.e("CGJsInitManager",
        "HotfixJs load failed, downgrade to default. mInitBizId=" + initBizId);

    if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
      CGGameCoreProtocol protocol = ZennoRioService.getMultipInstanceService(initBizId,
          CGGameCoreProtocol.class);
      if (protocol != null) {
        // Passes null where initGameCore passes its JSRuntimeConfig.
        buildJsRuntimeFile(mContext, jsContent -> protocol.loadJSRuntimeFile(null));
      }
    } else {
      loadDefaultWebView();
    }
  }

  final void loadDefaultWebView() {
    // The WebView that held the failed page is dropped, so buildWebView makes a new one and loads
    // the default page into it.
    this.webView = null;
    webViewCreated = false;
    // Both fields were just reset, so this call takes the creation branch and gets its own
    // callback rather than jsLoadCallback.
    WebView webView = buildWebView(mContext, new JSLoadCallBack() {

      @Override
      public void onLoadSuccess() {
        onInitSuccess();
        notifyInitSuccess();
      }

      @Override
      public void onLoadFail() {
        // The default page is the last fallback, so its failure ends the init.
        notifyInitFailed();
      }
    });
    if (webView == null) {
      LogUtil.e("CGJsInitManager",
          "loadDefaultWebView failed and webView is null, bizId=" + initBizId);
      notifyInitFailed();
      return;
    }

    CGGameCoreProtocol protocol = ZennoRioService
        .getMultipInstanceService(initBizId, CGGameCoreProtocol.class);
    if (protocol != null) {
      // Hands the fresh WebView to the game core in place of the dropped one.
      protocol.setWebView(webView);
    }
  }

  /**
   * mark js init as succeeded and notify the pending callbacks
   */
  void notifyInitSuccess() {
    // The state is set before the callbacks run, so a callback that calls initGameCore is answered
    // with success at once. The list is not emptied here; the next initGameCore from UNINIT clears
    // it.
    jsInitState = JS_INIT_STATE_INITED_SUCCESS;
    for (JsInitRequest jsInitRequest : pendingInitRequests) {
      if (jsInitRequest != null) {
        LogUtil.e("CGJsInitManager",
            "JSLoadCallBack.onLoadSuccess,bizId=" + jsInitRequest.mBizId + ",jsInitCallback="
                + jsInitRequest.jsInitCallback);

        if (jsInitRequest.jsInitCallback != null) {
          jsInitRequest.jsInitCallback.onJsInitSuccess();
        }
      }
    }
  }

  /**
   * read text from asset floder
   */
  private static String readAssetText(Context context, String fileName) {
    // Sizes the buffer from available(). Returns an empty string when the asset can't be opened or
    // read, so callers get "" rather than null.
    InputStream is = null;
    try {
      is = context.getAssets().open(fileName);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      return new String(buffer, "utf8");
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return "";
  }

  /**
   * check is file valid
   */
  private static boolean isCacheFileValid(String fileName, String originMd5) {
    // False when the file is missing, its MD5 comes back empty, or it differs from originMd5; a
    // null originMd5 also gives false, since equals(null) is false. For example, a deleted cache
    // file fails at exists().
    File hotFixFile = new File(fileName);
    LogUtil.e("CGJsInitManager",
        "checkCacheHotFixFile hotFixFile.exists():" + hotFixFile.exists());
    if (!hotFixFile.exists()) {
      return false;
    }
    String cacheFileMd5 = Md5Util.computeFileMD5(hotFixFile);
    LogUtil.e("CGJsInitManager",
        "checkCacheHotFixFile cacheFileMd5:" + cacheFileMd5 + " originMd5:" + originMd5);
    if (TextUtils.isEmpty(cacheFileMd5)) {
      return false;
    }
    return cacheFileMd5.equals(originMd5);
  }

  /**
   * Runs once per manager. It prefers initBizId over the argument and skips refreshJSRuntimeEnv
   * when extendParams name a runtime type, though initContext still runs; mContext must already be
   * set by init.
   */
  public synchronized void refreshJsRuntimeEnv(String bizId) {
    if (jsRuntimeEnvRefreshed) {
      LogUtil.e("CGJsInitManager",
          "refreshJsRuntimeEnv is already call," + "initBizId=" + initBizId + ",bizId=" + bizId);

      return;
    }
    LogUtil.e("CGJsInitManager",
        "refreshJsRuntimeEnv begin," + "initBizId=" + initBizId + ",bizId=" + bizId);

    jsRuntimeEnvRefreshed = true;

    if (!TextUtils.isEmpty(initBizId)) {
      bizId = initBizId;
    }
    CGJSRuntimeEnvProtocol cgJSRuntimeEnvProtocol = ZennoRioService.getService(
        CGJSRuntimeEnvProtocol.class);
    if (cgJSRuntimeEnvProtocol != null) {
      cgJSRuntimeEnvProtocol.initContext(mContext);
      if (extendParams == null || !extendParams.containsKey(CGJSRuntimeType.getJSRuntimeKey())) {
        cgJSRuntimeEnvProtocol.refreshJSRuntimeEnv(bizId);
      }
    }
  }

  /**
   * Compares the given SDK version with the stored "paassdk_ver": if last is "1.0" and current is
   * "1.1", the new version is saved and the cache is wiped, so hotfix files from the older version
   * aren't used. current must be non-null. The flag is set before the compare, so even an
   * unchanged version counts as the single call.
   */
  public synchronized void clearCacheJsOnFirstLoad(String bizId, String current) {
    if (cacheClearCalled) {
      LogUtil.e("CGJsInitManager",
          "clearCacheJsWhenFirstLoad is already call," + "initBizId=" + this.initBizId + ",bizId="
              + bizId);
      return;
    }
    LogUtil.e("CGJsInitManager",
        "clearCacheJsWhenFirstLoad begin," + "initBizId=" + this.initBizId + ",bizId=" + bizId);
    cacheClearCalled = true;

    String last = StorageTools.getPreference(mContext, "paassdk_ver");
    Log.e("CGJsInitManager", "current ver=" + current + ",last ver=" + last);
    if (current.equals(last)) {
      return;
    }
    StorageTools.savePreference(mContext, "paassdk_ver", current);

    clearCacheJs(mContext);
  }

  /**
   * Not synchronized; only the first call's values stick, and initGameCore looks up the game core
   * service by this initBizId, not by the bizId it is given.
   */
  public void init(Context context, String bizId, CGPaasUTProtocol protocol) {
    if (initialized) {
      LogUtil.e("CGJsInitManager",
          "CGJsInitManager already init,mInitBizId=" + this.initBizId + ",mCGPaasAnalyticsAdapter="
              + this.mPaasUTProtocol);

      return;
    }
    initialized = true;

    mContext = context;
    initBizId = bizId;
    mPaasUTProtocol = protocol;
  }

  /**
   * clear cached js files
   **/
  public synchronized void clearCacheJs(Context context) {
    Log.e("CGJsInitManager", "clearCacheJs begin");

    // All hotfix files live directly in the app cache dir, the same paths buildJsRuntimeFile and
    // buildWebView check.
    String alicloudCacheDir = context.getCacheDir() + File.separator;

    FileHelper.deleteFile(alicloudCacheDir + "native-es5.html");
    FileHelper.deleteFile(alicloudCacheDir + "native-es5.js");
    FileHelper.deleteFile(alicloudCacheDir + "native-es5-inline.html");

    FileHelper.deleteFile(alicloudCacheDir + "native.html");
    FileHelper.deleteFile(alicloudCacheDir + "native.js");
  }

  /**
   * Settled states answer the callback at once; INITING only queues the request. From UNINIT the
   * list is emptied, this request becomes the first entry, and the load starts. The bizId passed
   * in is kept only in the request for logging.
   */
  public synchronized void initGameCore(String bizId, final JsInitCallback jsInitCallback) {
    LogUtil.e("CGJsInitManager", "initGameCore begin,mJsInitState=" + jsInitState
        + ",bizId=" + bizId + ",jsInitCallback=" + jsInitCallback);
    if (jsInitState == JS_INIT_STATE_INITED_SUCCESS) {
      if (jsInitCallback != null) {
        jsInitCallback.onJsInitSuccess();
      }

      return;
    }
    if (jsInitState == JS_INIT_STATE_INITED_FAIL) {
      if (jsInitCallback != null) {
        jsInitCallback.onJsInitFail();
      }

      return;
    }
    if (jsInitState == JS_INIT_STATE_INITING) {
      pendingInitRequests.add(new JsInitRequest(bizId, jsInitCallback));

      return;
    }
    if (jsInitState == JS_INIT_STATE_UNINIT) {
      pendingInitRequests.clear();
      pendingInitRequests.add(new JsInitRequest(bizId, jsInitCallback));
      jsInitState = JS_INIT_STATE_INITING;
    }
    LogUtil.e("CGJsInitManager", "initGameCore start,bizId=" + bizId + ",mInitBizId=" + initBizId);

    CGGameCoreProtocol gameCoreProtocol = ZennoRioService
        .getMultipInstanceService(initBizId, CGGameCoreProtocol.class);
    if (gameCoreProtocol != null) {
      gameCoreProtocol.init(mContext);

      if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
        LogUtil.e("CGJsInitManager", "initGameCore begin,init JSRuntime begin");

        // Takes the failure path without loading anything.
        if (testDowngrade) {
          LogUtil.e("CGJsInitManager",
              "initGameCore and test Downgrade");

          // For testing
          jsLoadCallback.onLoadFail();

          return;
        }

        JSRuntimeConfig jsRuntimeConfig = new JSRuntimeConfig();
        jsRuntimeConfig.jsRuntimeDebugType = jsRuntimeDebugType;
        jsRuntimeConfig.readWlm = readWlm;
        jsRuntimeConfig.dumpLeaks = dumpLeaks;
        // The runtime file is built off this call through DetectExecutor; the game core then loads
        // with the config flags above.
        buildJsRuntimeFile(mContext, jsContent -> {
          gameCoreProtocol.loadJSRuntimeFile(jsRuntimeConfig);
        });
      } else {
        LogUtil.e("CGJsInitManager", "initGameCore begin,init WebView begin");

        // A second call reuses the existing WebView, and buildWebView posts onLoadSuccess to
        // jsLoadCallback instead of reloading.
        WebView webView = buildWebView(mContext, jsLoadCallback);
        gameCoreProtocol.initWebView(webView);
      }
    }
  }

  /**
   * Runs once and keeps a copy of the map. The runtime key selects WEBVIEW only when its value
   * equals WEBVIEW's desc; a null map, a missing key or any other value selects QUICKJS. For
   * example, {runtimeKey: "abc"} gives QUICKJS. It must run before initGameCore and
   * refreshJsRuntimeEnv, which read the type and extendParams.
   */
  public void initExtendParam(String bizId, Map<String, String> extendParam) {
    synchronized (this) {
      if (extendParamInitialized) {
        LogUtil.e("CGJsInitManager",
            "initExtendParam is already call," + "initBizId=" + initBizId + ",bizId=" + bizId);

        return;
      }
      extendParamInitialized = true;
      LogUtil.e("CGJsInitManager",
          "initExtendParam begin," + "initBizId=" + initBizId + ",bizId=" + bizId);
      if (extendParam != null) {
        this.extendParams = new HashMap<>(extendParam);
        for (Map.Entry<String, String> entry : extendParam.entrySet()) {
          LogUtil.e("CGJsInitManager",
              "entry.getKey():" + entry.getKey() + "  entry.getValue():" + entry.getValue());
        }
        if (extendParam.containsKey(CGJSRuntimeType.getJSRuntimeKey())) {
          //WebView、QuickJS
          String jsRuntimeType = extendParam.get(CGJSRuntimeType.getJSRuntimeKey());
          Log.e("CGJsInitManager", "jsRuntimeType:" + jsRuntimeType);
          if (CGJSRuntimeType.QUICKJS.getDesc().equals(jsRuntimeType)) {
            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
          } else if (CGJSRuntimeType.WEBVIEW.getDesc().equals(jsRuntimeType)) {
            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
          } else {
            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
          }
        } else {
          CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
        }
      } else {
        CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
      }
    }
  }

  /**
   * load JSRuntime js content and pass it to the callback
   */
  private synchronized void buildJsRuntimeFile(final Context context,
      final JsContentCallback jsContentCallback) {
    // Whatever the source, the callback receives the script text. When the cached file is picked,
    // the timeout is armed and cachedJsLoaded set before the read, so a read error that falls
    // through to the asset leaves both in place.
    DetectExecutor.synExecute(new Runnable() {
      @Override
      public void run() {
        LogUtil.e("CGJsInitManager", "loadJsRuntimeFile begin");

        // 检查是否有动态下发文件
        String jsFilePath =
            context.getCacheDir() + File.separator + "native-es5.js";
        String cachedMd5 = StorageTools.getPreference(context,
            "es5_js_md5");

        if (isCacheFileValid(jsFilePath, cachedMd5)) {
          // 本地有有内容的缓存文件
          LogUtil.e("CGJsInitManager", "js runtime load cached js file:" + jsFilePath);

          timeoutHandler.sendEmptyMessageDelayed(200, 10000);
          cachedJsLoaded = true;

          FileInputStream is = null;
          try {
            is = new FileInputStream(jsFilePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            // Decodes with the platform default charset, while readAssetText decodes as UTF-8.
            String jsContent = new String(buffer);
            jsContentCallback.onJsContentLoaded(jsContent);
            return;
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            if (is != null) {
              try {
                is.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
        // 把assets目录的js代码内容直接传给底层
        LogUtil.e("CGJsInitManager",
            "JSRuntime load local js file:" + "native-es5.js");
        String jsContent
            = readAssetText(context, "native-es5.js");
        jsContentCallback.onJsContentLoaded(jsContent);
      }
    });
  }

  /**
   * create webView
   */
  private synchronized WebView buildWebView(final Context context, final JSLoadCallBack callBack) {
    // Creation branch: the page loaded here reports through JSWebViewClient to the given callback.
    if (webView == null && !webViewCreated) {
      LogUtil.e("CGJsInitManager", "buildWebView first create!");

      webView = new WebView(context);
      webViewCreated = true;
      webView.setWebViewClient(new JSWebViewClient(this, callBack));
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      //access file
      webView.getSettings().setAllowFileAccess(true);
      //use cache js file
      String jsHtmlFilePath = mContext.getCacheDir() + File.separator + "native-es5.html";
      String cacheMd5 = StorageTools
          .getPreference(mContext, "es5_html_md5");
      if (isCacheFileValid(jsHtmlFilePath, cacheMd5)) {
        LogUtil.e("CGJsInitManager", "use cache Js File:" + jsHtmlFilePath);

        // Same 10-second downgrade timer as the QuickJS cached path.
        timeoutHandler.sendEmptyMessageDelayed(200, 10000);
        cachedJsLoaded = true;
        webView.loadUrl("file://" + jsHtmlFilePath);
      } else {
        LogUtil.e("CGJsInitManager", "cache Js File is null, use default js");

        //execute default js template
        String jsLoadType = "";
        // "loadData" inlines the HTML asset with a null base URL; any other value, or no
        // extendParams, loads the asset page by its file URL.
        if (extendParams != null) {
          jsLoadType = extendParams.get("jsLoadType");
        }
        if ("loadData".equals(jsLoadType)) {
          LogUtil.e("CGJsInitManager", "jsLoadType:loadData");

          String jsHtmlContent = readAssetText(mContext, "native-es5-inline.html");
          webView.loadDataWithBaseURL(null, jsHtmlContent, "text/html", "UTF-8", null);
        } else {
          LogUtil.e("CGJsInitManager", "jsLoadType:loadUrl");

          webView.loadUrl("file:///android_asset/native-es5.html");
        }
      }
      // setWebContentsDebuggingEnabled exists from API 19, hence the guard.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        WebView.setWebContentsDebuggingEnabled(false);
      }
    } else {
      // A WebView is built once per manager, or again after loadDefaultWebView drops it. Later
      // calls load nothing, return the existing instance and post onLoadSuccess. new Handler()
      // binds to the calling thread's Looper, so the caller must have one.
      Handler handler = new Handler();
      handler.post(new Runnable() {
        @Override
        public void run() {
          LogUtil.e("CGJsInitManager", "buildWebView has created webView!");

          callBack.onLoadSuccess();
        }
      });
    }
    return webView;
  }

  /**
   * Reports a "load" event with value "1" only when a cached hotfix file was used, then removes
   * every pending message, including the downgrade timeout. It does not change jsInitState;
   * notifyInitSuccess does that.
   */
  public void onInitSuccess() {
    LogUtil.e("CGJsInitManager", "onInitSuccess,bizId=" + initBizId);
    if (cachedJsLoaded) {
      String preloadHotfixJsVer = StorageTools
          .getPreference(mContext, "preload_hotfix_js_ver");
      trackHotfixEvent(initBizId, "load", "1", preloadHotfixJsVer, "");
    }

    timeoutHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Answers every queued request with failure, then returns to UNINIT so the next initGameCore
   * retries; only calls made from inside these callbacks see the FAIL state.
   */
  public void notifyInitFailed() {
    jsInitState = JS_INIT_STATE_INITED_FAIL;
    for (JsInitRequest jsInitRequest : pendingInitRequests) {
      if (jsInitRequest != null) {
        LogUtil.e("CGJsInitManager",
            "JSLoadCallBack.onLoadFail,bizId=" + jsInitRequest.mBizId + ",jsInitCallback="
                + jsInitRequest.jsInitCallback);

        if (jsInitRequest.jsInitCallback != null) {
          jsInitRequest.jsInitCallback.onJsInitFail();
        }
      }
    }
    jsInitState = JS_INIT_STATE_UNINIT;
  }

  /**
   * Queues the request without checking jsInitState, then forces the downgrade; on the WebView
   * path the result reaches the queue through loadDefaultWebView's callbacks.
   */
  public void hotFixDowngrade(String bizId, JsInitCallback jsInitCallback) {
    pendingInitRequests.add(new JsInitRequest(bizId, jsInitCallback));
    LogUtil.e("CGJsInitManager", "hotFixJSInitFailDowngrade, bizId:" + bizId);

    downgradeHotfixJs();
  }

  /**
   * Static, so it takes the bizId to find the analytics service; when none is registered the event
   * is dropped.
   */
  public static void trackHotfixEvent(String bizId, String event, String value,
      String hotfixJsVer, String msg) {
    Map<String, Object> eventMap = new HashMap<>(4);
    eventMap.put("event", event);
    eventMap.put("value", value);
    eventMap.put("hotFixJsVer", hotfixJsVer);
    eventMap.put("msg", msg);

    CGPaasUTProtocol cgPaasUTProtocol = ZennoRioService
        .getMultipInstanceService(bizId, CGPaasUTProtocol.class);
    if (cgPaasUTProtocol != null) {
      cgPaasUTProtocol.trackCustomEvent("0", "hotFixJs", "paas", eventMap);
    }
  }

  /**
   * Pairs a caller's biz id, used in logs, with the callback the notify methods call.
   */
  private static class JsInitRequest {

    public String mBizId;
    public JsInitCallback jsInitCallback;

    public JsInitRequest(String bizId, JsInitCallback jsInitCallback) {
      this.mBizId = bizId;
      this.jsInitCallback = jsInitCallback;
    }
  }
}
