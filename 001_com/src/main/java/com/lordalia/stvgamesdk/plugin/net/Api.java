/*
 * Every endpoint builds a map of its own parameters and hands it, with a path, to post, which adds
 * the app id, channel, device id and token and reads the main and backup server addresses from
 * AppConfig. The inner post sends a form POST through OkHttpUtils; a failure with an IOException
 * is sent once more to the backup, any other failure goes to the callback. A reply is parsed as an
 * object with code, msg and data: code 0 delivers data, or the whole object when the callback's
 * type is BaseModel, parsed into the type the callback reports; any other code becomes a
 * ResultException. Each request ends in exactly one onResponse or onError.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.bean.WelfareBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.HaimaConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.ZennoRioBannerItem;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.AppConfig;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * The plugin's requests to the game server, at the address of the setting YTS_SERVER; a request
 * that can't reach it is sent once more to YTS_SERVER_BACKUP. Every request carries the app id,
 * channel, device id and the login token.
 */
public class Api {
    private static final String TAG = "Api";
    /**
     * One Gson instance serves every reply.
     */
    private static final Gson GSON = new Gson();

    /**
     * The streaming service's settings for the game, for the cloud SDK type named.
     */
    public static void getHaimaConfig(String sdkType, JsonCallback<HaimaConfig> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sdkType", sdkType);
        // Parsed into HaimaConfig from the reply's data field.
        post("plugin/haimaConfig", params, callback);
    }

    /**
     * Reports that the player waits in the streaming service's queue.
     */
    public static void thirdQueueReport(JsonCallback<String> callback) {
        post("plugin/queueReport", new HashMap<String, String>(), callback);
    }

    /**
     * Whether the stored login token is still valid.
     */
    public static void checkToken(JsonCallback<CheckTokenResult> callback) {
        post("plugin/checkToken", new HashMap<String, String>(), callback);
    }

    /**
     * The cloud SDK types that may stream the game.
     */
    public static <T> void getCloudSdkTypes(JsonCallback<T> callback) {
        // The type parameter lets the caller's callback choose what data is parsed into, since
        // parsing follows callback.getType().
        post("plugin/cloudSdkTypes", new HashMap<String, String>(), callback);
    }

    /**
     * Signs in with the login type the user chose.
     */
    public static void login(int loginType, JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginType", String.valueOf(loginType));
        post("plugin/login", params, callback);
    }

    /**
     * The plugin's settings from the server.
     */
    public static <T> void getDatConfig(JsonCallback<T> callback) {
        post("plugin/config", new HashMap<String, String>(), callback);
    }

    /**
     * The user's discounts for the order, the best one chosen.
     */
    public static void getDiscountInfos(StvPayInfo info, JsonCallback<DiscountInfos> callback) {
        Map<String, String> params = new HashMap<>();
        // Order values are sent as their string forms.
        params.put("orderId", String.valueOf(info.getOrderId()));
        params.put("goodsId", String.valueOf(info.getGoodsId()));
        params.put("totalFee", String.valueOf(info.getTotalFee()));
        post("shop/discounts", params, callback);
    }

    /**
     * The game's notices for the user logged in.
     */
    public static void getGameNotices(JsonCallback<List<GameNotice>> callback) {
        post("notice/list", new HashMap<String, String>(), callback);
    }

    /**
     * The game's resource packages.
     */
    public static void getSubPacks(JsonCallback<List<SubPackListEntity>> callback) {
        post("res/subPacks", new HashMap<String, String>(), callback);
    }

    /**
     * A page (from 0) of the user center's system messages, with their read state.
     */
    public static void getMessageList(int pageNumber, int pageSize, JsonCallback<NoticeMessageResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Both numbers are sent as strings; the server pages the list.
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        post("plugin/messageList", params, callback);
    }

    /**
     * Marks a system message read.
     */
    public static void messageReport(int messageId, JsonCallback<NoticeMessageReportResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", String.valueOf(messageId));
        post("plugin/messageRead", params, callback);
    }

    /**
     * Whether the guide to syncing the account to the phone shows for this account: 1 it does.
     */
    public static void phoneGuidanceSwitch(Map<String, String> params, JsonCallback<Integer> callback) {
        // The caller's map is copied, so the common parameters post adds never end up in it.
        post("plugin/phoneGuidanceSwitch", new HashMap<>(params), callback);
    }

    /**
     * Reports that the side menu was opened from the exit prompt; the answer is the whole reply.
     */
    public static void receiveWelfareReport(JsonCallback<BaseModel<WelfareBean>> callback) {
        // BaseModel as the callback type is what makes the inner post deliver the whole reply
        // instead of data.
        post("plugin/welfareReport", new HashMap<String, String>(), callback);
    }

    /**
     * The account's details (the user center's account page).
     */
    public static void ucGetUserInfo(Context context, JsonCallback<UCUserInfo> callback) {
        post("account/info", params(), callback);
    }

    /**
     * The real name and id card number the user was certified with.
     */
    public static void getUsernameInfo(JsonCallback<RealInfo> callback) {
        post("account/realInfo", params(), callback);
    }

    /**
     * The free play time left of the user named, on this device (type "2": the cloud game's).
     */
    public static void getAvailableTime(String androidId, String appId, String type, String channel, String userName,
                                        String xyCloudUserName, JsonCallback<AvailableTime> callback) {
        // Only these four go in the map; the common parameters are added by post.
        post("account/availableTime", params("androidId", androidId, "type", type, "userName", userName,
                "xyCloudUserName", xyCloudUserName), callback);
    }

