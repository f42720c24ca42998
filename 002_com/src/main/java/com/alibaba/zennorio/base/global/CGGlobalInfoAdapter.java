/*
 * Keeps one CGGlobalInfo per bizId in a concurrent map, plus a JS-core init flag. updateGlobalInfo
 * creates or changes an entry, getGlobalInfo returns it, and getAllAppKey collects getAk from
 * every entry. Every map access is also synchronized on the map itself, so the check-then-put in
 * updateGlobalInfo cannot interleave with the other methods.
 */
package com.alibaba.zennorio.base.global;

import com.alibaba.zennorio.service.model.CGGlobalInfo;
import com.alibaba.zennorio.service.protocol.CGGlobalInfoProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CGGlobalInfoAdapter implements CGGlobalInfoProtocol {
    private final Map<String, CGGlobalInfo> mGloableInfoMap = new ConcurrentHashMap<>();
    private boolean initFinish = false;

    @Override
    public List<String> getAllAppKey() {
        // Entries come out in the map's iteration order, not in insertion order. An appKey shared
        // by several bizIds appears once for each of them.
        synchronized (mGloableInfoMap) {
            List<String> result = new ArrayList<>();
            Set<Map.Entry<String, CGGlobalInfo>> entrySet = mGloableInfoMap.entrySet();
            Iterator<Map.Entry<String, CGGlobalInfo>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                result.add(iterator.next().getValue().getAk());
            }
            return result;
        }
    }

    @Override
    public CGGlobalInfo getGlobalInfo(String bizId) {
        synchronized (mGloableInfoMap) {
            // Returns null for a bizId that has never been updated. A null bizId throws,
            // because ConcurrentHashMap rejects null keys.
            return mGloableInfoMap.get(bizId);
        }
    }

    @Override
    public boolean getJsCoreInitFinish() {
        // initFinish is a plain field that is neither volatile nor guarded by the map lock.
        return initFinish;
    }

    @Override
    public void setJsCoreInitFinish(boolean finish) {
        initFinish = finish;
    }

    @Override
    public void updateGlobalInfo(String bizId, String appKey, String appSecret, String apiToken) {
        synchronized (mGloableInfoMap) {
            // An existing entry is changed in place through updateInfo, so the same object stays
            // in the map. A reference returned earlier by getGlobalInfo is still the current
            // entry.
            if (mGloableInfoMap.containsKey(bizId)) {
                CGGlobalInfo info = mGloableInfoMap.get(bizId);
                info.updateInfo(appKey, appSecret, apiToken);
            } else {
                CGGlobalInfo info = new CGGlobalInfo(appKey, appSecret, apiToken);
                mGloableInfoMap.put(bizId, info);
            }
        }
    }
}
