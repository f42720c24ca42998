/*
 * Builds the common request headers from the Context. The builder fills the version code and
 * channel from the package and its meta-data and lets callers override them. build() then turns
 * everything into one string map, with appId, packageName and machineUuid read at that moment.
 */
package com.lordalia.ysdk.core;

import android.content.Context;

import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * The common headers of the SDK's requests.
 */
public class ApiContext {
    private final Map<String, String> headers = new HashMap<>();

    private ApiContext(ApiContextBuilder builder) {
        // A missing or non-numeric YTS_APP_ID gives the header "0".
        headers.put("appId", String.valueOf(ApiConstant.getAppid(builder.context)));
        headers.put("packageName", builder.context.getPackageName());
        // Null channel and version name are sent as empty strings, so every header key is always
        // present.
        headers.put("channel", builder.channel == null ? "" : builder.channel);
        headers.put("versionCode", String.valueOf(builder.versionCode));
        headers.put("versionName", builder.versionName == null ? "" : builder.versionName);
        // The same persisted id on every call, made the first time Global.getUUID runs.
        headers.put("machineUuid", Global.getUUID(builder.context));
    }

    /**
     * Uses only the builder's defaults, so versionName stays null and its header is empty.
     */
    public static Map<String, String> getHeaders(Context context) {
        return new ApiContextBuilder(context).build().getHeaders();
    }

    /**
     * Hands back the instance's own map, so changes made by the caller alter these headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class ApiContextBuilder {
        private final Context context;
        private String versionName;
        private int versionCode;
        private String channel;

        /**
         * Defaults: versionCode from the package info (0 on failure) and channel from YTS_CHANNEL
         * ("" when absent); the setters below replace them.
         */
        public ApiContextBuilder(Context context) {
            this.context = context;
            this.versionCode = DeviceState.getVersionCode(context);
            this.channel = ChannelUtils.getXiaoYSDKChannel(context);
        }

        public ApiContextBuilder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public ApiContextBuilder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public ApiContextBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public ApiContext build() {
            return new ApiContext(this);
        }
    }
}
