/*
 * Provides an SDK entry point keyed by a business id. instanceWithBizId caches up to six service
 * objects, and each one holds six inner managers that forward calls to protocol implementations
 * found in ZennoRioService, mostly by that bizId. Initialization runs as a chain:
 * ACGCoreManager.init loads plugins, the plugin callback starts game core setup, and that stage's
 * success runs the JS core init. A successful JS result then runs innerInit, which sets
 * mHasInnerInit. A main-thread Handler arms a timeout before each stage and cancels it when the
 * stage reports back. Gated calls such as prepare first need every plugin ready and mHasInnerInit
 * set, and otherwise emit a warning that init is not finished.
 */
package com.alibaba.cloudgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.base.analytics.CGPaasAnalyticsAdapter;
import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.global.CGGlobalInfoAdapter;
import com.alibaba.cloudgame.base.manager.CGDevelopManager;
import com.alibaba.cloudgame.base.utils.CGLogAdapter;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.alicga.AppInfoUtils;
import com.alibaba.cloudgame.common.CGThreadContext;
import com.alibaba.cloudgame.alicga.NotchBounds;
import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.paassdk.PaasSdkConfig;
import com.alibaba.cloudgame.plugin.CGPluginManager;
import com.alibaba.cloudgame.plugin.CGReportExtraInfoAdapter;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.adapter.CGSystemInfoAdapter;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGGameCorePrepareObj;
import com.alibaba.cloudgame.service.model.CGHid;
import com.alibaba.cloudgame.service.model.CGInputProperties;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGNotifyActionResultParams;
import com.alibaba.cloudgame.service.model.gamepad.CGControlConfig;
import com.alibaba.cloudgame.service.plugin_protocol.CGGameCoreInitProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.CGImageLoaderProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.alibaba.cloudgame.service.protocol.CGApiConfigProtocol;
import com.alibaba.cloudgame.service.protocol.CGControlProtocol;
import com.alibaba.cloudgame.service.protocol.CGEmasInitProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGGamePadServerProtocol;
import com.alibaba.cloudgame.service.protocol.CGGlobalInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.cloudgame.service.protocol.CGISVProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeyboardMouseServerProtocol;
import com.alibaba.cloudgame.service.protocol.CGLogProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGSystemInfoProtocol;
import com.alibaba.cloudgame.service.protocol.crash.ICrashReporterProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSCoreProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSInitCallBack;
import com.alibaba.cloudgame.service.utils.CGGlobalUtils;
import com.alibaba.cloudgame.service.utils.ContextUtil;
import com.alibaba.cloudgame.service.utils.TrafficStatsUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云游戏paassdk相关api
 *
 */
public class ACGGamePaaSService {
    private static final String TAG = "ACGGamePaaSService";
    /**
     * Values for the bitrate-adaption argument that is passed through to the game core: 1 turns
     * adaption on and 0 turns it off.
     */
    public static final int OPEN_BITRATE_ADAPTION  = 1; // 开启码率自适应
    public static final int CLOSE_BITRATE_ADAPTION = 0; // 闭码率自适应
    /**
     * -1 leaves both adaption and bitrate at whatever default the game core applies.
     */
    public static final int DEFAULT_BITRATE_ADAPTION = -1; // 码率默认
    public static final int DEFAULT_BITRATE = -1; // 码率默认

    /**
     * Key the static convenience methods use, so apps that never pick a bizId share one cached
     * instance, and that instance counts toward the six-instance cap.
     */
    private static final String ACG_DEFAULT_BIZ_ID = "acg-default-instance";

    // paas sdk的版本号
    private static final String PAAS_SDK_VER    = "2.16.23112710";

    /**
     * Stored by init and refreshConfig after their emptiness checks, then pushed into global info
     * and into the analytics adapter.
     */
    private String mAppKey;

    private String mAppSecret;

    /**
     * Only set from an "apiToken" entry in init's extendParams or from refreshConfig, so it keeps
     * its earlier value when a later init omits the key.
     */
    private String mApiToken;
    
    /**
     * Created in the constructor and registered per bizId; every onWarning and onStateChange event
     * for this instance goes out through it.
     */
    private final CGPaaSListenerProtocol mListenerProtocol;
    
    /**
     * Gamepad slot used for key and generic-motion dispatch; while it stays at -1, onKeyEvent and
     * defaultGenericMotionEvent drop their events after logging.
     */
    private int mPlayerIndex = -1;
    
    /**
     * Null until the first init runs initProtocol; prepare, requestRegionList, buildInitParam and
     * reportInit dereference it without a null check, so they rely on init having run.
     */
    private CGPaasUTProtocol mPaasUTProtocol;
    
    /**
     * Becomes true at the end of a successful innerInit; it gates prepare, refreshConfig,
     * requestRegionList and requestGameState, and it makes a later init take the short JS-only
     * path.
     */
    private boolean mHasInnerInit = false;
    
    /**
     * Handler id for the whole init sequence, created lazily as a timestamp string and reused by
     * later warnings, except that a re-init after innerInit replaces it.
     */
    private String mInitHandlerId = "";
    
    /**
     * Volatile because plugin callbacks may arrive off the main thread; it stops initGameCore from
     * running twice when plugin success is reported more than once.
     */
    private volatile boolean mIsGameCoreInit = false;

    /**
     * Cap on cached instances; once it is reached, new bizIds get null from instanceWithBizId.
     */
    private static final int MAX_INSTANCE_COUNT = 6;
    /**
     * Process-wide cache from bizId to service; entries are added but never removed here, so an
     * instance lives for the whole process.
     */
    private static final Map<String, ACGGamePaaSService> SERVICE_INSTANCE_MAP = new HashMap<String, ACGGamePaaSService>(MAX_INSTANCE_COUNT);

    /**
     * The six managers are inner classes, so each one reads this instance's mBizId and state
     * directly instead of holding its own copy.
     */
    private final ACGCoreManager mACGCoreManager;
    private final ACGRegionManager mACGRegionManager;
    private final ACGControllerManager mACGControllerManager;
    private final ACGInteractManager mACGInteractManager;
    private final ACGUtilManager mACGUtilManager;
    private final ACGBandwithControlManager mACGBandwithControlManager;

    /**
     * The "what" codes of the timeout messages, which also appear as the code string in timeout
     * reports. Each code has its own delay: 60 s for plugin loading, 20 s for game core, 20 s for
     * the JS init call and 10 s for inner modules.
     */
    private int MSG_LOAD_PLUGIN_TIMEOUT = 100;
    private final long LOAD_PLUGIN_TIMEOUT_MILLS = 60000L;
    private int MSG_GAMECORE_INIT_TIMEOUT = 101;
    private final long GAMECORE_INIT_TIMEOUT_MILLS = 20000L;
    private int MSG_JS_INIT_TIMEOUT = 102;
    private final long JS_INIT_TIMEOUT_MILLS = 20000L;
    private int MSG_LOAD_INNER_MODULE_TIMEOUT = 103;
    private final long LOAD_INNER_MODULE_TIMEOUT_MILLS = 10000L;

    /**
     * Application-level context taken from init, never the Activity itself, so holding it does not
     * keep a screen alive.
     */
    private Context mContext;
    /**
     * Last object passed to prepare; prepareAction reads mixGameId and region from here.
     */
    private CGGamePrepareObj mCgGamePrepareObj;
    /**
     * extendParams from init, forwarded as "extendParams" in the JS init payload when non-empty.
     */
    private Map<String, String> mExtendParams;

    /**
     * Fixed at construction; used as the registry key for per-instance protocols and as the token
     * object on every timeout message.
     */
    private final String mBizId;
    
    /**
     * Bound to the main looper, so every timeout handling below runs on the UI thread, whatever
     * thread armed it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mSDKInitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message reaching here is a timeout that was not cancelled in time, so its what
            // code is turned into warnings and reports.
            sendSDKInitTimeoutMessage(msg.what);
        }
    };
    
    /**
     * Maps a timeout code to a message text and decides whether listeners hear about it. Only the
     * JS-init and inner-module timeouts raise an onWarning with code 103030. Every code, including
     * an unknown one with an empty message, is logged and sent as a monitor event tagged with this
     * bizId.
     */
    private void sendSDKInitTimeoutMessage(int what) {
        String code = String.valueOf(what);
        String message = "";
        boolean needSendEvent = false;
        if (what == MSG_LOAD_PLUGIN_TIMEOUT) {
            message = "插件初始化加载超时";
            needSendEvent = false;
        }
        else if (what == MSG_GAMECORE_INIT_TIMEOUT) {
            // A plugin or game core stall is reported only to logs and monitoring, because the
            // later stages that would warn listeners never start.
            message = "GameCore初始化加载超时";
            needSendEvent = false;
            // Lets the JS init manager react to the stalled game core stage; the init chain is not
            // restarted here.
            CGJsInit.CGJsInitManager.INSTANCE.onGameCoreInitTimeout();
        }
        else if (what == MSG_JS_INIT_TIMEOUT) {
            message = "JS初始化函数调用超时";
            needSendEvent = true;
        }
        else if (what == MSG_LOAD_INNER_MODULE_TIMEOUT) {
            message = "内部模块初始化加载超时";
            needSendEvent = true;
        }
        // The "10" and "103030" arguments match the ones used for other init failures in this
        // class, so listeners see every kind of init failure under one code.
        if (needSendEvent) {
            mListenerProtocol.onListener(mInitHandlerId, "onWarning", "10", "103030", message);
        }
        LogUtil.e(TAG, "sendSDKInitTimeoutMessage, code:" + code + ", message:" + message + ", needSendEvent:" + needSendEvent);
        CGGameEventUtil.reportMonitorEvent("0", "init", "initTimeout", code, null,
                code, message, null, mBizId);
    }

    /**
     * Receives the plugin loading result for both the first init load and later loadUnReadyPlugin
     * retries, and both outcomes first cancel the 60 s plugin timeout.
     */
    private final CGPluginManager.PluginCallBack mPluginCallBack = new CGPluginManager.PluginCallBack() {
        @Override
        public void onPluginFail(String errorCode) {
            mSDKInitHandler.removeMessages(MSG_LOAD_PLUGIN_TIMEOUT, mBizId);
            // A failed load leaves mIsGameCoreInit false, so a later successful retry can still
            // start the game core stage.
            CGGameEventUtil.updateGlobalNetworkAccessAction(mBizId);
        }

        @Override
        public void onPluginSuccess() {
            mSDKInitHandler.removeMessages(MSG_LOAD_PLUGIN_TIMEOUT, mBizId);
            LogUtil.e(TAG, "mPluginCallBack.onPluginSuccess,bizId=" + mBizId + ",mIsGameCoreInit=" + mIsGameCoreInit);
            // One success callback is not enough, because other plugins may still be pending. The
            // mIsGameCoreInit guard makes the block below run at most once per instance, even if
            // success is reported again after a retry.
            if (isAllPluginReady() && !mIsGameCoreInit) {
                // Set before the slow steps below, so a success callback that arrives while they
                // run sees the flag and skips the block.
                mIsGameCoreInit = true;
                CGEventUtil.reportNetworkConnectivity(mContext, mBizId);
                // Per-bizId init of the game core and EMAS protocols must happen before the JS
                // init manager is told the plugins are ready.
                initPluginMultiProtocol();
                CGJsInit.CGJsInitManager.INSTANCE.onPluginReady(mBizId);
                // Passing false selects the regular path of the JS init manager rather than
                // initGameCoreInner.
                initGameCore(false);
            }
        }
    };

