/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.listeners;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.NetWorkState;

public interface HmcpUIListener {
    void onExitQueue();

    /**
     * A message from the game in the cloud.
     */
    void onMessage(Message message);

    void onSceneChanged(String json);

    void onNetworkChanged(NetWorkState state);
}
