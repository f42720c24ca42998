/*
 * Describes one HTTP API call: name, version, parameters, headers, domain, method, credentials and
 * retry and timeout settings. The constructor defaults to GET and copies the credential triple
 * from the global info kept for the given instance id. It also looks up the HTTP DNS environment
 * protocol in the service registry to decide whether HTTP DNS is used.
 */
package com.alibaba.zennorio.service.model;

import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.protocol.httpdns.CGHttpDnsEnvProtocol;
import com.alibaba.zennorio.service.utils.CGGlobalUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class CGHttpRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public String apiName;
    public String version;
    public String accountId;
    public String accountToken;
    public Map<String, Object> parameters;
    public JSONObject customProperty;
    public Map<String, Object> headerSystemMap;
    public String requestId;
    public String domain;
    public String method;
    public boolean needEncode = false;
    public boolean isEnableWUA = false;
    public String appKey;
    public String appSecret;
    public String apiToken;
    public boolean needSendErrorEvent = false;
    public boolean networkAccess;
    public String extParams;
    public String chainType = "0";
    public boolean clusterForce = false;
    public long timeoutMilliseconds;
    public int retryCount = -1;
    public boolean hasRetryForTimestamp = false;
    /**
     * Stays true unless the HTTP DNS protocol is registered and reports false for this instance.
     */
    public boolean isHttpDns = true;
    public CGHttpRequest(String instanceId) {
        this.method = METHOD_GET;
        // If no info is returned for instanceId and the result is null, the next line throws
        // NullPointerException.
        CGGlobalInfo info = CGGlobalUtils.getGlobalInfo(instanceId);
        // The three strings are copied once here; a later updateInfo on the shared info does not
        // change this request.
        this.appKey = info.getAk();
        this.appSecret = info.getSk();
        this.apiToken = info.getToken();
        CGHttpDnsEnvProtocol httpDnsEnvProtocol = ZennoRioService.getService(CGHttpDnsEnvProtocol.class);
        // When no protocol is registered, the field keeps its default of true.
        if (httpDnsEnvProtocol != null) {
            this.isHttpDns = httpDnsEnvProtocol.getEnableHttpDns(instanceId);
        }
    }
}
