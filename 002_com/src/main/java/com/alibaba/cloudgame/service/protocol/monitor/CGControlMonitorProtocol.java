/*
 * Contract to store and read one on/off control-monitor setting.
 */
package com.alibaba.cloudgame.service.protocol.monitor;

public interface CGControlMonitorProtocol {

    void saveControlMonitorConfig(boolean value);

    boolean isOpenControlMonitor();
}