    static {
        // Runs once when the class loads, before any instance exists, so these process-wide
        // adapters are found by every bizId, including the lookups in buildInitParam and
        // innerInit.
        ZennoRioService.registerService(CGGlobalInfoProtocol.class, new CGGlobalInfoAdapter());
        ZennoRioService.registerService(CGLogProtocol.class, new CGLogAdapter());
        ZennoRioService.registerService(CGSystemInfoProtocol.class, new CGSystemInfoAdapter());
    }

    /**
     * Private so that instances come only from instanceWithBizId and its cache.
     */
    private ACGGamePaaSService(String bizId) {
        mBizId = bizId;
        mACGCoreManager = new ACGCoreManager();
        mACGRegionManager = new ACGRegionManager();
        mACGControllerManager = new ACGControllerManager();
        mACGInteractManager = new ACGInteractManager();
        mACGUtilManager = new ACGUtilManager();
        mACGBandwithControlManager = new ACGBandwithControlManager();
        mListenerProtocol = new CGPaaSListenerManager(mBizId);
        // Registering the listener under this bizId lets plugin code look up the listener of the
        // matching instance.
        ZennoRioService.registerMultipInstanceService(mBizId, CGPaaSListenerProtocol.class, mListenerProtocol);
    }

    /**
     * Returns the cached service for bizId or creates one. An empty or null bizId throws
     * IllegalArgumentException. Once six distinct bizIds are cached, a new bizId gets null, so
     * callers must check the result.
     */
    public static ACGGamePaaSService instanceWithBizId(String bizId) {
        if (TextUtils.isEmpty(bizId)) {
            throw new IllegalArgumentException("bizId must not be empty");
        }
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            Log.e(TAG, "instanceWithBizId bizId : " + bizId);
        }
        ACGGamePaaSService instance = null;
        // A repeated bizId returns the same object, so listeners and init state carry over between
        // calls that use the same id.
        if (SERVICE_INSTANCE_MAP.containsKey(bizId)) {
            instance = SERVICE_INSTANCE_MAP.get(bizId);
        } else {
            if (SERVICE_INSTANCE_MAP.size() < MAX_INSTANCE_COUNT) {
                instance = new ACGGamePaaSService(bizId);
                SERVICE_INSTANCE_MAP.put(bizId, instance);
            } else {
                // No instance is created or evicted, so the caller receives null.
                Log.e(TAG, "instanceWithBizId exceeded the maximum number of supported instances! bizId= " + bizId);
            }
        }
        return instance;
    }

    /**
     * Each getter only logs when global logging is on and returns the manager created in the
     * constructor.
     */
    public ACGCoreManager getACGCoreManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGCoreManager mBizId : " + mBizId);
        }
        return this.mACGCoreManager;
    }

    public ACGRegionManager getACGRegionManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGRegionManager mBizId : " + mBizId);
        }
        return this.mACGRegionManager;
    }

    public ACGControllerManager getACGControllerManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGControllerManager mBizId : " + mBizId);
        }
        return this.mACGControllerManager;
    }

    public ACGInteractManager getACGInteractManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGInteractManager mBizId : " + mBizId);
        }
        return this.mACGInteractManager;
    }

    public ACGUtilManager getACGUtilManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGUtilManager mBizId : " + mBizId);
        }
        return this.mACGUtilManager;
    }
    
    /**
     * Returns CGPluginManager.getInstance() whatever the bizId, so every instance goes through the
     * same accessor rather than a manager of its own.
     */
    public CGPluginManager getACGPluginManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGPluginManager mBizId : " + mBizId);
        }
        return CGPluginManager.getInstance();
    }

    public ACGBandwithControlManager getACGBandwitchControlManager() {
        if (CGConfig.getInstance().isGlobalSwitchOpenLog()) {
            LogUtil.e(TAG, "getACGBandwitchControlManager mBizId : " + mBizId);
        }
        return this.mACGBandwithControlManager;
    }

    public boolean addEventListener(CGPaaSListener listener) {
        // Listeners are added to this instance's protocol only, so events from another bizId are
        // not delivered to them.
        return mListenerProtocol.addListener(listener);
    }
    
    public boolean removeEventListener(CGPaaSListener listener) {
        return mListenerProtocol.removeListener(listener);
    }
    
    /**
     * 添加事件监听器
     * 
     * @param listener 监听器
     * @return 返回是否添加成功
     */
    public static boolean addListener(CGPaaSListener listener) {
        // Each static helper below forwards to the instance for the default bizId. If six other
        // bizIds already fill the cache, instanceWithBizId returns null and the chained call
        // throws NullPointerException.
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).addEventListener(listener);
    }
    
    /**
     * 移除事件监听器
     * 
     * @param listener 监听器
     * @return 返回是否移除成功
     */
    public static boolean removeListener(CGPaaSListener listener) {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).removeEventListener(listener);
    }
    
    /**
     * 获取插件管理器
     * 
     * @return 插件管理器
     */
    public static CGPluginManager getCGPluginManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGPluginManager();
    }

    /**
     * 获取控制器管理器
     * 
     * @return 控制器管理器
     */
    public static ACGControllerManager getControllerManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGControllerManager();
    }

    /**
     * 获取核心管理器
     * 
     * @return 核心管理器
     */
    public static ACGCoreManager getCoreManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGCoreManager();
    }

    /**
     * 获取交互管理器
     * 
     * @return 交互管理器
     */
    public static ACGInteractManager getInteractManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGInteractManager();
    }

    /**
     * 获取区域管理器
     * 
     * @return 区域管理器
     */
    public static ACGRegionManager getRegionManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGRegionManager();
    }

    /**
     * 获取工具管理器
     * 
     * @return 工具管理器
     */
    public static ACGUtilManager getUtilManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGUtilManager();
    }

    /**
     * 获取码率管理器
     *
     * @return 码率管理器
     */
    public static ACGBandwithControlManager getACGBandwithControlManager() {
        return ACGGamePaaSService.instanceWithBizId(ACG_DEFAULT_BIZ_ID).getACGBandwitchControlManager();
    }

    /**
     * 设置开发调试参数，仅在debuggable应用中生效
     */
    public static void setDevelopParam(Context context, Map<String, Object> map) {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting, so release builds pass
        // through this method with no effect besides the log line.
        boolean isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtil.e(TAG, "setDevelopParam, isDebuggable:" + isDebuggable);
        if (isDebuggable) {
            // The develop module is set up before params are applied and init runs last, so init
            // sees the map passed here.
            CGDevelopManager.initDevelopModule();
            CGDevelopManager.setDevelopParam(map);
            CGDevelopManager.init(context);
        }
    }

    /**
     * Builds the payload for the JS core init call. The utdid comes from the system info map,
     * falling back to UTDevice when that entry is missing or empty. The payload also carries the
     * SDK version, app version, chain id, JS runtime type, optional extendParams, an env value and
     * any develop-mode additions.
     */
    private JSONObject buildInitParam() {
        CGSystemInfoProtocol cgSystemInfoProtocol = ZennoRioService.getService(CGSystemInfoProtocol.class);
        String utdid = "";
        // getSystemInfoMap is called twice, so the null check and the read may see different maps
        // if another thread replaces it in between.
        if (cgSystemInfoProtocol != null && cgSystemInfoProtocol.getSystemInfoMap() != null) {
            Object utdidValue = cgSystemInfoProtocol.getSystemInfoMap().get("utdid");
            utdid = utdidValue == null ? "" : String.valueOf(utdidValue);
        }
        Map paramsMap = new HashMap();
        paramsMap.put("appKey", mAppKey);
        // A stored value of "" counts as missing, so the device id helper is asked instead.
        paramsMap.put("utdid", TextUtils.isEmpty(utdid) ? UTDevice.getUtdid(mContext) : utdid);
        LogUtil.e(TAG, "buildInitParam utdid:" + paramsMap.get("utdid"));
        paramsMap.put("sdkVersion", getUtilManager().getVersion());
        paramsMap.put("appVersion", AppInfoUtils.getAppVersion(mContext));
        // Needs mPaasUTProtocol, which init creates in initProtocol before any path that reaches
        // this method.
        paramsMap.put("chainId", mPaasUTProtocol.getChainId("0"));
        paramsMap.put(CGJSRuntimeType.getJSRuntimeKey(), CGConfig.getInstance().getJSRuntimeType().getDesc());
        // An empty map is left out entirely instead of being sent as {}.
        if (mExtendParams != null && !mExtendParams.isEmpty()) {
            paramsMap.put("extendParams", mExtendParams);
        }
        // 1: 预发环境，2: 不设置env，其余: 线上环境
        int env = StorageTools.getPreferenceInt(mContext, "env_android", 0);
        // Example: a stored value of 1 sends "pre", 2 sends no "env" key, and the default 0 or any
        // other value sends "prod".
        if (env == 1) {
            paramsMap.put("env", "pre");
        } else if (env != 2) {
            paramsMap.put("env", "prod");
        }
        // Runs last, so develop-mode entries can overwrite any key set above.
        CGDevelopManager.addInitDevelopParam(paramsMap);
        return new JSONObject(paramsMap);
    }

    private void callJsInit() {
        // Start time for mJSInitDuration, which the callback computes and getInitExtendParams
        // reports.
        getACGCoreManager().mJSInitStartTime = System.currentTimeMillis();
        // When no JS core is registered for this bizId, nothing below runs and no JS timeout is
        // armed.
        CGJSCoreProtocol cgJSCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGJSCoreProtocol.class);
        LogUtil.e(TAG, "cgJSCoreProtocol =" + cgJSCoreProtocol);
        if (cgJSCoreProtocol != null) {
            LogUtil.e(TAG, "cgJSCoreProtocol init bizId=" + mBizId);
            // Any earlier JS timeout is removed before a new one is armed, so only one is pending
            // at a time; removal matches both the what code and this bizId as the message object.
            mSDKInitHandler.removeMessages(MSG_JS_INIT_TIMEOUT, mBizId);
            Message message = mSDKInitHandler.obtainMessage(MSG_JS_INIT_TIMEOUT, mBizId);
            mSDKInitHandler.sendMessageDelayed(message, JS_INIT_TIMEOUT_MILLS);
            // The callback cancels the 20 s timeout first. It only proceeds to innerInit when the
            // result JSON has isSDKInitSuccess true.
            cgJSCoreProtocol.init(mInitHandlerId, buildInitParam(), new CGJSInitCallBack() {
                @Override
                public void callBack(String handlerId, String result) {
                    mSDKInitHandler.removeMessages(MSG_JS_INIT_TIMEOUT, mBizId);
                    CGJsInit.CGJsInitManager.INSTANCE.onJsInitFinish();
                    // Example: a start time of 10000 ms and a callback at 10750 ms give
                    // mJSInitDuration = 750.
                    getACGCoreManager().mJSInitDuration = System.currentTimeMillis() - getACGCoreManager().mJSInitStartTime;
                    LogUtil.e(TAG, "cgJSCoreProtocol.init bizId:" + mBizId + " result=" + result);
                    // The JSON parser returns null for an empty result, and a missing key reads as
                    // false, so in both cases innerInit is skipped without a warning.
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null && jsonObject.getBooleanValue("isSDKInitSuccess")) {
                        innerInit(handlerId);
                    }
                }
            });
        }
    }

    /**
     * Gives the game core and EMAS plugins the bizId so they can register per-instance services.
     * Either protocol may be absent, in which case it is skipped.
     */
    private void initPluginMultiProtocol() {
        CGGameCoreInitProtocol cgGameCoreInitProtocol = ZennoRioService.getService(CGGameCoreInitProtocol.class);
        if (cgGameCoreInitProtocol != null) {
            cgGameCoreInitProtocol.init(mBizId);
        }
        CGEmasInitProtocol cgEmasInitProtocol = ZennoRioService.getService(CGEmasInitProtocol.class);
        if (cgEmasInitProtocol != null) {
            cgEmasInitProtocol.init(mBizId);
        }
    }

    /**
     * Final init stage, run only after a successful JS init. It applies API config, starts crash
     * collection, marks the instance ready, announces success and reports the init.
     */
    private void innerInit(String handlerId) {
        LogUtil.e(TAG, "innerInit() called isAllPluginReady()  :::" + isAllPluginReady() + 
                "     mHasInnerInit  :::  " + mHasInnerInit + " bizId=" + mBizId);

        // Makes the method idempotent: a second successful JS callback cannot re-send success or
        // re-register crash collection.
        if (mHasInnerInit) {
            return;
        }
        // Arms the 10 s inner-module timeout around the synchronous steps below; if one of them
        // throws, the message stays queued and fires the warning.
        mSDKInitHandler.removeMessages(MSG_LOAD_INNER_MODULE_TIMEOUT, mBizId);
        Message message = mSDKInitHandler.obtainMessage(MSG_LOAD_INNER_MODULE_TIMEOUT, mBizId);
        mSDKInitHandler.sendMessageDelayed(message, LOAD_INNER_MODULE_TIMEOUT_MILLS);
        CGApiConfigProtocol cgApiConfigProtocol = ZennoRioService.getService(CGApiConfigProtocol.class);
        // getService here has no null check, so the API config protocol must be registered before
        // this stage runs.
        cgApiConfigProtocol.setConfigData(ContextUtil.getContext());
        registerCrashCollection(handlerId);
        // Set before sendInitSuccess, so a listener that calls prepare while handling the success
        // event already passes the mHasInnerInit gate.
        this.mHasInnerInit = true;
        // Marks the JS core ready in the global info set up by the static block, for code that
        // reads global info.
        ZennoRioService.getService(CGGlobalInfoProtocol.class).setJsCoreInitFinish(true);
        sendInitSuccess(handlerId);
        reportInit();
        //停止计时内部模块初始化加载
        mSDKInitHandler.removeMessages(MSG_LOAD_INNER_MODULE_TIMEOUT, mBizId);
    }


    /**
     * 崩溃收集初始化
     * @param saasHandlerId 初始化请求的handlerId
     */
    private void registerCrashCollection(String saasHandlerId) {
        // An empty handler id skips crash reporting entirely; the reporter is initialized with the
        // handler id and the SDK version.
        if (TextUtils.isEmpty(saasHandlerId)) {
            LogUtil.e(TAG, "registerCrashCollection bizId is empty!");
            return;
        }
        ICrashReporterProtocol reporterProtocol = ZennoRioService.getService(ICrashReporterProtocol.class);
        if (reporterProtocol != null) {
            LogUtil.e(TAG, "ICrashReporterProtocol  initialize");
            reporterProtocol.initialize(mContext, saasHandlerId, getUtilManager().getVersion());
        }
    }

    /**
     * 向前端发送初始化成功的通知
     * @param jsHandlerId 前端初始化的handlerId
     */
    private void sendInitSuccess(String jsHandlerId){
        LogUtil.e(TAG, "sendInitSuccess bizId=" + mBizId);
        // Uses mInitHandlerId as the listener handler id, while the monitor event below is tagged
        // with jsHandlerId.
        mListenerProtocol.onListener(mInitHandlerId, "onStateChange", "10", "103010", "sdk初始化成功" );
        Map<String, Object> extendParamsMap = new HashMap<>();
        extendParamsMap.put("level", "onStateChange");
        extendParamsMap.put("buildInfo", "0cdf465_20231205101048_release/2.16.1_2.16.23112710_2.16.23112410");
        // actionStatus 1 marks a successful init, and the timing fields come from ACGCoreManager's
        // timestamps.
        extendParamsMap.putAll(getACGCoreManager().getInitExtendParams(1));
        CGGameEventUtil.reportMonitorEvent("0", "event", "broadCast", "10", null,
                "103010", "sdk初始化成功", extendParamsMap,jsHandlerId);
    }

    /**
     * Sends a custom analytics event recording that this appKey completed init.
     */
    private void reportInit() {
        Map<String, Object> map = new HashMap();
        map.put("event", "initPaaS");
        map.put("appKey", mAppKey);
        mPaasUTProtocol.trackCustomEvent("0", "init", "paas", map);
    }

    /**
     * Copies the app's prepare object field by field into the game core's prepare object and hands
     * it to this bizId's game core. deviceType must be non-null, because equals is called on it;
     * "tv" and "mobile" also set the "from" system info param, and other values leave it
     * unchanged.
     */
    private void prepareAction(String handlerId, CGGamePrepareObj cgGamePrepareObj, boolean isCheckBind) {
        if (cgGamePrepareObj.deviceType.equals("tv")) {
            ZennoRioService.getService(CGSystemInfoProtocol.class).addParam("from", "AndroidTv");
        } else if (cgGamePrepareObj.deviceType.equals("mobile")) {
            ZennoRioService.getService(CGSystemInfoProtocol.class).addParam("from", "android");
        }
        CGGameCorePrepareObj cgGameCorePrepareObj = new CGGameCorePrepareObj();
        // mixGameId and region come from the mCgGamePrepareObj field, which prepare set to this
        // same object just before calling.
        cgGameCorePrepareObj.mixGameId = this.mCgGamePrepareObj.mixGameId;
        cgGameCorePrepareObj.region = this.mCgGamePrepareObj.region;
        cgGameCorePrepareObj.userId = cgGamePrepareObj.userId;
        cgGameCorePrepareObj.token = cgGamePrepareObj.token;
        cgGameCorePrepareObj.userLevel = cgGamePrepareObj.userLevel;
        cgGameCorePrepareObj.autoReconnect = cgGamePrepareObj.autoReconnect;
        cgGameCorePrepareObj.gameCmdParam = cgGamePrepareObj.gameCmdParam;
        cgGameCorePrepareObj.linkPlay = cgGamePrepareObj.linkPlay;
        cgGameCorePrepareObj.gameSession = cgGamePrepareObj.gameSession;
        cgGameCorePrepareObj.force264 = cgGamePrepareObj.force264;
        cgGameCorePrepareObj.forceStart = cgGamePrepareObj.forceStart;
        cgGameCorePrepareObj.deviceType = cgGamePrepareObj.deviceType;
        cgGameCorePrepareObj.disableAutoAdapterView = cgGamePrepareObj.disableAutoAdapterView;
        cgGameCorePrepareObj.requireControllerData = cgGamePrepareObj.requireControllerData;
        // The copy of extraParams no longer holds "chainId", because prepare removed it, and the
        // "bindAppSuccess" entry is written after the copy so it overrides any caller value.
        cgGameCorePrepareObj.extraParams.putAll(cgGamePrepareObj.extraParams);
        cgGameCorePrepareObj.extraParams.put("bindAppSuccess", isCheckBind);
        cgGameCorePrepareObj.bitrateSelfAdaption = cgGamePrepareObj.bitrateSelfAdaption;
        cgGameCorePrepareObj.bitrate = cgGamePrepareObj.bitrate;
        cgGameCorePrepareObj.resolution = cgGamePrepareObj.resolution;
        cgGameCorePrepareObj.fps = cgGamePrepareObj.fps;
        cgGameCorePrepareObj.vipLevel = cgGamePrepareObj.vipLevel;

        cgGameCorePrepareObj.controllerIds = cgGamePrepareObj.controllerIds;
        cgGameCorePrepareObj.manualReconnect = cgGamePrepareObj.manualReconnect;
        cgGameCorePrepareObj.connectType = cgGamePrepareObj.connectType;

        // If the game core plugin has not registered for this bizId, the request is only logged
        // and no event reaches listeners.
        CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
        if (cgGameCoreProtocol != null) {
            cgGameCoreProtocol.prepare(handlerId, cgGameCorePrepareObj);
        } else {
            LogUtil.e(TAG, "cgGameCoreProtocol  prepare null ,check gamecoreplugin install success");
        }
    }
    
    private void initProtocol() {
        // Runs once per instance; a later init finds mPaasUTProtocol set and skips re-creating the
        // system info, analytics and report adapters.
        if (mPaasUTProtocol == null) {
            CGSystemInfoProtocol cgSystemInfoProtocol = ZennoRioService.getService(CGSystemInfoProtocol.class);
            SystemInfoBuilder systemInfo = new SystemInfoBuilder(mContext);
            // System info is added to the shared system info protocol, which the static block
            // registered process-wide.
            cgSystemInfoProtocol.addParams(systemInfo.systeminfoMap);
            // The analytics adapter is tied to this bizId and to the SDK version constant, and its
            // appKey is refreshed again only by refreshConfig.
            mPaasUTProtocol = new CGPaasAnalyticsAdapter(mBizId, PAAS_SDK_VER);
            mPaasUTProtocol.refreshAppKey(mAppKey);
            ZennoRioService.registerMultipInstanceService(mBizId, CGPaasUTProtocol.class, mPaasUTProtocol);
            CGReportExtraInfoAdapter reportExtraInfoAdapter = new CGReportExtraInfoAdapter(mBizId);
            // The extra-info adapter registered here receives the per-bizId entries written
            // through CGGameEventUtil.putCGReportExtraInfo in prepare and stop.
            ZennoRioService.registerMultipInstanceService(mBizId, CGReportExtraInfoProtocol.class, reportExtraInfoAdapter);
            // The control module is optional, so it is looked up only after the required protocols
            // are in place.
            initControlAar();
        }

    }
    
    private void initControlAar() {
        try {
            // Loaded by reflection so the control module stays optional; its constructor takes the
            // bizId.
            Object controlProtocol = Class.forName("com.alibaba.cloudgame.extend.control." + "CGControlAdapter").getConstructor(String.class).newInstance(mBizId);
            ZennoRioService.registerMultipInstanceService(mBizId, CGControlProtocol.class, controlProtocol);
            Log.e(TAG, "CGControlProtocol implementation, protocol adapter=" + controlProtocol);
        } catch (Exception e) {
            Log.e(TAG, "CGControlProtocol not found");
        }
    }

    /**
     * True only when the plugin accessor is non-null and reports every plugin ready.
     */
    protected boolean isAllPluginReady() {
        return validPluginManager() && getCGPluginManager().isAllPluginReady();
    }
    
    private boolean validPluginManager() {
        if (getCGPluginManager() == null ) {
            LogUtil.e(TAG, "未调用paassdk初始化方法 bizId=" + mBizId);
            return false;
        }

        return true;
    }

    /**
     * Used by gated API calls that find plugins not ready: it starts a retry with load type
     * "type_start" and a true txSdkReady flag.
     */
    private void sendPluginLoadingEventAndLoad() {
        LogUtil.e(TAG, "远程插件未初始化成功，开始加载");
        loadUnReadyPlugin("type_start", true);
    }

    /**
     * Tells the listener for handlerId that init is unfinished (code 103020) and sends a monitor
     * event tagged with bizId.
     */
    private void sendInitNotFinish(String handlerId, String bizId) {
        String errorMsg = "sdk初始化未完成";
        mListenerProtocol.onListener(handlerId, "onWarning", "10", "103020", errorMsg);
        Map<String, Object> extendParamsMap = new HashMap<String, Object>();
        extendParamsMap.put("level","onWarning");
        extendParamsMap.put("buildInfo", "0cdf465_20231205101048_release/2.16.1_2.16.23112710_2.16.23112410");
        CGGameEventUtil.reportMonitorEvent("0", "event", "broadCast", "10",
                null, "103020", errorMsg, extendParamsMap,bizId);
    }

    private void loadUnReadyPlugin(String loadType, boolean txSdkReady) {
        // Does nothing when every plugin is already ready, so repeated gated calls do not reload
        // plugins.
        if (validPluginManager() && !isAllPluginReady()) {
            // Lets a retry before any init still carry a handler id.
            if (TextUtils.isEmpty(mInitHandlerId)) {
                mInitHandlerId = AppInfoUtils.getTimeStampFormatTimeString();
            }
            // Results come back through mPluginCallBack, so a successful retry can still start the
            // game core stage if it never ran.
            getCGPluginManager().loadUnReadyPlugin(mBizId, mPluginCallBack, mInitHandlerId, loadType, txSdkReady);
        }
    }
    
    /**
     * Starts the game core stage through the JS init manager, arming a 20 s timeout that the
     * success and failure callbacks both cancel. isInner picks initGameCoreInner over
     * initGameCore; this file only passes false.
     */
    private void initGameCore(boolean isInner) {
        getACGCoreManager().mGameCoreInitStartTime = System.currentTimeMillis();
        LogUtil.e(TAG, "CGJsInitManager.initGameCore begin!!!  bizId=" + mBizId);
        // Removing before arming keeps a single pending game core timeout even if the stage starts
        // again.
        mSDKInitHandler.removeMessages(MSG_GAMECORE_INIT_TIMEOUT, mBizId);
        Message message = mSDKInitHandler.obtainMessage(MSG_GAMECORE_INIT_TIMEOUT, mBizId);
        mSDKInitHandler.sendMessageDelayed(message, GAMECORE_INIT_TIMEOUT_MILLS);
        CGJsInit.JsInitCallback jsInitCallback = new CGJsInit.JsInitCallback() {
            @Override
            public void onJsInitSuccess() {
                mSDKInitHandler.removeMessages(MSG_GAMECORE_INIT_TIMEOUT, mBizId);
                // mGameCoreInitDuration runs from the start of this method to the success callback
                // and is reported later in getInitExtendParams.
                getACGCoreManager().mGameCoreInitDuration = System.currentTimeMillis() - getACGCoreManager().mGameCoreInitStartTime;
                LogUtil.e(TAG, "JsInitCallback.onJsInitSuccess,bizId=" + mBizId);
                // The JS core init call only starts after the game core stage succeeds, which
                // keeps the init stages in order.
                callJsInit();
            }

            @Override
            public void onJsInitFail() {
                mSDKInitHandler.removeMessages(MSG_GAMECORE_INIT_TIMEOUT, mBizId);
                // On failure the chain stops: callJsInit and innerInit never run, so mHasInnerInit
                // stays false and gated calls keep warning.
                mListenerProtocol.onListener(mInitHandlerId, "onWarning", "10", "103030", "sdk初始化失败,js初始化异常");
                LogUtil.e(TAG, "JsInitCallback.onJsInitFail,bizId=" + mBizId);
            }
        };
        if (isInner) {
            CGJsInit.CGJsInitManager.INSTANCE.initGameCoreInner(mBizId, jsInitCallback);
        } else {
            CGJsInit.CGJsInitManager.INSTANCE.initGameCore(mBizId, jsInitCallback);
        }
    }


    
    /**
     * Region queries; requestRegionList is gated on plugins and inner init like prepare.
     */
    public class ACGRegionManager {

         /**
          *  获取当前所在用户地区
          * @return 当前地区编码
          */
        public String getCurrentRegion() {
            // Returns "" when the game info protocol is not registered for this bizId.
            String region = "";
            CGGameInfoProtocol cgGameInfoProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameInfoProtocol.class);
            if (cgGameInfoProtocol != null) {
                region = cgGameInfoProtocol.getRegionCode();
            }
            return region;
        }

        /**
         * 请求可连接的区域列表
         * @param bizData 透传数据
         * @return 请求id
         */
        public String requestRegionList(String bizData) {
            // Uses the cached list rather than forcing a fresh request.
            return requestRegionList(bizData, false);
        }

        /**
         * 请求可连接的区域列表
         * @param bizData 透传数据
         * @param isForceRequest 是否强制获取最新列表
         * @return 请求id
         */
        public String requestRegionList(String bizData, boolean isForceRequest) {
            // The handler id is returned even on gate failure, so callers can match the warning
            // that was sent under it.
            String jsHandlerId = AppInfoUtils.getTimeStampFormatTimeString();
            // Not-ready plugins trigger a reload and a warning; this call itself is not queued for
            // retry.
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(jsHandlerId, mBizId);
                return jsHandlerId;
            }
            if (!mHasInnerInit) {
                sendInitNotFinish(jsHandlerId, mBizId);
                return jsHandlerId;
            }
            // Chain id "20" tags what follows as region-list traffic in analytics.
            mPaasUTProtocol.putChainId("20");
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.requestRegionList(jsHandlerId, bizData, isForceRequest);
            }
            return jsHandlerId;
        }
    }

    /**
     * Owns the init, prepare, start and stop lifecycle and the timing fields it records. The
     * fields are public so the outer class and its callbacks can write start times and durations
     * that getInitExtendParams reports.
     */
    public class ACGCoreManager {
        /**
         * All values are wall-clock milliseconds from System.currentTimeMillis.
         */
        public long mInitStartTime = 0L;
        public long mGameCoreInitStartTime = 0L;
        public long mGameCoreInitDuration = 0L;
        public long mJSInitStartTime = 0L;
        public long mJSInitDuration = 0L;

         /**
          *  初始化
          * @param context                 上下文
          * @param appKey                  apk key
          * @param appSecret               秘钥
          * @return  返回请求id
          */
        public String init(Context context, String appKey, String appSecret) {
            // Passes null extendParams, so no apiToken, threadFake or extendParams reach the init
            // payload.
            return init(context,appKey,appSecret,null);

        }
    
        /**
         * Validates input, stores credentials, sets up the instance's protocols and then either
         * re-runs JS init (when already initialized) or starts plugin loading. The returned
         * handler id tags the init events sent to listeners. A null context throws, while an empty
         * appKey or appSecret only sends a 103030 warning and returns.
         */
        public String init(Context context, String appKey, String appSecret, Map<String, String> extendParams) {
            mInitStartTime = System.currentTimeMillis();
            // mInitStartTime is recorded before this check, so even a rejected call resets the
            // init timing.
            if (context == null) {
                throw new RuntimeException("init error, context is null");
            }
            // Only application-level contexts are kept, so a later init from another Activity does
            // not leave the old one referenced.
            if (context instanceof Activity) {
                mContext = ((Activity) context).getApplication();
            } else {
                mContext = context.getApplicationContext();
            }
            ContextUtil.setContext(mContext);
            // A first failed init keeps its id, so a retry that passes validation reports under
            // the same handler id.
            if (TextUtils.isEmpty(mInitHandlerId)) {
                mInitHandlerId = AppInfoUtils.getTimeStampFormatTimeString();
            }
            if (TextUtils.isEmpty(appKey)) {
                mListenerProtocol.onListener(mInitHandlerId, "onWarning", "10", "103030", "sdk初始化失败,appKey不能为空");
                LogUtil.e(TAG, "init begin error! appKey is null, please check appKey value,bizId= " + mBizId);
                return mInitHandlerId;
            }
            if (TextUtils.isEmpty(appSecret)) {
                mListenerProtocol.onListener(mInitHandlerId, "onWarning", "10", "103030", "sdk初始化失败,appSecret不能为空");
                LogUtil.e(TAG, "init begin error! appSecret is null, please check appSecret value,bizId= " + mBizId);
                return mInitHandlerId;
            }
            // Logs the old and new appKey before the assignment, so a change of key shows in the
            // log.
            LogUtil.e(TAG, "init begin! bizId=" + mBizId + ",appKey=" + appKey + ",mAppKey=" + mAppKey + ",mInitHandlerId=" + mInitHandlerId);
            mAppKey = appKey;
            mAppSecret = appSecret;
            // Without an "apiToken" key the previous token stays, and it is still sent to global
            // info below.
            if (extendParams != null && extendParams.containsKey("apiToken")) {
                mApiToken = extendParams.get("apiToken");
            }
            mExtendParams = extendParams;
            // Global info must hold the new credentials before protocols and plugins created below
            // read them.
            CGGlobalUtils.updateGlobalInfo(mBizId, mAppKey, mAppSecret, mApiToken);
            initProtocol();
            // Thread setup happens before the JS init manager and plugins start work.
            initThreadPref(mContext, extendParams);
            // The JS init manager gets the analytics adapter that initProtocol has just created or
            // reused.
            CGJsInit.CGJsInitManager.INSTANCE.init(mContext, mBizId, mPaasUTProtocol);
            CGJsInit.CGJsInitManager.INSTANCE.setSdkVersion(mBizId, getACGUtilManager().getVersion());
            CGJsInit.CGJsInitManager.INSTANCE.setExtendParams(mBizId, extendParams);
            // After a full init, a later init skips plugin loading and calls the JS core again
            // with a new handler id.
            if (mHasInnerInit) {
                LogUtil.e(TAG, "init begin and mHasInnerInit! bizId=" + mBizId + ",mAppKey=" + mAppKey);
                mInitHandlerId = AppInfoUtils.getTimeStampFormatTimeString();
                CGJSCoreProtocol cgJSCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGJSCoreProtocol.class);
                if (cgJSCoreProtocol != null) {
                    // The callback skips the isSDKInitSuccess check and the mHasInnerInit guard,
                    // so config, crash collection and the success event are re-sent on every
                    // re-init.
                    cgJSCoreProtocol.init(mInitHandlerId, buildInitParam(), new CGJSInitCallBack() {
                        @Override
                        public void callBack(String handlerId, String result) {
                            LogUtil.e(TAG, "cgJSCoreProtocol.init:" + result);
                            CGJsInit.CGJsInitManager.INSTANCE.onJsInitFinish();
                            ZennoRioService.getService(CGApiConfigProtocol.class).setConfigData(ContextUtil.getContext());
                            registerCrashCollection(handlerId);
                            sendInitSuccess(handlerId);
                            reportInit();
                        }
                    });
                }
            } else {
                String processName = AppInfoUtils.getCurrentProcessName(mContext);
                LogUtil.e(TAG, "begin init and LoadPlugin,process=" + processName + ",bizId=" + mBizId + ",appKey=" + appKey);
                // The plugin manager is initialized with the application context before loadPlugin
                // is called.
                CGPluginManager cgPluginManager = CGPluginManager.getInstance();
                cgPluginManager.init(mContext);

                // Arms the 60 s plugin timeout, which mPluginCallBack cancels on success or
                // failure.
                mSDKInitHandler.removeMessages(MSG_LOAD_PLUGIN_TIMEOUT, mBizId);
                Message message = mSDKInitHandler.obtainMessage(MSG_LOAD_PLUGIN_TIMEOUT, mBizId);
                mSDKInitHandler.sendMessageDelayed(message, LOAD_PLUGIN_TIMEOUT_MILLS);
                cgPluginManager.loadPlugin(mBizId, mPluginCallBack, mInitHandlerId);
            }
            // In the re-init branch this is the fresh id set above, not the one from the first
            // init.
            return mInitHandlerId;
        }

        /**
         *  云游戏准备操作
         * @param cgGamePrepareObj    准备参数对象
         * @return 请求id
         */
        public String prepare(CGGamePrepareObj cgGamePrepareObj) {
            // A "saasHandlerId" in extraParams replaces the generated id and must be a String,
            // because of the cast.
            String jsHandlerId = AppInfoUtils.getTimeStampFormatTimeString();
            if (cgGamePrepareObj != null && cgGamePrepareObj.extraParams.containsKey("saasHandlerId")) {
                jsHandlerId = (String) cgGamePrepareObj.extraParams.get("saasHandlerId");
            }
            // The gates come before the null check, so a null argument on an uninitialized SDK
            // still gets the init warning.
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(jsHandlerId, mBizId);
                return jsHandlerId;
            }
            if (!mHasInnerInit) {
                sendInitNotFinish(jsHandlerId, mBizId);
                return jsHandlerId;
            }
            // The field is assigned even when null, clearing the previous prepare object.
            mCgGamePrepareObj = cgGamePrepareObj;
            // A null object sends broadcast code 2201021 and stops, without reaching the game
            // core.
            if (mCgGamePrepareObj == null) {
                CGGameEventUtil.sendACGGameEventBroadcast(mBizId, "2201021",
                        "prepare时参数不能未空", null);
                return jsHandlerId;
            }
            // "chainId" is removed so it is not copied into the game core's extraParams; its value
            // must be a String.
            if (cgGamePrepareObj.extraParams.containsKey("chainId")) {
                String chainId = (String)cgGamePrepareObj.extraParams.remove("chainId");
                mPaasUTProtocol.putChainId("10", chainId);
            } else {
                mPaasUTProtocol.putChainId("10");
            }
            // Tags report extra info with game stage 1 and the user id before the game core sees
            // the request.
            CGGameEventUtil.putCGReportExtraInfo("10", "game_stage", 1, mBizId);
            mPaasUTProtocol.setGameId(mCgGamePrepareObj.mixGameId);
            CGGameEventUtil.putCGReportExtraInfo("10", "userId", cgGamePrepareObj.userId, mBizId);
            // The third argument sets bindAppSuccess to true in the forwarded extraParams.
            prepareAction(jsHandlerId, cgGamePrepareObj, true);
            return jsHandlerId;
        }

         /**
          *  获取透传给服务端的业务数据
          * @return 透传数据
          */
        public String getBizDataForServer() {
            // Returns "" rather than null when the game core is not registered for this bizId.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol == null) {
                return "";
             }
            return cgGameCoreProtocol.getBizDataForServer();
        }

        public String getBizId() {
            return mBizId;
        }

        /**
         *  刷新配置
         * @param control 配置信息
         * @return 接口请求ID
         */
        public String refreshConfig(Map<String, Object> control) {
            // Updates credentials when the map carries a usable key and secret, then forwards the
            // rest of the map to the game core. Gated like prepare.
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(handlerId, mBizId);
                return handlerId;
            }
            if (!mHasInnerInit) {
                sendInitNotFinish(handlerId, mBizId);
                return handlerId;
            }
            Object appKey = control.get("appKey");
            Object appSecret = control.get("appSecret");
            Object apiToken = control.get("apiToken");
            // Both appKey and appSecret must be non-null and non-empty as strings. Example:
            // {"appKey":"k","appSecret":""} leaves the credentials untouched, though "appKey" is
            // still forwarded below.
            if (appKey != null && !TextUtils.isEmpty(String.valueOf(appKey)) && appSecret != null
                && !TextUtils.isEmpty(String.valueOf(appSecret))) {
                LogUtil.e(TAG, "refreshConfig,oldAppKey=" + mAppKey + ",newAppKey=" + appKey);
                mAppKey = (String) appKey;
                mAppSecret = (String) appSecret;
                // apiToken is taken as it is, so an update without one sets mApiToken to null.
                mApiToken = (String) apiToken;
                CGGlobalUtils.updateGlobalInfo(mBizId, mAppKey, mAppSecret, mApiToken);
                // Keeps analytics events on the new appKey; initProtocol does not refresh it
                // again.
                mPaasUTProtocol.refreshAppKey(mAppKey);
            }
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // 秘钥与token不向下传递
                Map<String, Object> map = new HashMap<String, Object>();
                // Copies every entry except appSecret and apiToken, and entries with a null key
                // are dropped.
                for (Map.Entry<String, Object> entry : control.entrySet()) {
                    if (entry.getKey() != null) {
                        if (!"appSecret".equals(entry.getKey()) && !"apiToken".equals(entry.getKey())) {
                            map.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                cgGameCoreProtocol.refreshConfig(map, handlerId);
            }
            return handlerId;
        }

        /**
         * 停止云游戏
         * @param releaseGame     是否释放游戏
         * @return  请求id
         */
        public String stop(boolean releaseGame) {
            // Destroys the plugin manager before stopping the game core, and asks the game core to
            // release the game when releaseGame is true.
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
            // The plugin manager comes from the same getInstance accessor for every bizId, so
            // destroying it here affects plugin state seen by other instances too.
            if (validPluginManager()) {
                getCGPluginManager().destroy();
            }
            getACGControllerManager().setDefaultGamepadIndex(-1);
            // If the game core is missing, the returned handler id gets no response.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.stop(handlerId, releaseGame);
            }
            return handlerId;

        }

         /**
          *  停止云游戏
          * @param gameSession 当前的游戏会话
          * @param userId      用户唯一标识
          * @param type        停止云游戏类型
          * @return            请求ID
          */
        public String stop(String gameSession, String userId, String type) {
            // Stops a given session for a user with a type string; unlike stop(boolean), this
            // leaves the plugin manager alone.
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // The user id goes into report extra info only when a game core exists to receive
                // the stop.
                CGGameEventUtil.putCGReportExtraInfo("10", "userId", userId, mBizId);
                cgGameCoreProtocol.stop(handlerId, gameSession, userId, type);
            }
            return handlerId;
        }

        /**
         * 停止云游戏
         * @return         请求ID
         */
        public String stop() {
            return stop(false);
        }

         /**
          * @param context     上下文
          * @param currentView 游戏画面容器
          * @return            请求ID
          */
        public String start(Context context, FrameLayout currentView) {
            // Hands the view container to the game core; the handler id comes back even when no
            // game core is registered.
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.start(context, handlerId, currentView);
            }
            return handlerId;
        }

        /**
         * 获取初始化耗时，单位ms
         */
        private Map<String,Object> getInitExtendParams(int actionStatus) {
            // Builds the timing fields for the init success event. Example: mInitStartTime = 1000
            // and now = 4500 give initDuration "3500"; a stage that never finished reports its
            // duration as "0".
            long apiDuration = System.currentTimeMillis() - mInitStartTime;
            Map map = new HashMap();
            map.put("actionType", 1);
            map.put("actionName", "init");
            map.put("actionStatus", actionStatus);
            // actionDuration is measured from the plugin manager's own init time rather than from
            // mInitStartTime.
            map.put("actionDuration", String.valueOf(System.currentTimeMillis() - CGPluginManager.getInstance().getInitPluginTime()));
            map.put("mPluginInstallDuration", CGPluginManager.getInstance().getPluginInstallDuration());
            map.put("initDuration", String.valueOf(apiDuration));
            map.put("gameCoreInitDuration", String.valueOf(mGameCoreInitDuration));
            map.put("jsInitDuration", String.valueOf(mJSInitDuration));
            return map;
        }

        @Deprecated
        public void loadPlugin() {
            // Returns at once when plugins are ready; otherwise it retries with load type
            // "type_user" and a false txSdkReady flag.
            if (isAllPluginReady()) {
                return;
            }
            loadUnReadyPlugin("type_user", false);
        }

         /**
          * 初始化页面信息,目前主要是刘海屏信息适配
          * @param activity 当前activity对象
          */
        public void initDisplayInfo(Activity activity) {
            // Notch bounds are added to process-wide system info, so the last Activity passed here
            // wins for every bizId.
            CGSystemInfoProtocol systemInfoProtocol = ZennoRioService.getService(CGSystemInfoProtocol.class);
            if (systemInfoProtocol != null) {
                systemInfoProtocol.addParam("notchBounds", NotchBounds.getNotchBounds(activity));
            } else {
                LogUtil.e(TAG, "initDisplayInfo cgSystemInfoProtocol is null");
            }
        }
    
        public void pause() {
            // pause and resume forward to the game core and do nothing when it is not registered.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.pause();
            }
                
        }
        
        public void resume() {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.resume();
            }
                
        }

            /**
             * Starts the shared thread context unless extendParams has threadFake set to "1" or
             * the build flag disables multithreading. Example: threadFake "0" or no entry keeps
             * the switch on, so the thread context is initialized only if ENABLE_MULTI_THREAD is
             * true.
             */
            private void initThreadPref(Context context,Map<String, String> extendParams) {
                // threadFake=1 时关闭多线程
                boolean openThreadSwitch = true;
                if (extendParams != null) {
                    String threadFake = extendParams.get("threadFake");
                    if (!TextUtils.isEmpty(threadFake) && "1".equals(threadFake)) {
                        openThreadSwitch = false;
                    }
                }
                // Both conditions must hold; the log line below prints the combined result.
                if (openThreadSwitch && PaasSdkConfig.ENABLE_MULTI_THREAD) {
                    CGThreadContext.getInstance().init(context);
                }
                Log.e(TAG, "initThreadPref CGThreadContext " + (openThreadSwitch && PaasSdkConfig.ENABLE_MULTI_THREAD));
            }
    }
    
    /**
     * Runtime interaction with a running game: reconnects, data and text sending, lifecycle
     * callbacks, keyboard, media and traffic settings. Almost every method looks up this bizId's
     * game core and quietly does nothing when it is absent.
     */
    public class ACGInteractManager {

         /**
          * 强制重连
          */
        public void forceReconnectServer() {
            // Passes true for a forced reconnect, while retryConnectServer passes false for a
            // manual one.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.retryConnectServer(true);
            }

        }

        /**
         * 手动重连
         */
        public void retryConnectServer() {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.retryConnectServer(false);
            }
        }


         /**
          *  屏幕信息获取
          * @return
          */
        public String getDisplaySize() {
            // Returns "" when no game core is registered.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            String displaySize = "";
            if (cgGameCoreProtocol != null) {
                displaySize = cgGameCoreProtocol.getDisplaySize();
            }
        
            return displaySize;
        }

         /**
          * 当前进行游戏交互的session
          * @return
          */
        public String getGameSession() {
            // The session comes from game info, not from the game core, and is "" when game info
            // is absent.
            CGGameInfoProtocol cgGameInfoProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameInfoProtocol.class);
            String session = "";
            if (cgGameInfoProtocol != null) {
                session = cgGameInfoProtocol.getGameSession();
            }

            return session;
        }


         /**
          * 部分控制指令命令
          * @param cmd      控制指令名称
          * @param params   控制指令参数
          */
        public void sendCmd(String cmd, String params) {
            // Only "resetGamePadStatus" is handled, and every other command is ignored without a
            // log.
            if (!TextUtils.isEmpty(cmd) && cmd.equals("resetGamePadStatus")) {
                try {
                    // params must be a decimal player index; a null or non-numeric value throws
                    // NumberFormatException, which is caught and logged.
                    int playerIndex = Integer.parseInt(params);
                    CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
                    if (cgGameCoreProtocol != null) {
                        cgGameCoreProtocol.resetGamePadInfo(playerIndex);
                    }
                    return;
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG, "sendCmd NumberFormatException");
                }
                
            }
            
        }
            
        public void onConfigurationChanged(Configuration configuration) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.onConfigurationChanged(configuration);
            }
            
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            
        }

        public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
            }
            
        }

        public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            }
            
        }

        /**
         * Asks the game core for the game state of a session. On gate failure it returns "0"
         * instead of the handler id under which the warning was sent.
         */
        public String requestGameState(String origin, String game_session) {
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
             //先判断插件的加载初始化情况
             if (!isAllPluginReady()) {
                 sendPluginLoadingEventAndLoad();
                 sendInitNotFinish(handlerId, mBizId);
                 return "0";
             }
            if (!mHasInnerInit) {
                sendInitNotFinish(handlerId, mBizId);
                return "0";
            }
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.requestGameState(handlerId, origin, game_session);
            }

            return handlerId;
        }

         /**
          * 发送数据给游戏服务器
          * @param data  发送数据
          */
        public void sendDataToGame(byte[] data) {
            // Raw bytes pass straight to the game core; the overload below also forwards the extra
            // info map.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.sendDataToGame(data);
            }
        }


        /**
         * 发送数据给游戏服务器
         * @param data 发送数据
         * @param gcmInfoMap 附加数据
         *
         */
        public void sendDataToGame(byte[] data, HashMap<String, Object> gcmInfoMap) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.sendDataToGame(data, gcmInfoMap);
            }
        }

         /**
          * 发送数据给游戏服务器
          * @param text  发送数据
          */
        public void sendTextToGame(String text) {
            // Text goes out through serviceSendCommand rather than sendDataToGame.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.serviceSendCommand(text);
            }
        }

         /**
          * 设置游戏配置
          * @param gameConfig  远端游戏配置
          */
        public String setGamingConfig(JSONObject gameConfig) {
            // Returns a fresh handler id whether or not a game core received the config.
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.setGamingConfig(gameConfig, handlerId);
            }

            return handlerId;
        }

        /**
         * 设置码率
         * 请使用getACGBandwithControlManager().enableAdjustBandwithRate(boolean)
         * @param bitrate 码率
         * @param bitrateAdaption 自适应 0闭自适应 1开自适应
         */
        @Deprecated
        public void setBitrate(int bitrate, int bitrateAdaption) {
            // Uses the application context saved by init, so this needs a prior init call.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.setBitrate(mContext, bitrate, bitrateAdaption);
            }

        }


        /**
         * 设置视频渲染缩放模式
         * @param videoSize 模式
         */
        public void setVideoSize(Context context, int videoSize) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // The given context is reduced to its application context before it is forwarded.
                cgGameCoreProtocol.setVideoSize(context.getApplicationContext(), videoSize);
            }
        }

        /**
         * 打开或关闭远程日志
         * @param enable true 打开，false 关闭
         * @param type 远程日志类型
         */
        public void setRemoteLogEnable(boolean enable, String[] type) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // The type array is only used when enabling; disabling turns off remote logging
                // without a type.
                if (enable){
                    cgGameCoreProtocol.enableRemoteLog(type);
                }else{
                    cgGameCoreProtocol.disableRemoteLog();
                }

            }
        }
        /**
         * 强制弹出键盘，用于游戏自定义输入文本
         * @param showKeyboardParams 配置参数
         */
        public void showKeyboard(CGInputProperties showKeyboardParams) {
            // showKeyboard and hideKeyboard both forward to the game core and do nothing without
            // it.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.showKeyboard(showKeyboardParams);
            }

        }
        /**
         * 收回键盘
         */
        public void hideKeyboard() {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.hideKeyboard();
            }
        }

        /**
         * Forwards the result object to the game core.
         */
        public void notifyActionResult(CGNotifyActionResultParams params) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.notifyActionResult(params);
            }
        }
        
        /**
         * Forwards the mute flag with the caller's context.
         */
        public void setAudioMute(Context context, boolean mute) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.setAudioMute(context, mute);
            }
        }

        /**
         *  远程指令
         * @param remoteBusParams
         */
        public void remoteBusSetDownloadPicturePath(boolean remoteBusParams) {
            // The remoteBus methods below only forward their arguments to the game core.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusSetDownloadPicturePath(remoteBusParams);
            }
            
        }

        /**
         *  远程指令
         * @param imagePath
         * @param showDialog
         */
        public void remoteBusUploadPicture(String imagePath, boolean showDialog) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusUploadPicture(imagePath, showDialog);
            }
            
        }

        /**
         *  远程指令
         */
        public void remoteBusStopUploadPicture() {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusStopUploadPicture();
            }
            
        }

        /**
         *  远程指令
         * @param videoUrl
         * @param showDialog
         * @param bizData
         */
        public void remoteBusDownloadVideo(String videoUrl, boolean showDialog, String bizData) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusDownloadVideo(videoUrl, showDialog, bizData);
            }
            
        }
        
        public void remoteBusStopDownloadVideo() {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusStopDownloadVideo();
            }
            
        }


        /**
         * @param uid 流量账户id
         */
        public void setTrafficStatsInfo(int uid) {
            LogUtil.e(TAG, "setTrafficStatsInfo trafficStatsUid = " + uid);
            // Only positive uids are applied; 0 or a negative value only logs.
            if (uid > 0) {
                // The uid reaches the traffic stats helper, the analytics adapter and the HTTP
                // protocol of this bizId, and the process-wide stream engine plugin.
                TrafficStatsUtil.setTrafficStatsUid(uid);
                CGPaasUTProtocol cgPaasUTProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGPaasUTProtocol.class);
                if (cgPaasUTProtocol != null) {
                    cgPaasUTProtocol.setTrafficUid(uid);
                }
                // The stream engine is looked up without a bizId, so the uid set here applies to
                // every instance.
                CGStreamEnginPluginProtocol cgStreamEnginPluginProtocol = ZennoRioService.getService(CGStreamEnginPluginProtocol.class);
                if (cgStreamEnginPluginProtocol != null) {
                    cgStreamEnginPluginProtocol.setTrafficUid(uid);
                }
                CGHttpRequestProtocol cgHttpRequestProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGHttpRequestProtocol.class);
                if (cgHttpRequestProtocol != null) {
                    cgHttpRequestProtocol.setTrafficUid(uid);
                }
            } else {
                LogUtil.e(TAG, "setTrafficStatsInfo trafficUid <= 0");
            }
        }

    }
    
    /**
     * Sends input to the game and manages control layouts. Custom events go straight to the game
     * core. Default key, touch and motion events are routed to the gamepad, keyboard-mouse or
     * touch path by the HID switches the game core reports. Control layout methods need the
     * optional control module.
     */
    public class ACGControllerManager {

         /**
          * 发送自定义按键消息
          * @param ev 自定义按键事件 {@link CGCustomGamepadEventObj}
          */
        public void customGamepadEvent(CGCustomGamepadEventObj ev) {
            // A null event is logged and dropped; otherwise the event object is changed in place
            // before dispatch.
            if (ev == null) {
                LogUtil.e(TAG, "customGamepadEvent,cgCustomGamepadEventObj is null");
                return;
            }
            // Marks the event as app-generated and stamps it with SystemClock.uptimeMillis, the
            // same time base Android uses for input event times.
            ev.source = "custom";
            ev.eventTimestamp = SystemClock.uptimeMillis();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.customGamepadEvent(ev);
            }

            if (isEnableLog()) {
                LogUtil.e(TAG, "customGamepadEvent,mBizId" + mBizId + ",appKey" + mAppKey + ",obj=" + ev + ",CGGameCoreProtocol=" + cgGameCoreProtocol);
            }
        }

         /**
          * 发送自定义键盘消息
          * @param ev 自定义按键事件 {@link CGKeyboardEventObj}
          */
        public void customKeyboardEvent(CGKeyboardEventObj ev) {
            if (ev == null) {
                LogUtil.e(TAG, "customKeyboardEvent,cgKeyboardEventObj is null");
                return;
            }
            // Stamps the keyboard event in place with the current uptime before forwarding.
            ev.eventTimestamp = SystemClock.uptimeMillis();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.customKeyboardEvent(ev);
            }

            if (isEnableLog()) {
                LogUtil.e(TAG, "customKeyboardEvent,mBizId" + mBizId + ",appKey" + mAppKey + ",obj=" + ev + ",CGGameCoreProtocol=" + cgGameCoreProtocol);
            }
        }

         /**
          * 发送自定义鼠标消息
          * @param ev 自定义鼠标事件 {@link CGMouseEventObj}
          */
        public void customMouseEvent(CGMouseEventObj ev) {
            if (ev == null) {
                LogUtil.e(TAG, "customMouseEvent,cgMouseEventObj is null");
                return;
            }
            // Stamps the mouse event in place with the current uptime before forwarding.
            ev.eventTimestamp = SystemClock.uptimeMillis();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.customMouseEvent(ev);
            }

            if (isEnableLog()) {
                LogUtil.e(TAG, "customMouseEvent,mBizId" + mBizId + ",appKey" + mAppKey + ",obj=" + ev + ",CGGameCoreProtocol=" + cgGameCoreProtocol);
            }
        }

         /**
          * 启用对应的控制方案
          * @param controllerId 控制方案 id
          */
        public void changeControl(int controllerId) {
            // Without the control module, registered by initControlAar, this and the other control
            // methods only log.
            CGControlProtocol cgControlProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGControlProtocol.class);
            if (cgControlProtocol != null) {
                cgControlProtocol.changeControl(controllerId);
                LogUtil.e(TAG, "CGControlProtocol changeControl,controllerId=" + controllerId + ",mBizId=" + mBizId + ",appKey=" + mAppKey);
            } else {
                LogUtil.e(TAG, "CGControlProtocol is null, please add control aar,appKey=" + mAppKey);
            }
        }

        /**
         * 获取控制布局view
         * @return
         */
        public View getControlLayout() {
            // Returns null when the control module is missing.
            CGControlProtocol cgControlProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGControlProtocol.class);
            View view = null;
            if (cgControlProtocol != null) {
                view = cgControlProtocol.getControlLayout();
                LogUtil.e(TAG, "CGControlProtocol getControlLayout,view=" + view + ",mBizId=" + mBizId + ",appKey=" + mAppKey);
            } else {
                LogUtil.e(TAG, "CGControlProtocol is null, please add control aar,mBizId=" + mBizId + ",appKey=" + mAppKey);
            }
            return view;
        }

        /**
         * 生命周期 Control destroy
         */
        public void onDestroy() {
            // Forwards the control module's lifecycle destroy; without the module it only logs.
            CGControlProtocol cgControlProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGControlProtocol.class);
            if (cgControlProtocol != null) {
                cgControlProtocol.onDestroy();
                LogUtil.e(TAG, "CGControlProtocol onDestroy,mBizId=" + mBizId + ",appKey=" + mAppKey);
            } else {
                LogUtil.e(TAG, "CGControlProtocol is null, please add control aar,mBizId=" + mBizId + ",appKey=" + mAppKey);
            }
            
        }

        /**
         * 生命周期  初始化View
         * @param context
         */
        public void initGamePadView(Context context) {
            // Passes the context so the control module can build its gamepad view.
            CGControlProtocol cgControlProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGControlProtocol.class);
            if (cgControlProtocol != null) {
                cgControlProtocol.initGamePadView(context);
                LogUtil.e(TAG, "CGControlProtocol initGamePadView,mBizId=" + mBizId + ",appKey=" + mAppKey);
            } else {
                LogUtil.e(TAG, "CGControlProtocol is null, please add control aar,mBizId=" + mBizId + ",appKey=" + mAppKey);
            }

        }

        /**
         * Reads the input-log switch from the process-wide log adapter; false when the adapter is
         * missing.
         */
        private boolean isEnableLog() {
            boolean enable = false;
            CGLogProtocol logProtocol = ZennoRioService.getService(CGLogProtocol.class);
            if (logProtocol != null) {
                enable = logProtocol.isOpenInputLog();
            }

            return enable;
        }

        /**
         * Routes a key event to the gamepad or keyboard path. Both up and down use this method;
         * the event string only appears in logs. Needs a non-null event and a player index set
         * through setDefaultGamepadIndex.
         */
        private void onKeyEvent(int keyCode, KeyEvent keyEvent, String event) {
            if (keyEvent == null) {
                LogUtil.e(TAG, event + " keyEvent is null,appKey=" + mAppKey);
                return;
            }
            // Until setDefaultGamepadIndex is given a value of 0 or more, every key event is
            // dropped here.
            if (mPlayerIndex < 0) {
                LogUtil.e(TAG, event + " mPlayerIndex less 0,mPlayerIndex=" + mPlayerIndex + ",mBizId=" + mBizId + ",appKey=" + mAppKey);
                return;
            }

            // Both protocols are looked up up front, so the log line below can show whether each
            // one is present.
            CGGamePadServerProtocol cgGamePadServerProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGamePadServerProtocol.class);
            CGKeyboardMouseServerProtocol cgKeyboardMouseServerProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGKeyboardMouseServerProtocol.class);
            // Each HID switch is read from the game core and is false when it is missing, so no
            // path is taken before the game core registers.
            boolean hidPhysical = getHidConfig(CGHid.HID_PHYSICAL.getDesc());
            boolean isGamePadKeyCodeRange = isGamePadKeyCodeRange(keyCode);
            boolean isKeyboardDevice = isKeyboardDevice(keyEvent);
            boolean hidKeyboard = getHidConfig(CGHid.HID_KEYBOARD.getDesc());
            boolean isKeyboardCodeRange = isKeyboardCodeRange(keyCode);
            boolean hidMouse = getHidConfig(CGHid.HID_MOUSE.getDesc());

            // Example: a D-pad key from a device named "USB Keyboard" fails the device check even
            // with physical HID on. It then goes to the keyboard path if keyboard HID is on,
            // because D-pad codes count as keyboard codes.
            if (hidPhysical && isGamePadKeyCodeRange && !isKeyboardDevice) {
                if (cgGamePadServerProtocol != null) {
                    cgGamePadServerProtocol.dispatchKeyEventGP(keyEvent, mPlayerIndex, CGHid.HID_PHYSICAL.getDesc());
                }
            } else if ((hidKeyboard && isKeyboardCodeRange) || hidMouse) {
                // With mouse HID on, any key code reaches this branch, even outside the keyboard
                // range.
                if (cgKeyboardMouseServerProtocol != null) {
                    cgKeyboardMouseServerProtocol.dispatchKeyEventKeyboard(keyEvent);
                }
            }

            // The detailed routing log is written only when input logging is enabled.
            if (isEnableLog()){
                LogUtil.e(TAG, event + ",mBizId=" + mBizId + ",appKey=" + mAppKey + ",hidPhysical=" + hidPhysical + ",isGamePadKeyCodeRange=" + isGamePadKeyCodeRange
                        + ",isKeyboardDevice=" + isKeyboardDevice + ",hidKeyboard=" + hidKeyboard + ",isKeyboardCodeRange=" + isKeyboardCodeRange
                        + ",hidMouse=" + hidMouse + ",keyCode=" + keyCode + ",KeyEvent=" + keyEvent + ",CGGamePadServerProtocol=" + cgGamePadServerProtocol
                        + ",CGKeyboardMouseServerProtocol=" + cgKeyboardMouseServerProtocol);
            }
        }

        /**
         * Decides whether an event came from a keyboard by its input device name; a null event or
         * an unknown device gives false.
         */
        private boolean isKeyboardDevice(KeyEvent keyEvent) {
            if (keyEvent == null) {
                LogUtil.e(TAG, "isKeyboardDevice keyEvent is null");
                return false;
            }
            // InputDevice.getDevice returns null for an id the system no longer knows, such as a
            // device that was just unplugged.
            InputDevice inputDevice = InputDevice.getDevice(keyEvent.getDeviceId());
            if (inputDevice != null) {
                String deviceName = inputDevice.getName();
                LogUtil.e(TAG, "isKeyboardDevice,device name=" + deviceName + ",mBizId=" + mBizId + ",appKey=" + mAppKey);
                // Matching is a case-insensitive substring check, so "Keyboard", "KEYBOARD" and
                // "BT keyboard" all count.
                if (deviceName != null && deviceName.toLowerCase().contains("keyboard")) {
                    return true;
                }
            }

            LogUtil.e(TAG, "isKeyboardDevice,InputDevice=" + inputDevice + ",mBizId=" + mBizId + ",appKey=" + mAppKey);
            return false;
        }

        // 方向键及斜向方向键
        private boolean isKeyboardGpadCodeRange(int keyCode) {
            // Covers KEYCODE_DPAD_UP through KEYCODE_DPAD_RIGHT (19–22) and the diagonal codes
            // KEYCODE_DPAD_UP_LEFT through KEYCODE_DPAD_DOWN_RIGHT (268–271).
            return (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) ||(keyCode >= KeyEvent.KEYCODE_DPAD_UP_LEFT && keyCode <= KeyEvent.KEYCODE_DPAD_DOWN_RIGHT);
        }

        private boolean isGamePadKeyCodeRange(int keyCode) {
            // Gamepad buttons as defined by KeyEvent.isGamepadButton, plus the D-pad codes above.
            return KeyEvent.isGamepadButton(keyCode) || isKeyboardGpadCodeRange(keyCode);
        }

        private boolean isKeyboardCodeRange(int keyCode) {
            // By operator precedence this is true for positive codes up to 164 that are not
            // gamepad codes, or for any D-pad code. Example: KEYCODE_A (29) is true, BUTTON_A (96)
            // is false, and DPAD_UP (19) is true through the second clause.
            return !isGamePadKeyCodeRange(keyCode) && keyCode > 0 && (keyCode < 95 || keyCode <= 164) || isKeyboardGpadCodeRange(keyCode);
        }

        /**
         * 注册从工程里实现的侧imageLoader接口
         * @param cgImageLoaderProtocol 手柄按键资源加载接口
         */
        public void registerControllerImageLoader(CGImageLoaderProtocol cgImageLoaderProtocol) {
            // A null loader is rejected with a log line, and nothing is registered.
            if (cgImageLoaderProtocol == null) {
                LogUtil.e(TAG, "registerControllerImageLoader, imageLoader is null");
                return;
            }
            // Registered under this bizId, so each instance can use its own image loader.
            ZennoRioService.registerMultipInstanceService(mBizId, CGImageLoaderProtocol.class, cgImageLoaderProtocol);
            LogUtil.e(TAG, "registerControllerImageLoader,mBizId=" + mBizId + ",imageLoader=" + cgImageLoaderProtocol + ",appKey=" + mAppKey);
        }
        
        public void setDefaultGamepadIndex(int playerIndex) {
            // Negative values are rejected and mPlayerIndex stays unchanged.
            if (playerIndex < 0) {
                LogUtil.e(TAG, "setDefaultGamepadIndex,playerIndex error,value=" + playerIndex);
                return;
            }
            mPlayerIndex = playerIndex;
            // The control module, when present, gets the same index so its on-screen controls use
            // the player slot that physical input uses.
            CGControlProtocol cgControlProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGControlProtocol.class);
            if (cgControlProtocol != null) {
                cgControlProtocol.setPlayerIndex(mPlayerIndex);
            }
            
            if (isEnableLog()) {
                LogUtil.e(TAG, "setDefaultGamepadIndex,mBizId" + mBizId + ",appKey" + mAppKey + ",playerIndex=" + playerIndex + ",CGControlProtocol=" + cgControlProtocol);
            }
                
        }

        /**
         * 获取控制方案配置列表
         */
        public List<CGControlConfig> getControlConfigList() {
            // Returns an empty list when game info is missing; when game info is present, its own
            // result, which may be null, is returned as is.
            CGGameInfoProtocol cgGameInfoProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameInfoProtocol.class);
            List<CGControlConfig> list = null;
            if (cgGameInfoProtocol != null) {
                list = cgGameInfoProtocol.getControlConfigList();
                LogUtil.e(TAG, "getControlConfigList,mBizId=" + mBizId + ",appKey=" + mAppKey + ",list=" + (list != null ? list.size() : "is null"));
            } else {
                LogUtil.e(TAG, "getControlConfigList,mBizId=" + mBizId + ",appKey=" + mAppKey + ",CGGameInfoProtocol is null");
                list = new ArrayList<CGControlConfig>();
            }
    
            return list;

        }

        /**
         * Asks game info to refresh its control data; without game info nothing happens.
         */
        public void updateControlDataList() {
            CGGameInfoProtocol cgGameInfoProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameInfoProtocol.class);
            if (cgGameInfoProtocol != null) {
                LogUtil.e(TAG, "updateControlDataList, mBizId:" + mBizId);
                cgGameInfoProtocol.updateControlDataList();
            }
            
        }
        
        /**
         * Up and down events share onKeyEvent; only the label passed differs.
         */
        public void defaultKeyUp(int keyCode, KeyEvent keyEvent) {
            onKeyEvent(keyCode, keyEvent, "defaultKeyUp");
        }
        
        public void defaultKeyDown(int keyCode, KeyEvent keyEvent) {
            onKeyEvent(keyCode, keyEvent, "defaultKeyDown");
        }

        /**
         * 手机屏幕触摸事件分发
         */
        public void defaultTouchEvent(MotionEvent ev) {
            // Unlike key and generic-motion events, touch events do not need a player index.
            if (ev == null) {
                LogUtil.e(TAG, "defaultTouchEvent event is null,appKey" + mAppKey);
                return;
            }
            CGKeyboardMouseServerProtocol cgKeyboardMouseServerProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGKeyboardMouseServerProtocol.class);
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            boolean hidMouse = getHidConfig(CGHid.HID_MOUSE.getDesc());
            boolean hidTouch = getHidConfig(CGHid.HID_TOUCH.getDesc());
            // Without the keyboard-mouse protocol the event is never treated as a mouse event.
            boolean isMousePid = cgKeyboardMouseServerProtocol != null ? cgKeyboardMouseServerProtocol.isMousePid(ev) : false;
            // Mouse input goes to the keyboard-mouse path only when mouse HID is on; other touches
            // reach the game core only when touch HID is on, and otherwise they are dropped.
            if (hidMouse && isMousePid) {
                if (cgKeyboardMouseServerProtocol != null) {
                    cgKeyboardMouseServerProtocol.defaultTouchEventMouse(ev);
                }
            } else if (hidTouch) {
                if (cgGameCoreProtocol != null) {
                    cgGameCoreProtocol.defaultTouchEvent(ev);
                }
            }

            if (isEnableLog()) {
                LogUtil.e(TAG, "defaultTouchEvent,mBizId=" + mBizId + ",appKey=" + mAppKey + ",hidMouse=" + hidMouse + ",isMousePid=" + isMousePid
                        + ",hidTouch=" + hidTouch + ",MotionEvent=" + ev.toString() + ",CGKeyboardMouseServerProtocol="
                        + cgKeyboardMouseServerProtocol + ",CGGameCoreProtocol=" + cgGameCoreProtocol);
            }
        }

        /**
         * 鼠标处理回调
         */
        public void defaultGenericMotionEvent(MotionEvent ev) {
            // Handles non-touch motion such as mouse moves and joystick axes; needs a non-null
            // event and a player index of 0 or more.
            if (ev == null) {
                LogUtil.e(TAG, "defaultGenericMotionEvent event is null,mBizId" + mBizId);
                return;
            }
            if (mPlayerIndex < 0) {
                LogUtil.e(TAG, "defaultGenericMotionEvent,mPlayerIndex less 0,mPlayerIndex=" + mPlayerIndex + ",mBizId=" + mBizId + ",appKey" + mAppKey);
                return;
            }
            CGKeyboardMouseServerProtocol cgKeyboardMouseServerProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGKeyboardMouseServerProtocol.class);
            CGGamePadServerProtocol cgGamePadServerProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGamePadServerProtocol.class);
            boolean hidMouse = getHidConfig(CGHid.HID_MOUSE.getDesc());
            boolean hidPhysical = getHidConfig(CGHid.HID_PHYSICAL.getDesc());
            // Like the touch path, this uses isMousePid to pick mouse events out from gamepad
            // motion.
            boolean isMousePid = cgKeyboardMouseServerProtocol != null ? cgKeyboardMouseServerProtocol.isMousePid(ev) : false;
            if (hidMouse && isMousePid) {
                if (cgKeyboardMouseServerProtocol != null) {
                    cgKeyboardMouseServerProtocol.dispatchGenericMotionEventMouse(ev);
                }
            } else if (hidPhysical) {
                // Gamepad motion is sent under the current player index and tagged as physical HID
                // input.
                if (cgGamePadServerProtocol != null) {
                    cgGamePadServerProtocol.dispatchGenericMotionEventGP(ev, mPlayerIndex, CGHid.HID_PHYSICAL.getDesc());
                }
            }

            if (isEnableLog()) {
                LogUtil.e(TAG, "defaultGenericMotionEvent,mBizId" + mBizId + ",appKey" + mAppKey + ",hidMouse=" + hidMouse + ",isMousePid=" + isMousePid
                        + ",hidPhysical=" + hidPhysical + ",playerIndex=" + mPlayerIndex + ",MotionEvent=" + ev
                        + ",CGKeyboardMouseServerProtocol=" + cgKeyboardMouseServerProtocol + ",CGGamePadServerProtocol="
                        + cgGamePadServerProtocol);
            }
        }
    
        /**
         * Rounds to one decimal place with DecimalFormat, then clamps the result to 0.1–2.0.
         * Example: 0.04 rounds to 0.0 and is raised to 0.1; 1.96 rounds to 2.0; 3.7 becomes 2.0.
         */
        public void setMouseSensitivity(float mouseSensitivity) {
            DecimalFormat df = new DecimalFormat("0.0");
            float sensitivity = Float.parseFloat(df.format(mouseSensitivity));
            // 灵敏度限制在0.1到2.0之间
            if (sensitivity < 0.1) {
                // The minimum keeps sensitivity above zero, so a tiny or negative input still
                // gives mouse movement.
                sensitivity = 0.1F;
            }
            if (sensitivity > 2.0) {
                sensitivity = 2.0F;
            }
            // Applied through the ISV protocol of this bizId; without it the clamped value is only
            // logged.
            CGISVProtocol cgISVProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGISVProtocol.class);
            if (cgISVProtocol != null) {
                cgISVProtocol.setMouseSensitivity(sensitivity);
            }
            if (isEnableLog()) {
                LogUtil.e(TAG, "setMouseSensitivity,mBizId=" + mBizId + ",appKey=" + mAppKey + ",mouseSensitivity=" + mouseSensitivity + ",sensitivity=" + sensitivity
                        + ",CGISVProtocol=" + cgISVProtocol);
            }
            
        }
    
        /**
         * Returns the game core's result, or false for an empty name or a missing game core. The
         * call is always logged, even when input logging is off.
         */
        public boolean setHidConfig(String hidConfig, boolean enable) {
            boolean result = false;
            if (TextUtils.isEmpty(hidConfig)) {
                LogUtil.e(TAG, "setHidConfig, hidConfig is empty,enable=" + enable);
                return result;
            }
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                result = cgGameCoreProtocol.setHidConfig(hidConfig, enable);
            }
            LogUtil.e(TAG, "setHidConfig,mBizId=" + mBizId + ",appKey=" + mAppKey + ",hidConfig=" + hidConfig + ",enable=" + enable + ",result=" + result + ",CGGameCoreProtocol="
                    + cgGameCoreProtocol);
            return result;
        }
    
        /**
         * Returns false when no game core is registered for this bizId. This is called for every
         * routed input event, so logging is limited to when input logging is enabled.
         */
        public boolean getHidConfig(String hidConfig) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            boolean enable = false;
            if (cgGameCoreProtocol != null) {
                enable = cgGameCoreProtocol.getHidConfig(hidConfig);
            }
            if (isEnableLog()) {
                LogUtil.e(TAG, "getHidConfig,mBizId=" + mBizId + ",appKey=" + mAppKey + ",hidConfig=" + hidConfig + ",enable=" + enable + ",CGGameCoreProtocol="
                        + cgGameCoreProtocol);
            }
            return enable;
        }
    }

    /**
     * Utility queries: network speed testing, the SDK version constant and the container IP.
     */
    public class ACGUtilManager {

        /**
         * 网络测速
         * @param gameId 测速参数
         * @return 测速接口id
         */
        public String checkNetworkSpeed(long gameId) {
            // The handler id comes back whether or not a game core started the speed test.
            String handlerId = AppInfoUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.checkNetworkSpeed(handlerId, gameId);
            }

            return handlerId;
        }

         /**
          * 获取当前sdk版本号
          * @return 当前sdk版本号
          */
        public String getVersion() {
            // The same constant is sent as sdkVersion in the JS init payload and given to the
            // analytics adapter, the crash reporter and the JS init manager.
            return PAAS_SDK_VER;
        }

        public String getContainerIP() {
            String ip = "";
            // Uses the process-wide lookup without a bizId, unlike the other game core calls in
            // this class, and returns "" when nothing is registered there.
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                ip = cgGameCoreProtocol.getContainerIP();
            }

            return ip;
        }
    

    }
    
    /**
     * Forwards bandwidth control settings and downloaded-byte counts to this bizId's game core,
     * and does nothing when the game core is missing.
     */
    public class ACGBandwithControlManager {
    
        /**
         * Switches adaptive bandwidth on or off in the game core.
         */
        public void enableAdjustBandwithRate(boolean enableAjustBandwithRate) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.enableAdjustBandwithRate(enableAjustBandwithRate);
            }
            
        }
    
        /**
         * Passes the caller's downloaded-byte count to the game core.
         */
        public void reportDownloadedBytes(long downloadedBytes) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.reportDownloadedBytes(downloadedBytes);
            }
            
        }
    
        /**
         * Passes the minimum rate, the download threshold and the keep-minimum flag to the game
         * core without range checks.
         */
        public void updateBandwithConfig(int minRate, double downloadThreshold, boolean bitrateKeepMin) {
            CGGameCoreProtocol cgGameCoreProtocol = ZennoRioService.getMultipInstanceService(mBizId, CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.updateBandwithConfig(minRate, downloadThreshold, bitrateKeepMin);
            }
            
        }

    }

}
