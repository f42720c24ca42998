package com.alibaba.cloudgame.service.protocol.httpdns;

public interface CGHttpDnsEnvProtocol {

    /**
     * Takes an app key, like updateEnableHttpDns, so each app key has its own switch.
     */
    boolean getEnableHttpDns(String appKey);

    String getHttpDnsConfig();

    /**
     * enable http dns
     * @param isEnable 是否启用
     */
    void updateEnableHttpDns(boolean isEnable, String appKey);

    /**
     * 更新http dns的自定义配置
     * @param config 配置内容
     */
    void updateHttpDnsConfig(String config, String appKey);
}
