package com.alibaba.zennorio.service.protocol;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface CGPaasUTProtocol {
    void setGameId(String gameId);

    void setGuid(String sessionId);

    void refreshAppKey(String gameId);

    void putChainId(String chainId);

    void setTrafficUid(int trafficUid);

    String getChainIdType();

    String getChainId(String chainId);

    void trackCustomEvent(String type, String module, String method, Map<String, Object> map);

    JSONObject getSlsArgsMap();

    /**
     * This putChainId overload adds a type before the id; the single-argument overload takes only
     * the id.
     */
    void putChainId(String type, String chainId);

}
