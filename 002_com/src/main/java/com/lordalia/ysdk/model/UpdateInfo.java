/*
 * Update-check answer, with getters only and filled by reflection such as Gson's; absent fields
 * stay null.
 */
package com.lordalia.ysdk.model;

public class UpdateInfo {
    /**
     * "1"：强制更新
     */
    private String isForce;
    /**
     * URL编码的插件下载地址，为空时插件已是最新
     */
    private String updateUrl;

    public String getIsForce() {
        return isForce;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
