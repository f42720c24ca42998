package com.alibaba.zennorio.service.protocol;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface CGPaasUTProtocol {
    void setGameId(String gameId);

    void setGuid(String sessionId);

    void refreshAppKey(String appKey);

    void putChainId(String chainType);

    void setTrafficUid(int trafficUid);

    String getChainIdType();

    String getChainId(String chainType);

    void trackCustomEvent(String chainType, String eventName, String entityType, Map<String, Object> customProperties);

    JSONObject getSlsArgsMap();

    /**
     * This putChainId overload stores the given id for the type; the single-argument overload
     * makes a new id for it.
     */
    void putChainId(String chainType, String chainId);

}
