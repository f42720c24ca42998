/*
 * Contract to hand the JS runtime an Android Context and to refresh or update its environment per
 * app key, with a useOssJs flag.
 */
package com.alibaba.cloudgame.service.protocol.jsbridge;

import android.content.Context;

public interface CGJSRuntimeEnvProtocol {

    void initContext(Context context);

    void refreshJSRuntimeEnv(String appkey);

    void updateJSRuntimeEnv(boolean useOssJs, String appkey);
}
