/*
 * A marker type that adds nothing to the single init(String) contract it inherits.
 */
package com.alibaba.zennorio.service.plugin_protocol;

public interface CGGameCoreInitProtocol extends CGGameMutilProtocol {
}
