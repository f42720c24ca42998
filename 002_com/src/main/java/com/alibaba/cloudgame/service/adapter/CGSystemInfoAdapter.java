/*
 * Collects system info key-value pairs in a HashMap and serializes them with fastjson, giving "{}"
 * when the map is empty or serialization throws. getSystemInfoMap returns a shallow copy, so
 * callers can't add or remove entries in the stored map.
 */
package com.alibaba.cloudgame.service.adapter;

import com.alibaba.cloudgame.service.protocol.CGSystemInfoProtocol;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CGSystemInfoAdapter implements CGSystemInfoProtocol {

  private final Map<String, Object> mSystemInfoMap;

  public CGSystemInfoAdapter() {
    mSystemInfoMap = new HashMap<>();
  }

  @Override
  public void addParam(String key, Object value) {
    mSystemInfoMap.put(key, value);
  }

  @Override
  public void addParams(Map<String, Object> objectMap) {
    mSystemInfoMap.putAll(objectMap);
  }

  @Override
  public String getSystemInfoJsonStr() {
    try {
      return mSystemInfoMap.size() > 0 ? new JSONObject(mSystemInfoMap).toString() : "{}";
    } catch (Exception e) {
      return "{}";
    }
  }

  @Override
  public Map<String, Object> getSystemInfoMap() {
    return new HashMap<>(mSystemInfoMap);
  }

}
