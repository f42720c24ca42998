/*
 * A lazily created singleton holding the JS runtime type and two log flags. Both flags are read
 * from system properties once, in the constructor: the global flag is on when
 * "debug.ac.game.paas.log" equals "1", and the input flag is on when
 * "debug.ac.game.paas.input.log" equals "1". The runtime type stays null until setJSRuntimeType is
 * called.
 */
package com.alibaba.zennorio.base.global;

import android.text.TextUtils;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.JSRuntime.CGJSRuntimeType;

/**
 * 通用配置相关信息以单例的方式进行管理，主要用于管理专用引擎、专用log等信息
 */
public final class CGConfig {
    private final static String TAG = "CGConfig";

    /**
     * Field initializers run before the constructor body, so enableGlobalLog is already false and
     * sysSwitchOpenLog is null here. The null check therefore always passes. Changing either
     * property after construction has no effect.
     */
    private CGConfig() {
        if (null == sysSwitchOpenLog) {
            sysSwitchOpenLog = TextUtils.equals(LogUtil.getSystemProperty("debug.ac.game.paas.log", "0"), "1");
        }
        enableGlobalLog |= sysSwitchOpenLog;
        enableInputLog = TextUtils.equals(LogUtil.getSystemProperty("debug.ac.game.paas.input.log", "0"), "1");
    }

    /**
     * 用于管理引擎类型
     */
    private CGJSRuntimeType mJsRuntimeType;

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the JVM's
         * class-initialization rules build exactly one instance, even across threads.
         */
        private static final CGConfig INSTANCE = new CGConfig();
    }

    public static CGConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取CloudGame使用的引擎类型
     *
     * @return 返回引擎类型
     */
    public CGJSRuntimeType getJSRuntimeType() {
        return mJsRuntimeType;
    }

    /**
     * 全局日志开关
     */
    private boolean enableGlobalLog = false;
    private Boolean sysSwitchOpenLog;

    /**
     * 返回全局日志开关，由系统属性debug.ac.game.paas.log控制。
     *
     * @return 开启返回true，否则返回false
     */
    public boolean isGlobalSwitchOpenLog() {
        return enableGlobalLog;
    }

    private final boolean enableInputLog;

    public boolean isOpenInputLog() {
        return enableInputLog;
    }


    /**
     * 设置CloudGame使用的引擎类型
     *
     * @param type 引擎类型
     */
    public void setJSRuntimeType(CGJSRuntimeType type) {
        // type must not be null. A null is stored in the field first, and then getDesc throws
        // NullPointerException.
        mJsRuntimeType = type;
        LogUtil.e(TAG, "setJSRuntimeType, jsRuntimeType=" + type.getDesc());
    }
}
