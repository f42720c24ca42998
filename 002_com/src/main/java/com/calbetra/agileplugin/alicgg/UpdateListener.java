package com.calbetra.agileplugin.alicgg;

import com.calbetra.agileplugin.entity.PluginUpdateInfo;

/**
 *
 * 回调更新的监听
 */
public interface UpdateListener {

    /**
     * 更新成功
     */
    void onSuccess(PluginUpdateInfo result);

    /**
     * 更新失败时
     */
    void onFailure(PluginUpdateInfo result);
}
