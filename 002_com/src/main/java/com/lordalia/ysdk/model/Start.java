/*
 * Data of a start answer, with getters only, so it is filled by reflection such as Gson's; absent
 * fields stay null and 0.
 */
package com.lordalia.ysdk.model;

public class Start {
    private String startSessionId;
    /**
     * 1：云端启动，其他：本地启动
     */
    private int startType;
    /**
     * 1：强制
     */
    private int forced;

    public String getStartSessionId() {
        return startSessionId;
    }

    public int getStartType() {
        return startType;
    }

    public int getForced() {
        return forced;
    }
}
