/*
 * A marker type that adds nothing to the init(String) contract inherited from CGGameMutilProtocol.
 */
package com.alibaba.zennorio.service.protocol;

import com.alibaba.zennorio.service.plugin_protocol.CGGameMutilProtocol;

public interface CGEmasInitProtocol extends CGGameMutilProtocol{
}
