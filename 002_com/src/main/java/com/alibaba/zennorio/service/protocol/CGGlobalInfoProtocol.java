package com.alibaba.zennorio.service.protocol;

import com.alibaba.zennorio.service.model.CGGlobalInfo;

import java.util.List;

public interface CGGlobalInfoProtocol {

    CGGlobalInfo getGlobalInfo(String bizId);

    List<String> getAllAppKey();

    /**
     * All four arguments are Strings, so order is not type-checked; appKey comes before
     * appSecret.
     */
    void updateGlobalInfo(String bizId, String appKey, String appSecret, String apiToken);

    // isv是否完成了jsCore的初始化
    void setJsCoreInitFinish(boolean jsCoreInitFinish);

    boolean getJsCoreInitFinish();

}
