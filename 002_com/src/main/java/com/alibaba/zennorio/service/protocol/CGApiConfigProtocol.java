/*
 * Declares loading configuration from a Context and reading back a host string.
 */
package com.alibaba.zennorio.service.protocol;

import android.content.Context;

public interface CGApiConfigProtocol {
    void setConfigData(Context context);

    String getHost();
}
