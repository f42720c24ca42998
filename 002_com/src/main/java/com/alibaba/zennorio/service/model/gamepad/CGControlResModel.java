/*
 * Holds controller data as a string, plus the game type, orientation and manual flags.
 */
package com.alibaba.zennorio.service.model.gamepad;

public class CGControlResModel {
    public String controllersData;
    public String gameType;
    public boolean isVertical; //是否竖屏游戏，true-竖屏项目
    public boolean isManual;
}
