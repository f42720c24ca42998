/*
 * Older request path to OLD_GAME_HOST: it builds JSON bodies keyed by cuid, runs each through
 * RequestHelper.encryptPostBody and posts it with HttpUtils. acquireDevice and acquirePhoneDevice
 * read the reply's response object and turn it into a DeviceInfo. The first attaches a
 * server-provided quality list that is sorted and padded to four, and the second attaches one
 * fixed preset. operateDevice and releaseCloudPhone set 240 * 1000 timeouts and return true
 * whenever the reply parses as JSON. Failures are caught and logged only when LogConfig.enabled,
 * so callers see null or false.
 */
package com.yd.elvetia.gameboxlib.impl.net;

import android.content.Context;
import android.text.TextUtils;

import com.yd.elvetia.gameboxlib.GameInfo;
import com.yd.elvetia.gameboxlib.impl.model.DeviceInfo;
import com.yd.elvetia.gameboxlib.impl.model.GameQualityInfo;
import com.yd.elvetia.gameboxlib.impl.model.QueueRankInfoInner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import elvetia.gamebox.HttpUtils;
import elvetia.gamebox.LogConfig;
import elvetia.gamebox.LogUtils;
import elvetia.gamebox.UserUtils;

public class OldDeviceRequest {
    private static final String TAG = "OldDeviceRequest";

    /**
     * Delegates with a null packageName, so no packageName field is sent.
     */
    public static void mockDeviceInfo(Context context, String padCode, Map<String, String> map) {
        mockDeviceInfo(context, padCode, null, map);
    }

