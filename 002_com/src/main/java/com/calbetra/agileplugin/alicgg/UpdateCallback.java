package com.calbetra.agileplugin.alicgg;

/**
 *
 * 更新的回调
 */
public interface UpdateCallback {

}
