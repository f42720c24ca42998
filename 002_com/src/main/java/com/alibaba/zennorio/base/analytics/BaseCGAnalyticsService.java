/*
 * Base for analytics services: it holds the session and game fields reported with events, builds
 * the shared argument maps, and generates chain, record and request ids from the device utdid plus
 * a formatted timestamp. init should run first so that mUtdid, mBizId and the app version are set;
 * before that, ids start with "unknown". Timestamps come from the CGHttpRequestProtocol service
 * registered for mBizId when there is one, otherwise from the device clock. Subclasses supply
 * commitEvent. Chain ids live in a per-instance map keyed by chain type.
 */
package com.alibaba.zennorio.base.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.protocol.CGHttpRequestProtocol;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCGAnalyticsService {

    public interface OnSendListener {
        void sendSuccess();

        void sendFail();
    }

    public interface OnInitListener {
        void initSuccess();
        void initFailed(int code, String msg);
    }

    private static final String CONST_TIME_STAMP_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * Shared by all instances. SimpleDateFormat is not thread-safe, so formatData locks on it for
     * each format.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(CONST_TIME_STAMP_FORMAT, Locale.CHINA);
    public static final String CHAIN_TYPE_INIT = "0";//首包
    public static final String CHAIN_TYPE_REGION = "20";//区域相关
    public static final String CHAIN_TYPE_GAMING = "10";//游戏过程相关
    /**
     * Static, so one offset is shared by every instance. In this class it is only stored and
     * returned.
     */
    protected static long mTimestampOffset;//时间矫正服务
    protected String mUserId;
    protected String mBizId;
    protected Context mContext;
    protected String mAppKey;
    protected String mSdkVersion = "unknown";
    protected String mAppVersion = "unknown";
    protected String mUtdid = "unknown";
    /**
     * Starts at -1, so the first record id ends in 0.
     */
    private int mRecordIdIndex = -1;
    private Map<String, String> mChainIdMap = new HashMap<>();
    /**
     * Starts at 1; getAndIncrement hands out 1, 2, 3, and so on, with no repeats across threads.
     */
    private final AtomicInteger mRequestIdIndexAtomicInteger = new AtomicInteger(1);
    protected int mTrafficUid;
    protected String mISV;
    protected String mGameISV;
    protected String mGuid;
    protected String mGameId;
    protected String mInstanceId;
    protected String mGameType;
    protected String mGameVersionId;
    protected String mVmId;
    protected String mContainerId;
    protected OnInitListener mOnInitListener;

    private Random mRandomInstance = new Random();

    private static String formatData(long timestamp) {
        synchronized (DATE_FORMAT) {
            // The zone is set again on every call, so a change to the default zone is picked up by
            // the next format.
            DATE_FORMAT.setTimeZone(TimeZone.getDefault());
            return DATE_FORMAT.format(timestamp);
        }
    }

    /**
     * 1000-9999 4位数
     * @return rs
     */
    private String get4RandomNum() {
        // nextInt(9000) gives 0 to 8999, and adding 1000 gives 1000 to 9999, always four digits.
        return String.valueOf(mRandomInstance.nextInt(9000) + 1000);
    }

    /**
     * 获取当前应用版本号
     *
     * @param context
     * @param defaultVal 默认版本号
     * @return 返回当前应用版本号
     */
    private String getAppVersion(Context context, String defaultVal) {
        String appVersion = defaultVal;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        // String.valueOf turns a null versionName into the text "null" rather than
                        // falling back to defaultVal.
                        appVersion = String.valueOf(packageInfo.versionName);
                        return appVersion;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appVersion;
    }

    public static void setTimestampOffset(long timestampOffset) {
        mTimestampOffset = timestampOffset;
    }

    /**
     * An empty or null chainId is replaced by a generated one.
     */
    public void putChainId(String chainType, String chainId) {
        if (TextUtils.isEmpty(chainId)) {
            putChainId(chainType);
        } else {
            mChainIdMap.put(chainType, chainId);
        }
    }

    public void putChainId(String chainType) {
        // The generated id is the utdid, then the 17-digit timestamp, then four random digits.
        // Calling this again for the same type replaces the earlier id.
        mChainIdMap.put(chainType, mUtdid + getTimeStampFormatTimeString() + get4RandomNum());
    }

    public String getChainId(String chainType) {
        // Returns "" rather than null when no id is stored for the type.
        if (!mChainIdMap.isEmpty() && mChainIdMap.containsKey(chainType)) {
            return mChainIdMap.get(chainType);
        }
        return "";
    }

    public String getChainIdType() {
        // Returns "10" once a gaming chain id is stored, otherwise "0", even when only a region id
        // exists.
        if(!TextUtils.isEmpty(getChainId(CHAIN_TYPE_GAMING))){
            return CHAIN_TYPE_GAMING;
        }
        return CHAIN_TYPE_INIT;
    }

    /**
     * Each call advances the counter, and getNormalArgs calls this every time. For example, the
     * third call yields utdid + timestamp + "2".
     */
    String getGenerateRecordId() {
        mRecordIdIndex++;
        return mUtdid + getTimeStampFormatTimeString() + mRecordIdIndex;
    }

    public String getGenerateRequestId() {
        //mUtdid+yyyyMMddHHmmssSSS+requestId自增数
        //utdid在init时设置完毕
        return mUtdid + getTimeStampFormatTimeString() + mRequestIdIndexAtomicInteger.getAndIncrement();
    }

    String getTimeStampFormatTimeString() {
        // The service is looked up on every call, so one registered for mBizId after init is still
        // used.
        CGHttpRequestProtocol cgHttpRequestService = ZennoRioService.getMultipInstanceService(mBizId, CGHttpRequestProtocol.class);
        if (cgHttpRequestService != null) {
            return formatData(cgHttpRequestService.getCorrectionTimeMillis());
        }
        return formatData(System.currentTimeMillis());
    }

    public void init(Context context, String bizId, String sdkVersion, OnInitListener onInitListener) {
        mContext = context;
        mBizId = bizId;
        mSdkVersion = sdkVersion;
        // Overwrites any value set earlier through setUtdid.
        mUtdid = UTDevice.getUtdid(context);
        mAppVersion = getAppVersion(context, "unknown");
        mOnInitListener = onInitListener;
    }

    public abstract void commitEvent(String categoryID, String eventName, Map<String, Object> map);

    public abstract void commitEvent(String categoryID, String eventName, final Map<String, Object> map, OnSendListener onSendListener);

    public Map<String, String> getGloabalNormalArgs() {
        Map<String, String> normalArgsMap = new HashMap<>();
        normalArgsMap.put("sdkVersion", mSdkVersion);
        // accessKey stays null until refreshAppKey is called.
        normalArgsMap.put("accessKey", mAppKey);
        normalArgsMap.put("appVersion", mAppVersion);
        return normalArgsMap;
    }


    public JSONObject getSlsArgsMap(){
        return null;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Starts from the global args, then adds chainType, its chainId ("" when none is stored), and
     * a fresh recordId. isv, gameId and guid are added only when non-empty, so missing values are
     * left out rather than sent empty.
     */
    public Map<String, String> getNormalArgs(String chainType) {
        Map<String, String> normalArgsMap = new HashMap<>();
        normalArgsMap.putAll(getGloabalNormalArgs());
        normalArgsMap.put("chainType", chainType);
        normalArgsMap.put("chainId", getChainId(chainType));

        normalArgsMap.put("recordId", getGenerateRecordId());

        if (!TextUtils.isEmpty(mISV)) {
            normalArgsMap.put("isv", mISV);
        }
        if (!TextUtils.isEmpty(mGameId)) {
            normalArgsMap.put("gameId", mGameId);
        }
        if (!TextUtils.isEmpty(mGuid)) {
            normalArgsMap.put("guid", mGuid);
        }
        return normalArgsMap;
    }

    public long getTimestampOffset() {
        return mTimestampOffset;
    }

    public void refreshAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    public void setUtdid(String utdid) {
        mUtdid = utdid;
    }

    public void setTrafficUid(int trafficUid) {
        mTrafficUid = trafficUid;
    }

    public void setISV(String isv) {
        mISV = isv;
    }

    public void setGameISV(String gameISV) {
        mGameISV = gameISV;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public void setInstanceId(String instanceId) {
        mInstanceId = instanceId;
    }

    public void setGameType(String gameType) {
        mGameType = gameType;
    }

    public void setGameVersionId(String gameVersionId) {
        mGameVersionId = gameVersionId;
    }

    public void setVmId(String vmId) {
        mVmId = vmId;
    }

    public void setContainerId(String containerId) {
        mContainerId = containerId;
    }
}
