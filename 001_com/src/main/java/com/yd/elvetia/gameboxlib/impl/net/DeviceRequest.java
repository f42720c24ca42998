/*
 * Builds device requests for the game host, sends them through HttpUtils, and turns the replies
 * into DeviceInfo, DeviceStateInfo, GameQualityInfo and QueueRankInfoInner objects. Both
 * acquireDevice overloads post a JSON body to ServerUrl.DEVICE_CONNECT_URL and split the reply
 * with RequestUtils.parse. They then hand the status and data to the private parseDeviceInfo,
 * which derives a status code, reads the connection, queue and quality-setting blocks, or falls
 * back to a built-in quality list. Every public method that talks to the network catches its own
 * exceptions and logs them only when LogConfig.enabled is set. Callers therefore get null, an
 * empty list, false or nothing back instead of an exception. The class keeps no state besides its
 * constants.
 */
package com.yd.elvetia.gameboxlib.impl.net;

import android.content.Context;
import android.text.TextUtils;

import com.yd.elvetia.gameboxlib.DeviceStateInfo;
import com.yd.elvetia.gameboxlib.GameInfo;
import com.yd.elvetia.gameboxlib.impl.model.DeviceInfo;
import com.yd.elvetia.gameboxlib.impl.model.GameInfoInner;
import com.yd.elvetia.gameboxlib.impl.model.GameQualityInfo;
import com.yd.elvetia.gameboxlib.impl.model.QueueRankInfoInner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import elvetia.gamebox.HttpUtils;
import elvetia.gamebox.LogConfig;
import elvetia.gamebox.LogUtils;
import elvetia.gamebox.RequestSigner;
import elvetia.gamebox.RequestUtils;
import elvetia.gamebox.UserUtils;

public class DeviceRequest {
    private static final String TAG = "DeviceRequest";

    // 表示设备超时
    private static final int RESPONSE_CODE_TIME_OUT = 5804003;

    // 表示设备不存在
    private static final int RESPONSE_CODE_NO_DEVICE = 5803002;

    // 连接成功
    private static final int RESPONSE_CODE_SUCCESS = 0;

