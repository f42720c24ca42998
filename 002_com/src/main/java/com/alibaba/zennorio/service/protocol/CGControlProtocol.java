/*
 * Declares an in-game virtual gamepad with setup from a Context, access to its View, orientation
 * switching, a player index setting, a data refresh and teardown.
 */
package com.alibaba.zennorio.service.protocol;

import android.content.Context;
import android.view.View;

public interface CGControlProtocol {
    void initGamePadView(Context context);

    View getControlLayout();

    /********************** 以下方法为游戏内虚拟手柄提供 begin *********************/

    /**
     *   竖->横 || 横->竖 切换
     * @param verticalOrHorizontalFlag 切换方向标记
     */
    void changeControl(int verticalOrHorizontalFlag);

    /**
     * 设置手柄号
     */
    void setPlayerIndex(int index);

    void updateControllerDataList();

    void onDestroy();

    /********************** 以下方法为游戏内虚拟手柄提供 end *********************/
}
