/*
 * Holds string keys for event tracking: a module name, entity types, node phases and parameter
 * names. Every field is a public static final String, and the class has no methods, so callers use
 * these keys by their constant names rather than repeating the literals.
 */
package com.alibaba.zennorio.service.protocol;

public class CGGameEventConstants {
    public static final String EVENT_MODULE_ALICGPAAS = "alicgPaaS";
    public static final String EVENT_ENTITY_NODE = "node"; // 节点阶段
    public static final String EVENT_ENTITY_PAAS = "paas"; // paas插件相关
    public static final String EVENT_ENTITY_BROADCAST = "broadCast"; // 广播
    public static final String EVENT_ENTITY_ISV = "isv";
    public static final String EVENT_ENTITY_MTOP = "mtop";
    public static final String EVENT_ENTITY_RETROFIT = "retrofit";

    // 节点阶段
    public static final String EVENT_PHASE_LOADPLUGIN = "loadPlugin";
    /**
     * Unlike the other phase keys, this constant's name, CHANGENET, differs from its value,
     * updateNetworkStatus.
     */
    public static final String EVENT_PHASE_CHANGENET = "updateNetworkStatus";
    public static final String EVENT_PHASE_INIT = "init";
    public static final String EVENT_PHASE_START = "start";
    public static final String EVENT_PHASE_PING = "ping";
    public static final String EVENT_PHASE_SHEDULE = "shedule";
    public static final String EVENT_PHASE_RUNNING = "running";
    /**
     * EVENT_PHASE_EVENT and EVENT_PARAM_EVENT both hold "event", so a phase value and a parameter
     * key can be equal strings.
     */
    public static final String EVENT_PHASE_EVENT = "event";

    // ***************** begin 事件埋点 *****************
    public static final String EVENT_PARAM_EVENT = "event"; // 埋点事件名
    public static final String EVENT_PARAM_MSG = "msg"; // 需要传的参数字段
    public static final String EVENT_PARAM_CODE = "code"; // 错误code

    // 节点需要的参数
    public static final String EVENT_PARAM_STATE = "_state"; // 节点状态
    /**
     * Sits with the _state key above, which is the only node parameter whose value begins with an
     * underscore.
     */
    public static final String EVENT_PARAM_API = "api";
    public static final String EVENT_PARAM_INSTANCEID = "instanceId";


    // paas插件事件
    public static final String EVENT_PARAM_TIMESTAMP = "timestamp"; // 记录的时间戳

    // runtime info
    // 节点专属参数
    public static final String EVENT_PARAM_REGIONID = "regionId";
    public static final String EVENT_PARAM_AREAID = "areaId";
    public static final String EVENT_PARAM_ISP = "isp";
    public static final String EVENT_PARAM_CHAINID = "chainId";
    public static final String EVENT_PARAM_CLIENT_RESOLUTION = "clientResolution"; // 客户端分辨率
    public static final String EVENT_PARAM_REAL_RESOLUTION = "realResolution"; // 实际渲染分辨率
    public static final String EVENT_PARAM_GAME_ISV = "gameIsv";
    public static final String EVENT_PARAM_STUTTER = "stutter";
    public static final String EVENT_PARAM_GAME_SESSION = "gameSession";
    /**
     * This value uses an underscore, as game_stage below does, while most of the other parameter
     * values are camelCase.
     */
    public static final String EVENT_PARAM_MONITOR_NETWORK_ACCESS = "monitor_networkAccess";
    public static final String EVENT_PARAM_PARAMS = "params";
    public static final String EVENT_PARAM_GAME_STAGE = "game_stage";
    /**
     * Kept separate from EVENT_PARAM_TIMESTAMP, although both values start with "timestamp".
     */
    public static final String EVENT_PARAM_TIMESTAMP_OFFSET = "timestampOffset";

    // ***************** end 事件埋点 *****************

}