    /**
     * Unlike the DeviceRequest version, map entries go into a nested padInfo object, so they
     * cannot overwrite padCode or packageName. padInfo is attached before the loop fills it, which
     * works because org.json's put keeps the object itself rather than a copy.
     */
    public static void mockDeviceInfo(Context context, String padCode, String packageName, Map<String, String> map) {
        try {
            JSONObject postJson = new JSONObject();
            JSONObject padInfo = new JSONObject();

            postJson.put("padCode", padCode);
            postJson.put("padInfo", padInfo);

            // packageName is added only when it is non-empty.
            if (!TextUtils.isEmpty(packageName)) {
                postJson.put("packageName", packageName);
            }

            if (map != null && map.size() > 0) {
                Set<String> set = map.keySet();
                for (String key : set) {
                    padInfo.put(key, map.get(key));
                }
            }

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "mockDeviceInfo post = " + postJson.toString());
            }
            String responseStr = HttpUtils.postString(context, ServerUrl.OLD_GAME_HOST + "/device/baseinfo",
                    RequestHelper.encryptPostBody(postJson.toString()));
            if (LogConfig.enabled) {
                LogUtils.d(TAG, "mockDeviceInfo response = " + responseStr);
            }
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "mockDeviceInfo : ", e);
            }
        }
    }

    /**
     * @param queueMode 是否排队模式
     */
    public static DeviceInfo acquireDevice(Context context, GameInfo gameInfo, boolean queueMode, DeviceInfo.DeviceType type) {
        // Returns null when any step throws, including a reply without a response object.
        DeviceInfo deviceInfo = null;
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("cuid", UserUtils.getUserId(context));
            postJson.put("type", type.getType());
            postJson.put("appId", String.valueOf(gameInfo.gid));
            // The boolean is sent as is, unlike DeviceRequest, which sends an inverted 0 or 1.
            postJson.put("playQueue", queueMode);

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice post = " + postJson.toString());
            }

            String responseStr = HttpUtils.postString(context, ServerUrl.OLD_GAME_HOST + "/device/apply",
                    RequestHelper.encryptPostBody(postJson.toString()));
            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice response = " + responseStr);
            }
            // Only the response member of the reply is used. If it is missing, data is null,
            // data.toString() throws, and the catch leaves deviceInfo null.
            JSONObject response = new JSONObject(responseStr);
            JSONObject data = response.optJSONObject("response");
            if (TextUtils.isEmpty(data.toString())) {
                deviceInfo = null;
            } else {
                deviceInfo = parseDeviceInfo(data, queueMode);
            }
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "acquireDevice : ", e);
            }
        }
        return deviceInfo;
    }

    /**
     * 申请手机
     */
    public static DeviceInfo acquirePhoneDevice(Context context, String padCode, DeviceInfo.DeviceType type) {
        // Applies for a specific pad by padCode at /pip/search/apply. The result comes from
        // parsePhoneDeviceInfo, so it carries one fixed quality preset rather than a server list.
        DeviceInfo deviceInfo = null;
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("cuid", UserUtils.getUserId(context));
            postJson.put("type", type.getType());
            postJson.put("padCode", padCode);

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice post = " + postJson.toString());
            }

            String responseStr = HttpUtils.postString(context, ServerUrl.OLD_GAME_HOST + "/pip/search/apply",
                    RequestHelper.encryptPostBody(postJson.toString()));
            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice response = " + responseStr);
            }
            JSONObject response = new JSONObject(responseStr);
            JSONObject data = response.optJSONObject("response");
            if (TextUtils.isEmpty(data.toString())) {
                deviceInfo = null;
            } else {
                deviceInfo = parsePhoneDeviceInfo(data);
            }
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "acquireDevice : ", e);
            }
        }
        return deviceInfo;
    }

    /**
     * Three presets in ascending resolution that share GOP 50, compression type 2 and frame rates
     * 20 to 25: i=0 gives resolution 2, level 3, 2048; i=1 gives resolution 3, level 2, 4096; i=2
     * gives resolution 4, level 1, 8192.
     */
    private static List<GameQualityInfo> getDefaultList() {
        List<GameQualityInfo> gameQualityInfoList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GameQualityInfo gameQualityInfo = new GameQualityInfo();
            gameQualityInfo.setGOP(50);
            gameQualityInfo.setCompressionType(2);
            gameQualityInfo.setMaxDescentFrame(1);
            gameQualityInfo.setMaxFrameRate(25);
            gameQualityInfo.setMinDescentFrame(1);
            gameQualityInfo.setMinFrameRate(20);
            gameQualityInfo.setResolution(i + 2);
            if (i == 0) {
                gameQualityInfo.setBitRate(2048);
                gameQualityInfo.setResolutionLevel(3);
            } else if (i == 1) {
                gameQualityInfo.setBitRate(4096);
                gameQualityInfo.setResolutionLevel(2);
            } else if (i == 2) {
                gameQualityInfo.setBitRate(8192);
                gameQualityInfo.setResolutionLevel(1);
            }
            gameQualityInfo.setSound(1);
            gameQualityInfoList.add(gameQualityInfo);
        }

        return gameQualityInfoList;
    }

    /**
     * Posts cuid, padCode, deviceToken and appId to OLD_GAME_HOST + "/device" + method, so method
     * needs its own leading slash. deviceInfo must be non-null; a NullPointerException is caught
     * and reported as false.
     */
    public static boolean operateDevice(Context context, String method, DeviceInfo deviceInfo, String appId) {
        try {
            HttpUtils.RequestOptions options = new HttpUtils.RequestOptions();
            // Both timeouts are 240 * 1000 = 240000.
            options.connectTimeout = 240 * 1000;
            options.readTimeout = 240 * 1000;
            JSONObject postJson = new JSONObject();
            postJson.put("cuid", UserUtils.getUserId(context));
            postJson.put("padCode", deviceInfo.getDeviceId());
            postJson.put("deviceToken", deviceInfo.getToken());
            postJson.put("appId", appId);

            // The encrypted body string is converted with getBytes() and the platform's default
            // charset before sending.
            String responseStr = HttpUtils.sendWithBody(context, ServerUrl.OLD_GAME_HOST + "/device" + method,
                    RequestHelper.encryptPostBody(postJson.toString()).getBytes(),options);
            if (LogConfig.enabled) {
                LogUtils.d(TAG, "operateDevice = " + responseStr);
            }
            // 响应不是合法 JSON 时抛出异常，视为失败
            JSONObject response = new JSONObject(responseStr);
            response.optJSONObject("response");

            return true;
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "operateDevice : ", e);
            }
        }

        return false;
    }

    /**
     * Every field is read straight from data with opt defaults, and status is stored exactly as
     * the server sends it.
     */
    private static DeviceInfo parseDeviceInfo(JSONObject data, boolean queueModel) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(data.optString("padCode"));
        deviceInfo.setStatus(data.optInt("status"));
        deviceInfo.setUsedTime(data.optInt("usedTime"));
        deviceInfo.setTotalTime(data.optInt("totalTime"));
        deviceInfo.setToken(data.optString("deviceToken"));

        // Queue info is parsed only in queue mode, and even then it stays null when queueRanking
        // is not positive.
        if (queueModel) {
            deviceInfo.setQueueInfo(parseQueueInfo(data));
        }

        // A missing app or demoAdapt object throws here, is caught and printed, and leaves the
        // device without a quality list or default index.
        try {
            JSONObject app = data.optJSONObject("app");
            JSONObject demoAdapt = app.optJSONObject("demoAdapt");
            JSONArray itemList = demoAdapt.optJSONArray("values");

            if (itemList != null && itemList.length() >= 3) {
                List<GameQualityInfo> gameQualityInfoInners = new ArrayList<>();
                for (int i = 0; i < itemList.length(); i++) {
                    GameQualityInfo gameQualityInfo = parseGameQualityInfo(itemList.getJSONObject(i));
                    // Position overrides the 5 - resolution level set by parseGameQualityInfo:
                    // with three items, i=0 gets resolution level 3 and level 1, and i=2 gets
                    // resolution level 1 and level 3.
                    gameQualityInfo.setResolutionLevel(itemList.length() - i);
                    gameQualityInfo.setLevel(i+1);
                    gameQualityInfoInners.add(gameQualityInfo);
                }
                Collections.sort(gameQualityInfoInners);

                // Exactly three entries are padded to four by repeating the last one, so the last
                // two slots share one object.
                if (gameQualityInfoInners.size() < 4) {
                    gameQualityInfoInners.add(gameQualityInfoInners.get(gameQualityInfoInners.size() - 1));
                }

                deviceInfo.setGameQualityInfos(gameQualityInfoInners);
                deviceInfo.setServerGameQualityInfos(gameQualityInfoInners);
                // The server's defaultIndex is flipped onto the 4-based scale, e.g. the default of
                // 1 becomes 3 and 3 becomes 1.
                deviceInfo.setDefaultGameQualityIndex(4 - demoAdapt.optInt("defaultIndex", 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * Builds a DeviceInfo with a single compat preset and default index 1. The preset is fixed
     * (bit rate 2048, compression 0, resolution level 3, sound on) rather than read from the
     * reply.
     */
    private static DeviceInfo parsePhoneDeviceInfo(JSONObject data) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(data.optString("padCode"));
        deviceInfo.setStatus(data.optInt("status"));
        deviceInfo.setUsedTime(data.optInt("usedTime"));
        deviceInfo.setTotalTime(data.optInt("totalTime"));
        deviceInfo.setToken(data.optString("deviceToken"));
        deviceInfo.setDefaultGameQualityIndex(1);

        GameQualityInfo gameQualityInfo = new GameQualityInfo();
        deviceInfo.setCompatGameQualityInfo(gameQualityInfo);
        gameQualityInfo.setGOP(50);
        gameQualityInfo.setBitRate(2048);
        gameQualityInfo.setCompressionType(0);
        gameQualityInfo.setMaxDescentFrame(1);
        gameQualityInfo.setMaxFrameRate(25);
        gameQualityInfo.setMinDescentFrame(1);
        gameQualityInfo.setMinFrameRate(20);
        gameQualityInfo.setResolutionLevel(3);
        gameQualityInfo.setSound(1);
        return deviceInfo;
    }

    /**
     * Reads the old field names (GOP, bitRate, sound and so on) and always sets compression type
     * 2. The resolution level is derived as 5 - resolution, e.g. resolution 2 gives level 3, and a
     * missing resolution of 0 gives 5.
     */
    public static GameQualityInfo parseGameQualityInfo(JSONObject gameQualityInfoJSONObject) {
        GameQualityInfo gameQualityInfo = new GameQualityInfo();
        gameQualityInfo.setRaw(gameQualityInfoJSONObject);
        gameQualityInfo.setGOP(gameQualityInfoJSONObject.optInt("GOP"));
        gameQualityInfo.setBitRate(gameQualityInfoJSONObject.optInt("bitRate"));
        gameQualityInfo.setCompressionType(2);
        gameQualityInfo.setMaxDescentFrame(gameQualityInfoJSONObject.optInt("maxDescentFrame"));
        gameQualityInfo.setMinDescentFrame(gameQualityInfoJSONObject.optInt("minDescentFrame"));
        gameQualityInfo.setMaxFrameRate(gameQualityInfoJSONObject.optInt("maxFrameRate"));
        gameQualityInfo.setMinFrameRate(gameQualityInfoJSONObject.optInt("minFrameRate"));
        gameQualityInfo.setResolution(gameQualityInfoJSONObject.optInt("resolution"));
        gameQualityInfo.setResolutionLevel(5 - gameQualityInfo.getResolution());
        gameQualityInfo.setSound(gameQualityInfoJSONObject.optInt("sound"));
        return gameQualityInfo;
    }

    /**
     * Uses queueRanking only, defaulting to -1. It returns null when the ranking is 0 or below, so
     * queue info is attached only for a positive place in the queue.
     */
    private static QueueRankInfoInner parseQueueInfo(JSONObject data) {
        QueueRankInfoInner queueInfo = new QueueRankInfoInner();
        queueInfo.queueRanking = data.optInt("queueRanking", -1);
        queueInfo.playQueueCount = data.optInt("playQueueCount", -1);
        queueInfo.queueWaitTime = data.optInt("queueWaitTime");
        queueInfo.supportPlayQueue = data.optBoolean("supportPlayQueue");
        if (queueInfo.queueRanking > 0) {
            return queueInfo;
        } else {
            return null;
        }
    }

    /**
     * Posts cuid, padCode and deviceToken to /pip/search/release with the same 240 * 1000 timeouts
     * as operateDevice. deviceInfo itself is logged before the request is sent. The method returns
     * true whenever the reply parses as a JSON object.
     */
    public static boolean releaseCloudPhone(Context context, DeviceInfo deviceInfo) {
        try {
            HttpUtils.RequestOptions options = new HttpUtils.RequestOptions();
            options.connectTimeout = 240 * 1000;
            options.readTimeout = 240 * 1000;

            JSONObject postJson = new JSONObject();
            postJson.put("cuid", UserUtils.getUserId(context));
            postJson.put("padCode", deviceInfo.getDeviceId());
            postJson.put("deviceToken", deviceInfo.getToken());
    
            if (LogConfig.enabled) {
                LogUtils.d(TAG, "operateDevice = " + deviceInfo);
            }
            String responseStr = HttpUtils.sendWithBody(context, ServerUrl.OLD_GAME_HOST + "/pip/search/release",
                RequestHelper.encryptPostBody(postJson.toString()).getBytes(),options);

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "operateDevice = " + responseStr);
            }

            // 响应不是合法 JSON 时抛出异常，视为失败
            JSONObject response = new JSONObject(responseStr);
            response.optJSONObject("response");

            return true;
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "operateDevice : ", e);
            }
        }
        return false;
    }
}
