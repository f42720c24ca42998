/*
 * fastjson-mapped model of one control on a virtual or physical gamepad. It covers the control's
 * kind, click behaviour, vibration, size, icon, key code, position ratios, axes, velocities, side
 * offsets, nested trigger keys and sub-controls. Most fields bind to JSON keys through @JSONField.
 * subType, width, height, isEntity and the entity fields have no annotation and bind by their
 * field names.
 */
package com.alibaba.zennorio.service.model.gamepad;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CGKeyModel implements Serializable {
    //类型，枚举值：0 按钮，1 摇杆，2 扳机，3 D-PAD，4 BUMPER，5 START，6 SELECT
    @JSONField(name = "type")
    public int type;
    //按键类型，枚举值：10 单键，12 组合键
    @JSONField(name = "btnType")
    public int btnType;
    //按键触发类型，枚举值：0 单击，1 常按
    @JSONField(name = "clickType")
    public int clickType;
    //是否震动：0 非震动，1 震动
    @JSONField(name = "shock")
    public int shock;
    /*
     *扳机、摇杆的形状，枚举值：0 圆形，1 方形
     */
    public int subType;
    //按钮尺寸
    @JSONField(name = "size")
    public int size;
    /*按键名字
     *4 SELECT 注册类型：
     *0 普通游戏
     *1 视距
     *2 掌机
     */
    @JSONField(name = "name")
    public String name;
    //子控件名字
    @JSONField(name = "subName")
    public String subName;
    //按键背景icon地址
    @JSONField(name = "icon")
    public String icon;
    //按键透明度, float类型,取值范围0.0-1.0
    @JSONField(name = "transparent")
    public float transparent;
    //KeyCode字段
    @JSONField(name = "keyCode")
    public String keyCode;
    //扳机按键识别,用于上报游戏input
    @JSONField(name = "keys")
    private List<CGKey> keys;
    //子控件列表
    @JSONField(name = "sub")
    private List<CGSubKey> sub;
    //横向距离和手柄横向长度的比例
    @JSONField(name = "widthRate")
    public float widthRate;
    //纵向距离和手柄纵向高度的比例
    @JSONField(name = "heightRate")
    public float heightRate;
    //手柄改造后的下载地址
    @JSONField(name = "version")
    public String version;
    //手柄改造后，标记是否禁用透明度
    @JSONField(name = "forbidTransparent")
    public boolean forbidTransparent;
    /**
     * width and height have no annotation, so they bind by field name. They are separate from the
     * widthRate and heightRate ratios above.
     */
    public int width;
    public int height;
    @JSONField(name = "xaxis")
    public float xaxis;
    @JSONField(name = "yaxis")
    public float yaxis;
    @JSONField(name = "yvelocity")
    public float yvelocity;
    @JSONField(name = "xvelocity")
    public float xvelocity;
    /**
     * isEntity has no annotation and defaults to false when the JSON leaves it out.
     */
    public boolean isEntity; //是否是实体手柄配置
    @JSONField(name = "rotate")
    public int rotate; // 是否旋转

    //手柄左右两侧设置偏移
    @JSONField(name = "ldp")
    public int ldp = -1;
    /**
     * Both ldp and rdp start at -1, so JSON without these keys leaves -1, which differs from an
     * explicit offset of 0.
     */
    @JSONField(name = "rdp")
    public int rdp = -1;
    /**
     * entityTdp, entityLdp and entityW have no annotation, bind by field name and stay 0 when
     * absent.
     */
    public float entityTdp;
    public float entityLdp;
    public float entityW; //实体手柄按钮宽度
    /**
     * Also unannotated, and false unless set.
     */
    public boolean isFollowFinger;

    /**
     * keys and sub are private, so these getters and setters are their only access. Either list is
     * null until set, and callers iterating it must check for that.
     */
    public List<CGKey> getKeys() {
        return keys;
    }

    public List<CGSubKey> getSub() {
        return sub;
    }

    public void setKeys(List<CGKey> keys) {
        this.keys = keys;
    }

    public void setSub(List<CGSubKey> sub) {
        this.sub = sub;
    }

    /**
     * Prints all 31 fields. The keys and sub lists are rendered through List.toString, which calls
     * each element's own toString and prints null for an unset list.
     */
    @Override
    public String toString() {
        return "CGKeyModel{" +
                "type=" + type +
                ", btnType=" + btnType +
                ", clickType=" + clickType +
                ", shock=" + shock +
                ", subType=" + subType +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", icon='" + icon + '\'' +
                ", transparent=" + transparent +
                ", keyCode='" + keyCode + '\'' +
                ", rotate=" + rotate +
                ", xaxis=" + xaxis +
                ", yaxis=" + yaxis +
                ", ldp=" + ldp +
                ", rdp=" + rdp +
                ", keys=" + keys +
                ", sub=" + sub +
                ", widthRate=" + widthRate +
                ", heightRate=" + heightRate +
                ", yvelocity=" + yvelocity +
                ", xvelocity=" + xvelocity +
                ", forbidTransparent=" + forbidTransparent +
                ", version='" + version + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", entityTdp=" + entityTdp +
                ", entityLdp=" + entityLdp +
                ", entityW=" + entityW +
                ", isEntity=" + isEntity +
                ", isFollowFinger=" + isFollowFinger +
                '}';
    }
}
