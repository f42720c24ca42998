/*
 * Tracks install state for one plugin: its name, a ready flag, an install attempt count, exclusion
 * and non-dependent flags, and a loading flag. It also holds transient init and update listeners
 * that are not serialized and come back null. isPluginReady counts excluded and non-dependent
 * plugins as ready. needTryAgain caps installs at MAX_TRY_INIT_PLUGIN_COUNT attempts.
 */
package com.alibaba.cloudgame.plugin;

import com.calbetra.agileplugin.PluginInitListener;
import com.calbetra.agileplugin.alicgg.UpdateListener;

import java.io.Serializable;

public class CGPluginDataObj implements Serializable {

    /**
     * The count starts at 1 and the limit is 2, so needTryAgain is true once. After one failure
     * the count becomes 2, and the next check is false.
     */
    public static final int MAX_TRY_INIT_PLUGIN_COUNT = 2;
    public String mPluginName; // 插件名称
    public boolean mIsPluginReady = false; // 插件是否已经初始化完成
    public int mCurrentInstallCount = 1;// 安装次数
    public boolean mExcludePlugin = false; //是否已经排除安装的插件
    public boolean mNotDependentPlugin = false; // 不依赖的插件信息
    public boolean mIsPluginLoading = false; //是否正在加载中
    private transient PluginInitListener pluginInitListener;
    private transient UpdateListener pluginUpdateListener;

    public PluginInitListener getPluginInitListener() {
        return pluginInitListener;
    }

    public UpdateListener getPluginUpdateListener() {
        return pluginUpdateListener;
    }

    /**
     * An excluded or non-dependent plugin reports ready even if it never finished initializing.
     */
    public boolean isPluginReady() {
        return mExcludePlugin || mIsPluginReady || mNotDependentPlugin;
    }

    public boolean needTryAgain() {
        return mCurrentInstallCount < MAX_TRY_INIT_PLUGIN_COUNT;
    }

    public void setPluginInitListener(PluginInitListener pluginInitListener) {
        this.pluginInitListener = pluginInitListener;
    }

    public void setPluginUpdateListener(UpdateListener pluginUpdateListener) {
        this.pluginUpdateListener = pluginUpdateListener;
    }

    @Override
    public String toString() {
        // In the output, mIsPluginLoading appears under the label mIsPluginInstall.
        return "CGPluginDataObj{" +
                "mPluginName='" + mPluginName + '\'' +
                ", mIsPluginReady=" + mIsPluginReady +
                ", mCurrentInstallCount=" + mCurrentInstallCount +
                ", mExcludePlugin=" + mExcludePlugin +
                ", mNotDependentPlugin=" + mNotDependentPlugin +
                ", mIsPluginInstall=" + mIsPluginLoading +
                '}';
    }
}
