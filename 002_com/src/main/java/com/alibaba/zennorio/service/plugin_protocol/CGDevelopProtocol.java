/*
 * Declares a development hook that starts from a Context, reports a debug-mode flag with a host,
 * port and script file, and adds entries to parameter maps the caller supplies.
 */
package com.alibaba.zennorio.service.plugin_protocol;

import android.content.Context;

import java.util.Map;

public interface CGDevelopProtocol {

    void init(Context context);

    boolean isDevHubDebugMode();

    String getDevHubIp();

    String getDevHubPort();

    String getDevHubJsFile();

    void setDevelopParam(Map<String, Object> param);

    void addPrepareDevelopParam(Map<String, Object> initParam, Map<String, Object> prepareParam);

    void addInitDevelopParam(Map<String, Object> initParam);
}
