/*
 * Lists thirteen notification kinds. Each pairs an integer index from 1 to 13 with a description
 * string equal to the constant's own name.
 */
package com.alibaba.zennorio.service.plugin_protocol;

public enum CGRemoteBusNotifyType {

    TYPE_CAMERA(1, "TYPE_CAMERA"),
    TYPE_SAVE_PIC(2, "TYPE_SAVE_PIC"),
    TYPE_UPLOAD_PIC(3, "TYPE_UPLOAD_PIC"),
    TYPE_SAVE_VIDEO(4, "TYPE_SAVE_VIDEO"),
    TYPE_MIC(5, "TYPE_MIC"),
    TYPE_CLIPBOARD(6, "TYPE_CLIPBOARD"),
    TYPE_REMOTE_LOG(7, "TYPE_REMOTE_LOG"),
    TYPE_GSENSOR(8, "TYPE_GSENSOR"),
    TYPE_OPEN_SETTING(9, "TYPE_OPEN_SETTING"),
    TYPE_GPS(10, "TYPE_GPS"),
    TYPE_METHOD_CHANGE(11, "TYPE_METHOD_CHANGE"),
    TYPE_SYSTEM_GPS(12, "TYPE_SYSTEM_GPS"),
    TYPE_UPLOAD_PIC_BY_CAMERA(13, "TYPE_UPLOAD_PIC_BY_CAMERA");

    private String      mDesc;
    /**
     * Set only by the constructor. In this enum, only the description has a getter.
     */
    private int         mIndex;

    CGRemoteBusNotifyType(int index, String desc) {
        this.mDesc = desc;
        this.mIndex = index;
    }

    /**
     * Returns the description, which for every constant matches name(). For example, TYPE_GPS
     * gives "TYPE_GPS".
     */
    public String getDesc() {
        return mDesc;
    }
}
