/*
 * fastjson-mapped description of one virtual gamepad layout: type, id, name, description, the list
 * of key models and an extension block. The @JSONField names bind the m-prefixed fields to plain
 * JSON keys such as type, id and expand.
 */
package com.alibaba.zennorio.service.model.gamepad;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CGControlData implements Serializable {
    //配置类型，区分普通或者特殊分辨率适配
    @JSONField(name = "type")
    public int mType;
    //虚拟手柄Id
    @JSONField(name = "id")
    public int mId;
    @JSONField(name = "name")
    public String mName;
    @JSONField(name = "desc")
    public String mDesc;
    /**
     * The list is private and is exposed only through getKeyModelList and setKeyModelList. It
     * stays null until it is set.
     */
    @JSONField(name = "keyModelList")
    private List<CGKeyModel> keyModelList;
    @JSONField(name = "expand")
    public CGExpendModel mExpendModel;

    public List<CGKeyModel> getKeyModelList() {
        return keyModelList;
    }

    public void setKeyModelList(List<CGKeyModel> keyModelList) {
        this.keyModelList = keyModelList;
    }

    /**
     * These defaults apply whenever the expand object leaves out a field: version 1, transparency
     * allowed, full opacity of 1.0 and no delay.
     */
    public static class CGExpendModel implements Serializable {
        public int version = 1;//扩展参数配置版本
        public boolean forbidTransparent = false;//是否禁用整个手柄透明度
        public float transparent = 1f;//手柄整体默认透明度
        public int delaySeconds = 0;//拿到手柄资源后延迟隐藏，单位s

        @Override
        public String toString() {
            return "CGExpendModel{" +
                    "version=" + version +
                    ", forbidTransparent=" + forbidTransparent +
                    ", transparent=" + transparent +
                    ", delaySeconds=" + delaySeconds +
                    '}';
        }
    }
}
