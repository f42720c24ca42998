/*
 * Implements CGPaasUTProtocol by delegating to one CGSLSAnalyticsService created in the
 * constructor for the given bizId. Construction initialises that service with the application
 * context and stores an init-chain id, so getChainId("0") returns a value right away.
 * trackCustomEvent merges the global report parameters and the service's normal args into one
 * argument map, then hands it to commitEvent.
 */
package com.alibaba.zennorio.base.analytics;

import android.util.Log;

import com.alibaba.zennorio.base.analytics.impl.sls.CGSLSAnalyticsService;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.protocol.CGPaasUTProtocol;
import com.alibaba.zennorio.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.zennorio.service.utils.ContextUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CGPaasAnalyticsAdapter implements CGPaasUTProtocol {

    private final String TAG = CGPaasAnalyticsAdapter.class.getSimpleName();

    /**
     * Used on every tracked event to look up this business's CGReportExtraInfoProtocol service.
     */
    private String                 bizId;

    private void initAnalyticsService(final String bizId, String sdkVersion) {
        Log.e("ACGGamePaasService", "begin aliCA " + "bizId=" + bizId);
        //创建实例
        mBaseCGAnalyticsService = new CGSLSAnalyticsService();
        //初始化
        mBaseCGAnalyticsService.init(ContextUtil.getContext(), bizId, sdkVersion, new BaseCGAnalyticsService.OnInitListener() {
            // Both callbacks are empty, so the init outcome is not acted on here.
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFailed(int code, String msg) {
            }
        });
        // Stores a generated id under chain type "0"; a later putChainId for that type replaces
        // it.
        mBaseCGAnalyticsService.putChainId(BaseCGAnalyticsService.CHAIN_TYPE_INIT);
    }

    @Override
    public String getChainId(String chainType) {
        return mBaseCGAnalyticsService.getChainId(chainType);
    }

    @Override
    public String getChainIdType() {
        return mBaseCGAnalyticsService.getChainIdType();
    }

    @Override
    public JSONObject getSlsArgsMap() {
        return mBaseCGAnalyticsService.getSlsArgsMap();
    }

    @Override
    public void putChainId(String chainType, String chainId) {
        mBaseCGAnalyticsService.putChainId(chainType, chainId);
    }

    @Override
    public void refreshAppKey(String appKey) {
        mBaseCGAnalyticsService.refreshAppKey(appKey);
    }

    @Override
    public void setGameId(String gameId) {
        mBaseCGAnalyticsService.setGameId(gameId);
    }

    @Override
    public void setGuid(String guid) {
        mBaseCGAnalyticsService.setGuid(guid);
    }

    @Override
    public void setTrafficUid(int trafficUid) {
        mBaseCGAnalyticsService.setTrafficUid(trafficUid);
    }

    /**
     * initAnalyticsService creates the delegate, so every other method needs this constructor to
     * have completed.
     */
    public CGPaasAnalyticsAdapter(String bizId, String sdkVersion) {
        this.bizId = bizId;
        LogUtil.e(TAG,"begin initAnalyticsService bizId="+bizId);
        initAnalyticsService(bizId, sdkVersion);
    }

    @Override
    public void trackCustomEvent(String chainType,
                                 String eventName,
                                 String entityType,
                                 Map<String, Object> customProperties) {
        // The event payload is {"entity": entityType, "args": innerArgs}. A non-null
        // customProperties map is filled in place, so the caller sees the added keys.
        Map<String, Object> extraArgsMap = new HashMap<>();
        Map<String, Object> innerArgs = customProperties;
        if (innerArgs == null) {
            innerArgs = new HashMap<>();
        }
        CGReportExtraInfoProtocol service = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
        if (service != null) {
            // Global params go in first and normal args last, so on a shared key the normal arg
            // wins. For example, a "gameId" from both sources ends up with the service's value
            // when its game id is set.
            innerArgs.putAll(service.getGloabalParams());
        }

        extraArgsMap.put("entity", entityType);

        extraArgsMap.put("args", innerArgs);

        innerArgs.putAll(mBaseCGAnalyticsService.getNormalArgs(chainType));
        // Every event from this adapter is committed under the category "alicgPaaS".
        mBaseCGAnalyticsService.commitEvent("alicgPaaS", eventName, extraArgsMap);

    }

    /**
     * Assigned once, in initAnalyticsService, during construction.
     */
    private CGSLSAnalyticsService mBaseCGAnalyticsService;
}
