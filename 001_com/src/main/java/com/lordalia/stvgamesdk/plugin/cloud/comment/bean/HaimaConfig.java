/*
 * A read-only bean with a private field and a getter for each server setting. It has no setters
 * and no constructor with arguments, so its fields can be filled only by reflection, such as a
 * JSON library's.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * The game server's settings for one stream of the streaming service.
 */
public class HaimaConfig {
    /**
     * Each int reads 0 and each String reads null when the source had no value for it.
     */
    private int playTime;
    private String ctoken;
    private String appChannel;
    private String bid;
    private String channelId;
    private String userId;
    private String userToken;
    private int priority;
    private int noInputLimitTime;
    private String extraId;
    private String protoData;

    public int getPlayTime() {
        return playTime;
    }

    public String getCtoken() {
        return ctoken;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getBid() {
        return bid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public int getPriority() {
        return priority;
    }

    public int getNoInputLimitTime() {
        return noInputLimitTime;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getProtoData() {
        return protoData;
    }
}
