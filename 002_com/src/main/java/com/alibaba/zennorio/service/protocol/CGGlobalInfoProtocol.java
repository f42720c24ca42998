package com.alibaba.zennorio.service.protocol;

import com.alibaba.zennorio.service.model.CGGlobalInfo;

import java.util.List;

public interface CGGlobalInfoProtocol {

    CGGlobalInfo getGlobalInfo(String appKey);

    List<String> getAllAppKey();

    /**
     * All four arguments are Strings, so order is not type-checked; gameId comes before
     * gameSession.
     */
    void updateGlobalInfo(String appKey, String gameId, String gameSession, String gameType);

    // isv是否完成了jsCore的初始化
    void setJsCoreInitFinish(boolean jsCoreInitFinish);

    boolean getJsCoreInitFinish();

}
