/*
 * Holds the settings for preparing a cloud game session: user and game identifiers, user and VIP
 * levels, region, device type, reconnect behaviour, and stream settings for resolution, bitrate,
 * fps and connection type. Public fields are filled by the caller and read elsewhere, and the
 * class checks no values. It is Serializable, but extraParams is transient and is not written.
 * toString lists every instance field, extraParams and token included.
 */
package com.alibaba.cloudgame.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CGGamePrepareObj implements Serializable {

    /**
     * Accepted values for deviceType, which defaults to TYPE_MOBILE.
     */
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_TV = "tv";

    /**
     * Accepted values for connectType, which defaults to TYPE_CONNECT_UDP (1); TCP is 0.
     */
    public static final int TYPE_CONNECT_TCP = 0;
    public static final int TYPE_CONNECT_UDP = 1;

    /**
     * 用户的唯一标识
     */
    public String token;

    /**
     * 用户在所开发的应用系统的用户ID
     */
    public String userId;

    /**
     * 需要开始的游戏ID
     */
    public String mixGameId;

    /**
     * 用户等级
     */
    public int userLevel;

    /**
     * VIP等级
     */
    public int vipLevel;

    /**
     * 选择区域
     */
    public String region;

    /**
     * 是否启用云游戏内部的手柄设置功能
     */
    @Deprecated
    public boolean enableCustomGamePad = false;

    /**
     * 是否开启弱网重连功能
     */
    public boolean autoReconnect = true;

    /**
     * 是否试玩模式
     */
    public boolean linkPlay = false;

    /**
     * 强制使用264视频流
     */
    @Deprecated
    public boolean force264 = false;

    /**
     * 强制拉起游戏（抢夺模式）
     */
    @Deprecated
    public boolean forceStart = true;

    /**
     * 游戏特殊启动参数
     */
    public String gameCmdParam;

    /**
     * 游戏会话ID
     */
    public String gameSession;

    /**
     * Holds a device kind string, normally TYPE_MOBILE or TYPE_TV, but any string is accepted
     * because nothing here checks it.
     */
    public String deviceType = TYPE_MOBILE;

    /**
     * 是否不根据分辨率自动调整View大小
     */
    public boolean disableAutoAdapterView = false;

    /**
     * 是否需要获取控制器数据，默认关闭
     */
    public boolean requireControllerData = false;

    /**
     * 一起控制的控制器ID
     */
    public String controllerIds;

    /**
     * Because the field is transient, Java serialization skips it and does not run this
     * initializer on read-back, so a deserialized object has null here instead of an empty map.
     */
    public transient Map<String, Object> extraParams = new HashMap<String, Object>();

    /**
     * Starts true, while the explicit resolution, bitrate and fps below start unset.
     */
    public boolean bitrateSelfAdaption = true;
    /**
     * Resolution, bitrate and fps all start at -1 rather than 0; how -1 is interpreted is left to
     * the code that reads these fields.
     */
    public int resolution = -1; //分辨率
    /**
     * Unlike the int resolution and fps, bitrate is a long.
     */
    public long bitrate = -1L; //码率
    public int fps = -1; //帧率
    public boolean manualReconnect = false; //是否手动点击重连按钮

    // 游戏实例的连接类型，0 表示 TCP，1 表示UDP
    public int connectType = TYPE_CONNECT_UDP;

    @Override
    public String toString() {
        return "CGGamePrepareObj{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", mixGameId='" + mixGameId + '\'' +
                ", userLevel=" + userLevel +
                ", vipLevel=" + vipLevel +
                ", region='" + region + '\'' +
                ", enableCustomGamePad=" + enableCustomGamePad +
                ", autoReconnect=" + autoReconnect +
                ", gameCmdParam='" + gameCmdParam + '\'' +
                ", linkPlay=" + linkPlay +
                ", gameSession='" + gameSession + '\'' +
                ", force264=" + force264 +
                ", forceStart=" + forceStart +
                ", deviceType='" + deviceType + '\'' +
                ", disableAutoAdapterView=" + disableAutoAdapterView +
                ", requireControllerData=" + requireControllerData +
                ", controllerIds='" + controllerIds + '\'' +
                ", extraParams=" + extraParams +
                ", bitrateSelfAdaption=" + bitrateSelfAdaption +
                ", resolution=" + resolution +
                ", bitrate=" + bitrate +
                ", fps=" + fps +
                ", manualReconnect=" + manualReconnect +
                ", connectType=" + connectType +
                '}';
    }
}
