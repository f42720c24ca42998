package com.alibaba.cloudgame.service.protocol;

/**
 * 服务端时间管理接口
 */
public interface CGTimestampProtocol {

    String getTimeStr();

    String getTimeStrWithZone();

    long getTimestamp();

    /**
     * Returns the offset stored by updateTimeDiff. Local time plus this value gives the server
     * time.
     */
    long getTimestampDiff();

    long getTimestampWithZone();

    /**
     * time diff 是加上该值能和server端时间同步
     * @param serverTimestampWithZone 服务器返回的当前时区时间戳
     * @param localTimeStampWithZone 本机当前时区时间戳
     */
    void updateTimeDiff(String serverTimestampWithZone, String localTimeStampWithZone);
}
