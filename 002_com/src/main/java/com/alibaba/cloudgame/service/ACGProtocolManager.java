/*
 * Keeps one protocol registry per business id in a static concurrent map, creating each registry
 * lazily on first request. Each registry maps a class's fully qualified name to the implementation
 * object registered for it. getProtocol hands that object back cast to the requested type.
 * ZennoRioService's multi-instance methods delegate here by calling getInstance and then
 * registering, looking up or removing.
 */
package com.alibaba.cloudgame.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.service.event.CGGameEventUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ACG 协议管理器
 */
public class ACGProtocolManager {
    private static final String TAG = "ACGProtocolManager";

    /**
     * Keys are business ids. getAllBizIds returns this map's live key view, so ids added later
     * show up in a set obtained earlier.
     */
    private static final Map<String, ACGProtocolManager> S_INTANCE_MAP_WITH_BIZ_ID = new ConcurrentHashMap<>(5);

    public static Set<String> getAllBizIds() {
        return S_INTANCE_MAP_WITH_BIZ_ID.keySet();
    }

    public static ACGProtocolManager getInstance(String bizId) {
        // An empty id is only reported, with the caller's stack trace and tagged with the first
        // known id. The method then goes on to look up or create a registry for that id anyway.
        if (TextUtils.isEmpty(bizId)) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("stackTraceString", Log.getStackTraceString(new Throwable()));
            CGGameEventUtil.reportMonitorEvent("10", "shedule", "bizIdError", "bizIdEmpty", params,
                    null, "bizId 为空", null, ZennoRioService.getFirstBizId());
        }
        ACGProtocolManager instance = null;
        if (S_INTANCE_MAP_WITH_BIZ_ID.containsKey(bizId)) {
            instance = S_INTANCE_MAP_WITH_BIZ_ID.get(bizId);
        } else {
            synchronized (S_INTANCE_MAP_WITH_BIZ_ID) {
                // Another thread may have stored a manager for this id since the check above.
                instance = S_INTANCE_MAP_WITH_BIZ_ID.get(bizId);
                if (null == instance) {
                    instance = new ACGProtocolManager();
                    S_INTANCE_MAP_WITH_BIZ_ID.put(bizId, instance);
                }
            }
        }
        return instance;
    }

    private final Map<String, Object> mProtocolMap;

    @SuppressWarnings("unchecked")
    public <T> T getProtocol(final Class<T> protocolCls) {
        if (protocolCls != null) {
            final String name = protocolCls.getName();
            synchronized (mProtocolMap) {
                if (mProtocolMap.containsKey(name)) {
                    // The cast is unchecked: a stored object of another type fails with
                    // ClassCastException where the caller uses the result, not here.
                    return (T) mProtocolMap.get(name);
                }
            }
        }
        return null;
    }

    public <T> boolean registerProtocol(final Class<T> protocolCls, Object protocolImp) {
        if (protocolCls != null) {
            synchronized (mProtocolMap) {
                // Replaces any earlier implementation registered under the same class name.
                mProtocolMap.put(protocolCls.getName(), protocolImp);
                return true;
            }
        }
        return false;
    }

    public <T> void unRegisterProtocol(final Class<T> protocolCls) {
        if (protocolCls != null) {
            String name = protocolCls.getName();
            synchronized (mProtocolMap) {
                if (mProtocolMap.size() > 0 && mProtocolMap.containsKey(name)) {
                    mProtocolMap.remove(name);
                }
            }
        }
    }

    private ACGProtocolManager() {
        mProtocolMap = new ConcurrentHashMap<>(12);
    }
}