    /**
     * Posts padCode plus every entry of map as top-level fields of one JSON object to the game
     * host's /device/baseinfo endpoint, with the body passed through
     * RequestHelper.encryptPostBody; the reply is only logged. Because JSONObject.put replaces
     * existing keys, a map key named padCode would overwrite the padCode written first.
     */
    public static void mockDeviceInfo(Context context, String padCode, Map<String, String> map) {
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("padCode", padCode);

            // A null or empty map sends a body holding only padCode.
            if (map != null && map.size() > 0) {
                Set<String> set = map.keySet();
                for (String key : set) {
                    postJson.put(key, map.get(key));
                }
            }

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "mockDeviceInfo post = " + postJson.toString());
            }
            String responseStr = HttpUtils.postString(context, ServerUrl.GAME_HOST + "/device/baseinfo",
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
    public static DeviceInfo acquireDevice(Context context, GameInfo gameInfo, boolean queueMode, DeviceInfo.DeviceType type,
                                           HashMap<String, String> scriptInfo) {
        // Stays null only when building, sending or parsing throws; otherwise it is whatever
        // parseDeviceInfo builds, and its status field carries success or failure.
        DeviceInfo deviceInfo = null;

        try {
            JSONObject postJson = new JSONObject();
            postJson.put("userId", UserUtils.getUserId(context));
            postJson.put("padType", type.getType());
            // Signing runs here, after userId and padType are set and before appId, uuid,
            // joinQueue and the script fields are added, so moving this line changes which fields
            // exist in the object when it is signed.
            RequestSigner.signParams(postJson);
            postJson.put("appId", String.valueOf(gameInfo.gid));

            // uuid is sent only when both parts are non-empty, joined by a pipe, e.g. userID "u1"
            // and uuid "abc" give "u1|abc".
            if (!TextUtils.isEmpty(gameInfo.userID) && !TextUtils.isEmpty(gameInfo.uuid)) {
                postJson.put("uuid", gameInfo.userID + "|" + gameInfo.uuid);
            }

            // The flag is inverted: queueMode true sends 0 and queueMode false sends 1.
            postJson.put("joinQueue", queueMode ? 0 : 1);

            // Only the scriptUrl and params keys are copied; any other key in scriptInfo is
            // ignored.
            if (scriptInfo != null) {
                if (scriptInfo.containsKey("scriptUrl")) {
                    postJson.put("scriptUrl", scriptInfo.get("scriptUrl"));
                }
                if (scriptInfo.containsKey("params")) {
                    postJson.put("params", scriptInfo.get("params"));
                }
            }

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice post = " + postJson.toString());
            }

            // Unlike mockDeviceInfo, this body goes out as plain JSON with an explicit content
            // type rather than through encryptPostBody.
            String responseStr = HttpUtils.postWithContentType(context, ServerUrl.DEVICE_CONNECT_URL,
                    postJson.toString(),"application/json;charset=utf-8");

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice response = " + responseStr);
            }

            RequestUtils.ResponseResult responseResult = RequestUtils.parse(responseStr);
            // queueMode is passed through so that parseQueueInfo reads the ranking from
            // queueRanking in queue mode and from preCount otherwise.
            deviceInfo = parseDeviceInfo(responseResult.status, responseResult.data, queueMode);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "acquireDevice : ", e);
            }
        }

        return deviceInfo;
    }

    /**
     * 申请设备
     */
    public static DeviceInfo acquireDevice(Context context, String padCode, HashMap<String, String> scriptInfo) {
        // Claims a specific pad by padCode with padType fixed at 1, and sends no signature, appId,
        // uuid or queue flag. Parsing uses queueMode false, so any queueInfo ranking comes from
        // preCount.
        DeviceInfo deviceInfo = null;

        try {
            JSONObject postJson = new JSONObject();
            postJson.put("userId", UserUtils.getUserId(context));
            postJson.put("padType", 1);
            postJson.put("padCode", padCode);

            if (scriptInfo != null) {
                if (scriptInfo.containsKey("scriptUrl")) {
                    postJson.put("scriptUrl", scriptInfo.get("scriptUrl"));
                }
                if (scriptInfo.containsKey("params")) {
                    postJson.put("params", scriptInfo.get("params"));
                }
            }

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice post = " + postJson.toString());
            }

            String responseStr = HttpUtils.postWithContentType(context, ServerUrl.DEVICE_CONNECT_URL,
                    postJson.toString(),"application/json;charset=utf-8");

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "acquireDevice response = " + responseStr);
            }

            RequestUtils.ResponseResult responseResult = RequestUtils.parse(responseStr);
            deviceInfo = parseDeviceInfo(responseResult.status, responseResult.data, false);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "acquireDevice : ", e);
            }
        }

        return deviceInfo;
    }

    /**
     * Builds three fallback presets that share GOP 50, compression type 2, frame rates 20 to 25,
     * drop frames 1 and sound on, and differ in resolution and bit rate: i=0 gives resolution 4,
     * level 1, 8192; i=1 gives resolution 3, level 2, 4096; i=2 gives resolution 2, level 3, 2048.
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
            gameQualityInfo.setResolution(4 - i);
            if (i == 3) {
                gameQualityInfo.setBitRate(4096);
                gameQualityInfo.setResolutionLevel(4);
            } else if (i == 2) {
                gameQualityInfo.setBitRate(2048);
                gameQualityInfo.setResolutionLevel(3);
            } else if (i == 1) {
                gameQualityInfo.setBitRate(4096);
                gameQualityInfo.setResolutionLevel(2);
            } else if (i == 0) {
                gameQualityInfo.setBitRate(8192);
                gameQualityInfo.setResolutionLevel(1);
            }

            gameQualityInfo.setSound(1);
            gameQualityInfoList.add(gameQualityInfo);
        }

        return gameQualityInfoList;
    }

    /**
     * Fetches one page of devices with a GET whose query string and params map carry the same
     * values, e.g. pageNo=1&pageSize=20&padCodes=P1&isSupportMirror=1. Each element of the reply's
     * data array is mapped through parseDeviceStateInfo. On any failure, including a missing data
     * array, the list collected so far is returned, which may be empty or partial.
     */
    public static List<DeviceStateInfo> queryDeviceList(Context context, String padCode, int isSupportMirror, int pageNo,
            int pageSize) {
        List<DeviceStateInfo> deviceStateInfoList = new ArrayList<>();

        try {
            StringBuilder sb = new StringBuilder();
            Map<String, Object> params =  new HashMap<>();

            sb.append("pageNo=" + pageNo);
            sb.append("&pageSize=" + pageSize);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);

            // The padCodes filter is added to both the query string and the map only when padCode
            // is non-empty.
            if (!TextUtils.isEmpty(padCode)) {
                sb.append("&padCodes=" + padCode);
                params.put("padCodes", padCode);
            }

            sb.append("&isSupportMirror=" + isSupportMirror);
            params.put("isSupportMirror", isSupportMirror);

            String response = HttpUtils.getWithParams(context, ServerUrl.GAME_HOST + "/device/list/page", sb.toString() ,params);

            if (LogConfig.enabled) {
                LogUtils.d(TAG, "queryDeviceList = " + response);
            }
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    DeviceStateInfo deviceStateInfo = parseDeviceStateInfo(jsonArray.optJSONObject(i));
                    deviceStateInfoList.add(deviceStateInfo);
                }
            }
            return deviceStateInfoList;
        } catch (Exception e) {
            if (LogConfig.enabled) {
                LogUtils.e(TAG, "queryDeviceList : ", e);
            }
        }

        return deviceStateInfoList;
    }

    /**
     * Posts to GAME_HOST_ACTION + "/device" + method, so method must carry its own leading slash,
     * e.g. "/x" gives .../device/x. gameInfoInner and deviceInfo must be non-null; a
     * NullPointerException from either is caught and reported as false. Any reply that parses as a
     * JSON object yields true, whatever it contains.
     */
    public static boolean operateDevice(Context context, String method, GameInfoInner gameInfoInner, DeviceInfo deviceInfo, HashMap<String, Object> scriptInfo) {
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("userId", UserUtils.getUserId(context));
            postJson.put("padCode", deviceInfo.getDeviceId());

            if (!TextUtils.isEmpty(gameInfoInner.getUserID()) && !TextUtils.isEmpty(gameInfoInner.getUuid())) {
                postJson.put("uuid", gameInfoInner.getUserID() + "|" + gameInfoInner.getUuid());
            }

            // scriptInfo values are Objects here, so delayTime and the other two fields are
            // written with whatever type the caller stored, e.g. a number stays a number in the
            // JSON.
            if (scriptInfo != null) {
                if (scriptInfo.containsKey("scriptUrl")) {
                    postJson.put("scriptUrl", scriptInfo.get("scriptUrl"));
                }
                if (scriptInfo.containsKey("params")) {
                    postJson.put("params", scriptInfo.get("params"));
                }
                if (scriptInfo.containsKey("delayTime")) {
                    postJson.put("delayTime", scriptInfo.get("delayTime"));
                }
            }

            String responseStr = HttpUtils.postWithContentType(context, ServerUrl.GAME_HOST_ACTION + "/device" + method,
                    postJson.toString(),"application/json;charset=utf-8");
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
     * Treats data as a successful reply by passing response code 0, so status becomes 0 when data
     * holds a connectInfo object and 1 when it does not.
     */
    public static DeviceInfo parseDeviceInfo(JSONObject data, boolean queueMode) {
        return parseDeviceInfo(0, data, queueMode);
    }

    /**
     * data must be non-null; missing fields fall back to the opt defaults, 0 for the ints and an
     * empty string for the strings.
     */
    private static DeviceStateInfo parseDeviceStateInfo(JSONObject data) {
        DeviceStateInfo deviceStateInfo = new DeviceStateInfo();
        deviceStateInfo.padStatus = data.optInt("padStatus");
        deviceStateInfo.id = data.optInt("id");
        deviceStateInfo.padCode = data.optString("padCode");
        deviceStateInfo.idcAddress = data.optString("idcAddress");
        return deviceStateInfo;
    }

    /**
     * Maps the server's field names onto the model, e.g. codeRate to bit rate, compactedType to
     * compression type and voiceStatus to sound. resolution defaults to 3 and sets both resolution
     * and resolution level, level is read on its own, and any other missing int becomes 0.
     */
    public static GameQualityInfo parseGameQualityInfo(JSONObject gameQualityInfoJSONObject) {
        GameQualityInfo gameQualityInfo = new GameQualityInfo();
        gameQualityInfo.setRaw(gameQualityInfoJSONObject);

        int resolution = gameQualityInfoJSONObject.optInt("resolution", 3);
        gameQualityInfo.setResolutionLevel(resolution);
        gameQualityInfo.setResolution(resolution);

        gameQualityInfo.setGOP(gameQualityInfoJSONObject.optInt("gop"));
        gameQualityInfo.setBitRate(gameQualityInfoJSONObject.optInt("codeRate"));
        gameQualityInfo.setCompressionType(gameQualityInfoJSONObject.optInt("compactedType"));
        gameQualityInfo.setMaxDescentFrame(gameQualityInfoJSONObject.optInt("maxDropFrame"));
        gameQualityInfo.setMinDescentFrame(gameQualityInfoJSONObject.optInt("minDropFrame"));
        gameQualityInfo.setMaxFrameRate(gameQualityInfoJSONObject.optInt("maxFrameRate"));
        gameQualityInfo.setMinFrameRate(gameQualityInfoJSONObject.optInt("minFrameRate"));
        gameQualityInfo.setSound(gameQualityInfoJSONObject.optInt("voiceStatus"));
        gameQualityInfo.setLevel(gameQualityInfoJSONObject.optInt("level"));
        return gameQualityInfo;
    }

    /**
     * Unlike parseGameQualityInfo, level (default -1) sets the resolution level, and resolution is
     * read separately with default 0.
     */
    public static GameQualityInfo parseGameQualityInfoToken(JSONObject gameQualityInfoJSONObject) {
        GameQualityInfo gameQualityInfo = new GameQualityInfo();
        gameQualityInfo.setRaw(gameQualityInfoJSONObject);

        int level = gameQualityInfoJSONObject.optInt("level", -1);
        gameQualityInfo.setResolutionLevel(level);

        gameQualityInfo.setGOP(gameQualityInfoJSONObject.optInt("gop"));
        gameQualityInfo.setBitRate(gameQualityInfoJSONObject.optInt("codeRate"));

        // When both keys are present, compactedType wins because it is applied second. When
        // neither is present, the compression type keeps whatever GameQualityInfo starts with.
        if (gameQualityInfoJSONObject.has("compressionType")) {
            gameQualityInfo.setCompressionType(gameQualityInfoJSONObject.optInt("compressionType", 2));
        }

        if (gameQualityInfoJSONObject.has("compactedType")) {
            gameQualityInfo.setCompressionType(gameQualityInfoJSONObject.optInt("compactedType", 2));
        }

        gameQualityInfo.setMaxDescentFrame(gameQualityInfoJSONObject.optInt("maxDropFrame"));
        gameQualityInfo.setMinDescentFrame(gameQualityInfoJSONObject.optInt("minDropFrame"));
        gameQualityInfo.setMaxFrameRate(gameQualityInfoJSONObject.optInt("maxFrameRate"));
        gameQualityInfo.setMinFrameRate(gameQualityInfoJSONObject.optInt("minFrameRate"));

        gameQualityInfo.setResolution(gameQualityInfoJSONObject.optInt("resolution"));

        gameQualityInfo.setSound(gameQualityInfoJSONObject.optInt("voiceStatus"));
        return gameQualityInfo;
    }

    /**
     * The ranking field depends on queueMode: queueRanking in queue mode, preCount otherwise, each
     * defaulting to -1 when absent.
     */
    public static QueueRankInfoInner parseQueueInfo(JSONObject data, boolean queueMode) {
        QueueRankInfoInner queueInfo = new QueueRankInfoInner();

        int queueRanking = -1;

        if (queueMode) {
            queueRanking = data.optInt("queueRanking", -1);
        } else {
            queueRanking = data.optInt("preCount", -1);
        }

        queueInfo.queueRanking = queueRanking;
        queueInfo.playQueueCount = data.optInt("playQueueCount", -1);
        queueInfo.queueWaitTime = data.optInt("queueWaitTime");
        queueInfo.supportPlayQueue = data.optBoolean("supportPlayQueue");

        // A ranking of 0 or below returns null, so the caller stores no queue info; e.g. preCount
        // 0 gives null and preCount 3 gives an object with ranking 3.
        if (queueInfo.queueRanking > 0) {
            return queueInfo;
        } else {
            return null;
        }
    }

    /**
     * 解析设备申请结果
     */
    private static DeviceInfo parseDeviceInfo(int responseCode, JSONObject data, boolean queueModel) {
        // A reply with no data yields status 1 and nothing else, with no quality list and no
        // default index.
        DeviceInfo deviceInfo = new DeviceInfo();
        if (data == null) {
            // 设备申请失败
            deviceInfo.setStatus(1);
            return deviceInfo;
        }

        JSONObject connectInfo = data.optJSONObject("connectInfo");

        // Status mapping: code 0 with connectInfo gives 0, code 0 without it gives 1,
        // RESPONSE_CODE_TIME_OUT gives 2, and any other code, including RESPONSE_CODE_NO_DEVICE,
        // keeps 1.
        int status = 1;
        if (responseCode == RESPONSE_CODE_SUCCESS) {
            if (connectInfo != null) {
                status = 0;
            } else {
                status = 1;
            }
        } else if (responseCode == RESPONSE_CODE_TIME_OUT) {
            status = 2;
        }
        deviceInfo.setStatus(status);

        // Connection fields are copied whenever connectInfo exists, whatever status was chosen
        // above.
        if (connectInfo != null) {
            deviceInfo.setDeviceId(connectInfo.optString("padCode"));
            deviceInfo.setGroupId(connectInfo.optInt("groupId"));
            deviceInfo.setToken(connectInfo.optString("deviceToken"));
        }

        JSONObject queueInfo = data.optJSONObject("queueInfo");
        if (queueInfo != null) {
            deviceInfo.setQueueInfo(parseQueueInfo(queueInfo, queueModel));
        }

        // settingLevel defaults to 1 and becomes the default quality index as given, without any
        // conversion.
        JSONObject appSetting = data.optJSONObject("appSetting");
        if (appSetting != null) {
            try {
                int defaultIndex = appSetting.optInt("settingLevel", 1);
                JSONArray itemList = appSetting.optJSONArray("appSettingList");

                // With fewer than three entries nothing is set, so the device keeps no quality
                // list and no default index. Errors here are caught and logged without checking
                // LogConfig.enabled.
                if (itemList != null && itemList.length() >= 3) {
                    List<GameQualityInfo> gameQualityInfoInners = new ArrayList<>();
                    for (int i = 0; i < itemList.length(); i++) {
                        GameQualityInfo gameQualityInfo = parseGameQualityInfo(itemList.getJSONObject(i));
                        gameQualityInfoInners.add(gameQualityInfo);
                    }
                    // Sorting uses GameQualityInfo's own ordering, so the server's order of
                    // entries does not matter.
                    Collections.sort(gameQualityInfoInners);

                    // Exactly three entries are padded to four by repeating the last element, e.g.
                    // [a, b, c] becomes [a, b, c, c], with the last two slots holding the same
                    // object; longer lists are left as they are.
                    if (gameQualityInfoInners.size() < 4) {
                        gameQualityInfoInners.add(gameQualityInfoInners.get(gameQualityInfoInners.size() - 1));
                    }

                    deviceInfo.setGameQualityInfos(gameQualityInfoInners);
                    // Both setters receive the same list instance.
                    deviceInfo.setServerGameQualityInfos(gameQualityInfoInners);
                    deviceInfo.setDefaultGameQualityIndex(defaultIndex);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "parseDeviceInfo() error!",e);
            }
        } else {
            // With no appSetting block the default index is 3 and the three built-in presets are
            // used; no server list is set in this case.
            deviceInfo.setDefaultGameQualityIndex(3);
            deviceInfo.setGameQualityInfos(DeviceRequest.getDefaultList());
        }

        return deviceInfo;
    }
}
