/*
 * Lists the two kinds of log report, each mapped by getDesc to a lowercase string, while
 * getMonitorTypeKey returns the constant key "monitorType".
 */
package com.alibaba.zennorio.base.analytics.model;

/**
 * 日志服务上报类型
 */
public enum CGMonitorType {
    /**
     * 业务监控
     */
    BUSINESS_MONITOR("business"),
    /**
     * 技术监控
     */
    TECHNOLOGY_MONITOR("technology");

    private String mDesc;

    CGMonitorType(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public static String getMonitorTypeKey() {
        return "monitorType";
    }
}
