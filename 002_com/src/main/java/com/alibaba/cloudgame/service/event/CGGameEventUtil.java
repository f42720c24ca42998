/*
 * Builds monitoring events and stores extra report fields per business id, reaching each id's
 * services through ZennoRioService. Event calls funnel into reportMonitorEvent, which assembles a
 * params map from its arguments, the caller's args and the stored extra info for the chain id
 * type, then hands it to that id's CGPaasUTProtocol. The put and clear helpers write that extra
 * info via CGReportExtraInfoProtocol and do nothing when it is not registered. A ping-based
 * network check records reachability as a global parameter off the calling thread.
 */
package com.alibaba.cloudgame.service.event;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.NetworkUtil;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSCoreProtocol;
import com.alibaba.cloudgame.service.utils.ContextUtil;
import com.alibaba.cloudgame.service.utils.DetectExecutor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ACG 的事件上报，主要收口在这里，目的是为了对 UT 数据格式化的处理
 */
public class CGGameEventUtil {

  /**
   * 检查网络的连通性
   *
   * @param host host/ip
   * @return true:网络可达
   */
  public static synchronized boolean checkNetworkAccessAble(String host) {
    // No ping is started when the device reports no connection. Because the method is static
    // synchronized, concurrent checks run one after another.
    if (!isNetworkConnected()) {
      return false;
    }
    if (TextUtils.isEmpty(host)) {
      host = "223.5.5.5"; // 异常场景 设置 默认 ping 阿里 DNS
    }
    boolean reachable = false;
    long startTime = System.currentTimeMillis();
    BufferedReader in = null;
    Process process = null;
    try {
      // One packet and a one-second deadline keep each check short.
      process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-i", "1", "-w", "1", host});
      int waitFor = process.waitFor();
      LogUtil.i(CGGameEventUtil.class.getName(), "checkNetWorkAccessAble waitFor = [" + waitFor + "]");
      // Exit code 0 gives the first verdict, and output lines can override it, with the last
      // matching line winning: "100%" or "exceed" sets false, and "ttl=" sets true. Example: a
      // reply with ttl=52 followed by "0% packet loss" stays true, but "100% packet loss" makes it
      // false.
      reachable = waitFor == 0;
      in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      while ((line = in.readLine()) != null) {
        //ttl=40 time表示封包来回传输时间，TTL为Time to Live的缩写，该字段指定IP包被路由器丢弃之前允许通过的最大网段数量。mac 默认是100%，exceed丢包
        System.out.println(line);
        if (!TextUtils.isEmpty(line) && (line.toLowerCase().contains("100%") ||
          line.toLowerCase().contains("exceed"))) {
          reachable = false;
        } else if (!TextUtils.isEmpty(line) && line.toLowerCase().contains("ttl=")) {
          reachable = true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      // Restores the interrupt flag for the caller. The result stays false because the verdict was
      // not yet set.
      Thread.currentThread().interrupt();
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // destroy also closes the process's streams, including the unread error stream.
      if (process != null) {
        process.destroy();
      }
    }
    // The logged cost spans process start, the wait and reading the output.
    LogUtil.i(CGGameEventUtil.class.getName(), "checkNetWorkAccessAble cost  = [" + (System.currentTimeMillis() - startTime) + "]");
    return reachable;
  }


  static boolean isNetworkConnected() {
    // Connectivity state for the app context, used as a cheap gate before starting ping.
    return NetworkUtil.isNetworkConnectedWithoutPing(ContextUtil.getContext());
  }

  public static Pair<Boolean, Pair<Long, Exception>> checkAccessAble(final String ip, final int port, int timeout) {
    return NetworkUtil.checkAccessAble(ip, port, timeout);
  }

  /**
   * 清理所有业务数据
   *
   * @param bizId 业务id
   */
  public static void clearReportExtraInfo(String bizId) {
    CGReportExtraInfoProtocol reportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    if (null == reportExtraInfoProtocol) {
      return;
    }
    reportExtraInfoProtocol.clearData();
    // Then schedules a fresh network check, so monitor_networkAccess is recomputed and stored
    // again after the clear.
    CGGameEventUtil.updateGlobalNetworkAccessAction(bizId);
  }

  public static Map<String, Object> getReportExtraInfo(String chainType, String bizId) {
    CGReportExtraInfoProtocol reportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    if (null == reportExtraInfoProtocol) {
      return new HashMap<>();
    }
    Map<String, Object> reportExtraInfoMap = reportExtraInfoProtocol.getReportExtraInfoMap(chainType);
    if (reportExtraInfoMap == null) {
      reportExtraInfoMap = new HashMap<>();
    }
    // Global params are merged last, so on a key clash the global value replaces the
    // chain-specific one.
    Map<String, Object> globalMap = reportExtraInfoProtocol.getGloabalParams();
    if (globalMap != null) {
      reportExtraInfoMap.putAll(globalMap);
    }
    return reportExtraInfoMap;
  }

  public static void putCGGlobalInfo(String name, Object value, String bizId) {
    CGReportExtraInfoProtocol reportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    if (null == reportExtraInfoProtocol) {
      return;
    }
    reportExtraInfoProtocol.addGlobalParam(name, value);
  }

  public static void putCGReportExtraInfo(String chainType, String name, Object value, String bizId) {
    CGReportExtraInfoProtocol reportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    if (null == reportExtraInfoProtocol) {
      return;
    }
    reportExtraInfoProtocol.addParam(chainType, name, value);
  }

  public static void putCGReportExtraInfo(String chainType, String jsonStr, String bizId) {
    CGReportExtraInfoProtocol reportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    // Empty or unparsable JSON is dropped, and parse errors are printed rather than thrown. An
    // input of "{}" returns before the service is touched.
    if (null == reportExtraInfoProtocol || TextUtils.isEmpty(jsonStr)) {
      return;
    }
    try {
      JSONObject jsonObject = JSON.parseObject(jsonStr);
      if (jsonObject == null || jsonObject.size() <= 0) {
        return;
      }
      reportExtraInfoProtocol.addParams(chainType, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void putGameInitReportExtraInfo(String aId, String isp, String areaId, int isv, String instanceId, String bizId) {
    CGReportExtraInfoProtocol reportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    if (null == reportExtraInfoProtocol) {
      return;
    }
    // All five values are stored under chain type "10", the same chain id that
    // reportMonitorChainGamingEvent passes when extra info is merged.
    reportExtraInfoProtocol.addParam("10", "areaId", aId);
    reportExtraInfoProtocol.addParam("10", "isp", isp);
    reportExtraInfoProtocol.addParam("10", "regionId", areaId);
    reportExtraInfoProtocol.addParam("10", "gameIsv", isv);
    reportExtraInfoProtocol.addParam("10", "instanceId", instanceId);
  }

  /**
   * 用来上报 ISV 侧所定义的事件内容
   *
   * @param subChainAction subChainAction : 第二链路; eg: 上报【connectStart】事件，那么就是 connectStart
   * @param userData       用户自定义数据
   * @param code           错误码
   * @param msg            错误信息
   */
  public static void reportISVEvent(String chainType, String subChainAction, Object userData, String code, String msg, Map<String, Object> params, String bizId) {
    // The caller's map is changed in place. With null params the event name is not sent at all,
    // because this path passes no subChainAction to become "api".
    if (null != params) {
      params.put("event", subChainAction);
    }
    reportMonitorChainGamingEvent(chainType, "isv", null, userData, code, msg, params, bizId);
  }

  /**
   *
   * @param chainType 链路类型
   * @param technologyAction   定义为干活时上报的信息
   * @param userData   上报的用户自定义数据
   * @param code       错误码
   * @param msg        错误信息描述
   * @param args       外部传入的额外参数
   * @param bizId    外部传入的业务id
   */
  public static void reportMonitorChainGamingEvent(String chainType, String technologyAction, String subChainAction, Object userData,
                                                   String code, String msg, Map<String, Object> args, String bizId) {
    // Fixes the chain id type to "10" for every chain gaming event.
    reportMonitorEvent("10", chainType, technologyAction, subChainAction, userData, code, msg, args, bizId);
  }

  public static void reportMonitorEvent(String chainIdType, String chainType, String technologyAction, String subChainAction, Object userData,
                                        String code, String msg, Map<String, Object> args, String bizId) {
    Map<String, Object> params = new HashMap<>();
    // Later puts win on key clashes: api, params, code and msg come first, then the caller's args,
    // then stored extra info. Example: code "E1" with args holding code "E2" sends "E2".
    if (!TextUtils.isEmpty(subChainAction)) {
      params.put("api", subChainAction);
    }
    if (userData != null) {
      params.put("params", userData);
    }
    if (!TextUtils.isEmpty(code)) {
      params.put("code", code != null ? code : "");
    }
    if (!TextUtils.isEmpty(msg)) {
      params.put("msg", msg != null ? msg : "");
    }
    if (args != null) {
      params.putAll(args);
    }
    // 当前链路补全公共扩展字段
    try {
      // If reading extra info throws, the error is printed and the event still goes out without
      // those fields.
      params.putAll(getReportExtraInfo(chainIdType, bizId));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Without a UT service for the id, the built map is discarded.
    CGPaasUTProtocol paasUTProtocol = ZennoRioService.getMultipInstanceService(bizId, CGPaasUTProtocol.class);
    if (null != paasUTProtocol) {
      paasUTProtocol.trackCustomEvent(chainIdType, chainType, technologyAction, params);
    }
  }

  /**
   * 所有业务id 事件上报
   */
  public static void reportMonitorEventAllBizId(String chainType, String technologyAction, String subChainAction,
                                        Object userData, String code, String msg, Map<String, Object> args, String bizId) {
    CGPaasUTProtocol paasUTProtocol = ZennoRioService.getMultipInstanceService(bizId, CGPaasUTProtocol.class);
    // Defaults to "0" when the id has no UT service. Otherwise the service's chain id type is
    // used, which also picks the extra-info map that gets merged in.
    String chainIdType = "0";
    if (null != paasUTProtocol) {
        chainIdType = paasUTProtocol.getChainIdType();
    }
    reportMonitorEvent(chainIdType, chainType, technologyAction, subChainAction, userData, code, msg, args, bizId);
  }

  /**
   * 用于上报全局的 UT 发送
   */
  public static void reportMonitorEventAllBizIds(String chainType, String technologyAction, String subChainAction,
                                                 Object userData, String code, String msg, Map<String, Object> params, Set<String> bizIds) {
    // A null set returns at once; an empty set sends nothing.
    if (null == bizIds) {
      return;
    }
    Iterator<String> iterator = bizIds.iterator();
    while (iterator.hasNext()) {
      String bizId = iterator.next();
      // A non-null params map is the same object for every id, and its "event" key is rewritten
      // with the same value each time. A null one gets a fresh map per id.
      Map<String, Object> extraArgs = params;
      if (null == extraArgs) {
        extraArgs = new HashMap<>();
      }
      // A "netWorkStatus" entry is also stored as the id's global network_access before the event
      // is built.
      if (extraArgs.containsKey("netWorkStatus")) {
        CGGameEventUtil.putCGGlobalInfo("network_access",
          params.get("netWorkStatus"), bizId);
      }
      if (!TextUtils.isEmpty(technologyAction)) {
        extraArgs.put("event", technologyAction);
      }
      String chainIdType = "0";
      CGPaasUTProtocol paasUTProtocol = ZennoRioService.getMultipInstanceService(bizId, CGPaasUTProtocol.class);
      if (null != paasUTProtocol) {
        chainIdType = paasUTProtocol.getChainIdType();
      }
      reportMonitorEvent(chainIdType, chainType, technologyAction, subChainAction, userData, code, msg, extraArgs, bizId);
    }
  }

  public static void sendACGGameEventBroadcast(String bizId, String name, String data, Map<String, Object> option) {
    CGJSCoreProtocol cgjsCoreProtocol = ZennoRioService.getMultipInstanceService(bizId, CGJSCoreProtocol.class);
    if (null != cgjsCoreProtocol) {
      // Forwards name and data to that id's JS core service; nothing happens when none is
      // registered.
      cgjsCoreProtocol.publicEvent(name, data);
    }
  }

  public static void sendACGGameEventBroadcast(String bizId, String appName, String key, String oldValue, Object newValue) {
    CGPaaSListenerProtocol cgPaaSListenerProtocol = ZennoRioService.getMultipInstanceService(bizId, CGPaaSListenerProtocol.class);
    if (null != cgPaaSListenerProtocol) {
      // The listener gets an empty string first, followed by the app name, key and both values
      // unchanged.
      cgPaaSListenerProtocol.onListener("", appName, key, oldValue, newValue);
    }
  }

  public static void updateGlobalNetworkAccessAction(String bizId) {
    final CGReportExtraInfoProtocol cgReportExtraInfoProtocol = ZennoRioService.getMultipInstanceService(bizId, CGReportExtraInfoProtocol.class);
    if (null == cgReportExtraInfoProtocol) {
      return;
    }
    // The ping runs on DetectExecutor, off the caller's thread, so the value is stored some time
    // after this method returns.
    DetectExecutor.asynExecute(new Runnable() {
      @Override
      public void run() {
        try {
          // A null host makes the check ping its default address; 1 means reachable and 0 means
          // not. An exception is logged and nothing is stored.
          int networkAccess = checkNetworkAccessAble(null) ? 1 : 0;
          cgReportExtraInfoProtocol.addGlobalParam("monitor_networkAccess", networkAccess);
        } catch (Exception e) {
          LogUtil.e("CGGameEventUtil", e.getMessage());
        }
      }
    });
  }

}
