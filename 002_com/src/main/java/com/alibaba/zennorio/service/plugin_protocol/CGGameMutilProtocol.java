/*
 * Declares one initialisation call that takes an app key string.
 */
package com.alibaba.zennorio.service.plugin_protocol;

public interface CGGameMutilProtocol {
    void init(String appKey);
}