    public static void getVipInfo(JsonCallback<VipInfo> callback) {
        post("account/vipInfo", params(), callback);
    }

    /**
     * The games a cloud VIP plays.
     */
    public static void getVipGames(JsonCallback<List<ZennoRioBannerItem>> callback) {
        post("account/vipGames", params(), callback);
    }

    /**
     * The addresses of the avatars to choose from.
     */
    public static void getAvatars(JsonCallback<List<String>> callback) {
        post("account/avatars", params(), callback);
    }

    public static void setHeadPortrait(String url, JsonCallback<UCUserInfo> callback) {
        post("account/headPortrait", params("headPortrait", url), callback);
    }

    /**
     * Sets the password; changing it needs the old one.
     */
    public static void setPassword(String oldPassword, String password, JsonCallback<UCUserInfo> callback) {
        // params turns a null oldPassword into "".
        post("account/password", params("oldPassword", oldPassword, "password", password), callback);
    }

    public static void bindPhone(String phone, JsonCallback<UCUserInfo> callback) {
        post("account/phone", params("phone", phone), callback);
    }

    public static void bindEmail(String email, JsonCallback<UCUserInfo> callback) {
        post("account/email", params("email", email), callback);
    }

    public static void bindQQ(String qq, JsonCallback<UCUserInfo> callback) {
        post("account/qq", params("qq", qq), callback);
    }

    public static void setSecretQuestion(String question, String answer, JsonCallback<UCUserInfo> callback) {
        post("account/question", params("question", question, "answer", answer), callback);
    }

    /**
     * Certifies the account with the user's real name and id card number.
     */
    public static void certify(String realName, String idcard, JsonCallback<UCUserInfo> callback) {
        post("account/certify", params("realName", realName, "idcard", idcard), callback);
    }

    public static void savePersonalInfo(String nickName, String sex, String birthday, JsonCallback<UCUserInfo> callback) {
        post("account/personal", params("nickName", nickName, "sex", sex, "birthday", birthday), callback);
    }

    /**
     * The gift pack and whether it was received; receive: receive it now.
     */
    public static <T> void getGiftPack(boolean receive, JsonCallback<T> callback) {
        // The boolean is sent as "1" or "0".
        post("account/gift", params("receive", receive ? "1" : "0"), callback);
    }

    /**
     * The coupons on offer, those taken marked; claim (not 0): take that coupon first.
     */
    public static <T> void getCoupons(int claim, JsonCallback<T> callback) {
        // Sent as a decimal string, 0 included.
        post("account/coupons", params("claim", String.valueOf(claim)), callback);
    }

    /**
     * Reads the arguments in key, value pairs and stores a null value as "": params("phone", null)
     * gives {phone=""}; an odd count makes the last key's value index fall outside the array.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Empty instead of null for values keeps every map value a string for the form body.
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Adds the common four last, so they overwrite any same-named key the endpoint put in.
     */
    private static <T> void post(String path, Map<String, String> params, JsonCallback<T> callback) {
        Context context = BaseApplication.getApplicationByReflection();
        params.put("appId", String.valueOf(Launcher.mAppId));
        // A null channel is sent as "".
        params.put("channel", Launcher.mChannel == null ? "" : Launcher.mChannel);
        params.put("deviceId", getDeviceId(context));
        params.put("token", InitInfo.getUserTk(context));
        // Both settings are read again on each request.
        post(AppConfig.get(context, "YTS_SERVER"), AppConfig.get(context, "YTS_SERVER_BACKUP"), path, params, callback);
    }

    private static <T> void post(final String server, final String backup, final String path,
                                 final Map<String, String> params, final JsonCallback<T> callback) {
        String url = (server.endsWith("/") ? server : server + "/") + path;
        LOG.i(TAG, "post " + url);
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a network-level IOException moves to the backup, and only when one is
                // configured and differs from the server just tried.
                if (e instanceof IOException && !TextUtils.isEmpty(backup) && !backup.equals(server)) {
                    LOG.e(TAG, path + " failed on " + server + ", trying " + backup + ": " + e);
                    // The backup is passed as both addresses, so a failure there fails the check
                    // above and goes to onError: at most one retry.
                    post(backup, backup, path, params, callback);
                } else {
                    LOG.e(TAG, path + " failed: " + e);
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                T result;
                try {
                    // A reply that is not a JSON object throws here and lands in the catch below.
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    // A missing code field makes get return null and getAsInt throw, which the
                    // catch also turns into onError.
                    int code = json.get("code").getAsInt();
                    if (code != 0) {
                        // A non-zero code ends the request with its msg, or "" when the reply has
                        // none.
                        callback.onError(new ResultException(code, json.has("msg") ? json.get("msg").getAsString() : ""));
                        return;
                    }
                    // BaseModel callbacks get the whole reply object; every other type gets only
                    // the data field.
                    JsonElement data = TypeToken.get(callback.getType()).getRawType() == BaseModel.class ? json : json.get("data");
                    result = GSON.fromJson(data, callback.getType());
                } catch (RuntimeException e) {
                    LOG.e(TAG, path + " answer " + response + ": " + e);
                    callback.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's onResponse is not
                // reported again as onError.
                callback.onResponse(result);
            }
        });
    }

    /**
     * The device's id, shared with the host (preference "machineUuid").
     */
    private static String getDeviceId(Context context) {
        // The id is made once as a random UUID and stored, so later calls give the same value
        // until the preference is cleared.
        PreferenceUitl preference = PreferenceUitl.getInstance(context);
        String uuid = preference.getString("machineUuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preference.saveString("machineUuid", uuid);
        }
        return uuid;
    }
}
