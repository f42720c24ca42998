/*
 * Contract to save a monitor config string and to test whether a given monitor map is filtered.
 */
package com.alibaba.cloudgame.service.protocol.monitor;

import java.util.Map;

/**
 * 保存monitor需要监听的事件
 */
public interface CGMonitorConfigProtocol {

    boolean isFilterMonitor(Map<String, String> monitor);

    /**
     * 保存monitor configMap
     */
    void saveMonitorConfig(String monitorConfig);
}
