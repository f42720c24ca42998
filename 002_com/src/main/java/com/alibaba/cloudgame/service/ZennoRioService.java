/*
 * Service locator with two scopes: one global map held by the S_INSTANCE singleton, and
 * per-business-id registries delegated to ACGProtocolManager. Both scopes key implementations by
 * the service class's fully qualified name and return them with an unchecked cast. The global map
 * is a plain HashMap, so each access here locks on the map itself.
 */
package com.alibaba.cloudgame.service;

import java.util.HashMap;
import java.util.Set;

/**
 * 通过 服务注册/获取的方式 实现内部的依赖解耦
 */
public class ZennoRioService {

  private static final ZennoRioService S_INSTANCE = new ZennoRioService();

  private final HashMap<String, Object> mServices;

  /**
   * Static methods only ever use S_INSTANCE's map; a map in any other instance is never reached by
   * them.
   */
  public ZennoRioService() {
    mServices = new HashMap<>(12);
  }

  public static Set<String> getAllBizIds() {
    return ACGProtocolManager.getAllBizIds();
  }

  public static String getFirstBizId() {
    Set<String> allBizIds = getAllBizIds();
    // Returns "" when no registry exists yet. With several ids, the one returned follows the
    // concurrent map's iteration order, not registration order.
    return !(allBizIds == null || allBizIds.isEmpty()) ? allBizIds.iterator().next() : "";
  }

  public static <T> T getMultipInstanceService(String bizId, final Class<T> serviceCls) {
    // Looking up an unseen id creates an empty registry for it, so the id then appears in
    // getAllBizIds.
    return ACGProtocolManager.getInstance(bizId).getProtocol(serviceCls);
  }

  @SuppressWarnings("unchecked")
  public static <T> T getService(final Class<T> serviceCls) {
    if (serviceCls != null) {
      String name = serviceCls.getName();
      synchronized (S_INSTANCE.mServices) {
        if (S_INSTANCE.mServices.containsKey(name)) {
          return (T) S_INSTANCE.mServices.get(name);
        }
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static boolean registerMultipInstanceService(String bizId, final Class serviceCls, Object serviceImp) {
    ACGProtocolManager.getInstance(bizId).registerProtocol(serviceCls, serviceImp);
    return true;
  }

  @SuppressWarnings("unchecked")
  public static <T> boolean registerService(final Class<T> serviceCls, Object serviceImp) {
    if (serviceCls != null) {
      synchronized (S_INSTANCE.mServices) {
        S_INSTANCE.mServices.put(serviceCls.getName(), serviceImp);
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  public static void unRegisterMultipInstanceService(String bizId, final Class serviceCls) {
    ACGProtocolManager.getInstance(bizId).unRegisterProtocol(serviceCls);
  }

  public static <T> void unRegisterService(final Class<T> serviceCls) {
    if (serviceCls != null) {
      String name = serviceCls.getName();
      synchronized (S_INSTANCE.mServices) {
        if (S_INSTANCE.mServices.size() > 0 && S_INSTANCE.mServices.containsKey(name)) {
          S_INSTANCE.mServices.remove(name);
        }
      }
    }
  }

}
