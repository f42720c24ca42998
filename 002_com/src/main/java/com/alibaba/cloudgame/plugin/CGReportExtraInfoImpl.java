/*
 * Gathers extra report data for one client ID. Global key-value pairs live in a plain map.
 * Per-chain maps are keyed by the chain ID that the client's CGPaasUTProtocol service returns for
 * a token, and they are held in an LruCache created with a limit of 20. Every token-based method
 * first turns the token into a chain ID and does nothing with the chain when that ID is null or
 * empty. Reads fall back to a fresh empty map when there is no ID or no cached entry.
 */
package com.alibaba.cloudgame.plugin;

import android.text.TextUtils;

import com.alibaba.cloudgame.alicga.LruCache;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class CGReportExtraInfoImpl implements CGReportExtraInfoProtocol {

    // 全局参数
    private Map<String, Object> globalParams;
    // 链路参数
    private LruCache<String, Map<String, Object>> chainCache;
    /**
     * Obtained per client ID from ZennoRioService and used here only to map tokens to chain IDs.
     */
    private CGPaasUTProtocol paasUt;

    public CGReportExtraInfoImpl(String  cgclientId) {
        globalParams = new HashMap<String, Object>();
        chainCache = new LruCache<String, Map<String, Object>>(20);
        paasUt = ZennoRioService.getMultipInstanceService(cgclientId, CGPaasUTProtocol.class);
    }

    @Override
    public void clearData() {
        // Drops only the per-chain data; global params are kept.
        chainCache.evictAll();
    }

    @Override
    public void addParam(String token, String key, Object value) {
        String chainId = paasUt.getChainId(token);
        if (!TextUtils.isEmpty(chainId)) {
            Map<String, Object> existeMap = chainCache.get(chainId);
            if (existeMap == null) {
                existeMap = new HashMap<String, Object>();
            }
            // A new map must be put into the cache to be kept. For an existing map, the put stores
            // the same object again.
            existeMap.put(key, value);
            chainCache.put(chainId, existeMap);
        }
    }

    @Override
    public void addParams(String token, Map<String, Object> report) {
        String chainId = paasUt.getChainId(token);
        // A null report is ignored. Later keys overwrite earlier ones: adding {a:1} and then
        // {a:2,b:3} leaves {a:2,b:3}.
        if (!TextUtils.isEmpty(chainId) && report != null) {
            Map<String, Object> existeMap = chainCache.get(chainId);
            if (existeMap == null) {
                existeMap = new HashMap<String, Object>();
            }
            existeMap.putAll(report);
            chainCache.put(chainId, existeMap);
        }
    }

    @Override
    public void addGlobalParam(String key, Object value) {
        // Empty or null keys and null values are rejected, so the global map never holds them.
        if (TextUtils.isEmpty(key) != true && value != null) {
            globalParams.put(key, value);
        }
    }

    @Override
    public Map<String, Object> getGloabalParams() { 
        // A shallow copy: callers can add or remove keys without touching the stored globals, but
        // the values are shared.
        return new HashMap<String, Object>(globalParams);
    }

    @Override
    public String getReportExtraInfoStr(String token) {
        Map<String, Object> existedMap = null;
        String chainId = paasUt.getChainId(token);
        if (!TextUtils.isEmpty(chainId)) {
            existedMap = chainCache.get(chainId);
        }
        if (existedMap == null) {
            existedMap = new HashMap<String, Object>();
        }
        // Serialized with fastjson; with no chain ID or no entry, the output is the JSON of an
        // empty map.
        return JSON.toJSONString(existedMap);
    }

    @Override
    public Map<String, Object> getReportExtraInfoMap(String token) {
        Map<String, Object> existedMap = null;
        String chainId = paasUt.getChainId(token);
        if (!TextUtils.isEmpty(chainId)) {
            existedMap = chainCache.get(chainId);
        }
        if (existedMap == null) {
            existedMap = new HashMap<String, Object>();
        }
        // Unlike getGloabalParams, this returns the live cached map when one exists, so caller
        // edits change later reports. The empty fallback map is not stored.
        return existedMap;
    }
}
