/*
 * Carries the settings for one input-method step: which of three IME modes to apply, the input
 * type string, keyboard height, screen size and a flag for local offset lookup.
 */
package com.alibaba.zennorio.service.model;

public class CGInputConfig {

    /**
     * 输入处理方案类型：
     * <p>0: 改变输入框类型，若是多行输入用户使用的是单行输入，则输入框变成单行</p>
     * <p>1：设置输入法可见高度，若键盘高度超过阈值则视为键盘可见</p>
     * <p>2：隐藏输入法</p>
     */
    public ImeModeType what;
    public String mInputType;
    public int mKeyboardHeight;
    public int mScreenWidth;
    public int mScreenHeight;
    public boolean mAutoGetOffsetByLocal = false;

    /**
     * Each constant pairs a numeric type, matching the 0 to 2 list above, with a description. The
     * numbers are set explicitly and do not come from ordinal().
     */
    public enum ImeModeType{
        MSG_IME_MODE_SWITCH(0, "改变输入类型"),
        MSG_IME_CLIENT_INFO(1, "设置输入法高度"),
        MSG_IME_CLIENT_HIDE(2, "隐藏输入类法");

        ImeModeType(int type, String desc){
            this.mDesc = desc;
            this.mType = type;
        }

        public String getDesc() {
            return mDesc;
        }

        public int getType() {
            return mType;
        }

        private String mDesc;
        private int mType;
    }

    /**
     * Normalizes an input type. Null or empty becomes local, and local_insert_inner becomes
     * local_insert. Any other value, known or not, passes through unchanged; for example,
     * "container_tv" returns "container_tv".
     */
    public static String transformInputType(String source){
        if(source == null || "".equals(source)) {
            return CGGameConstants.INPUT_TYPE_LOCAL;
        }

        switch (source){
            case CGGameConstants.INPUT_TYPE_LOCAL_INSERT_INNER:
                return CGGameConstants.INPUT_TYPE_LOCAL_INSERT;
        }

        return source;
    }

    /**
     * Prints mInputType under the label data and leaves out mAutoGetOffsetByLocal.
     */
    @Override
    public String toString() {
        return "CGInputConfig{" +
                "what=" + what +
                ", data='" + mInputType + '\'' +
                ", keyboard_height=" + mKeyboardHeight +
                ", screen_width=" + mScreenWidth +
                ", screen_height=" + mScreenHeight +
                '}';
    }
}
