/*
 * Declares read access to the current game's control configs, control data, session, region, type,
 * orientation and ping host, plus one call to refresh the control data.
 */
package com.alibaba.zennorio.service.protocol;

import com.alibaba.zennorio.service.model.gamepad.CGControlConfig;
import com.alibaba.zennorio.service.model.gamepad.CGControlData;

import java.util.List;

public interface CGGameInfoProtocol {
    List<CGControlConfig> getControlConfigList();

    List<CGControlData> getControlDataList();

    String getGameSession();

    String getRegionCode();

    String getGameType();

    boolean isVerticalGame();

    /**
     * 更新手柄配置
     */
    void updateControlDataList();

    String getPingHost();
}
