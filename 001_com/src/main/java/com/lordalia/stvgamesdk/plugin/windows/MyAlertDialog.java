/*
 * Builds a reusable confirm/cancel alert on top of BaseDialog. initView looks up the message, OK,
 * cancel and open-menu buttons, styles them, and decides whether the open-menu button appears.
 * Callers set the message and the OK action through the setters once the view exists, because each
 * setter does nothing while its field is still null. On show, a listener picks which button takes
 * focus on non-phone devices, based on focusPosition, the channel and whether the open-menu button
 * is visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.WelfareBean;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class MyAlertDialog extends BaseDialog {

    private View contentView;

    private TextView alertMsg;
    private Button alertOkBtn;
    private Button alertCancelBtn;
    private PercentRelativeLayout roo_view;
    private Button alert_open_menu;
    /**
     * Zero lets the show listener choose between open-menu and cancel; any other value set through
     * setFocusPosition moves focus onto the OK button.
     */
    private int focusPosition = 0;


    public MyAlertDialog(Context context) {
        super(context);
    }

    /**
     * Creates a new dialog on every call; no instance is cached or shared.
     */
    public static MyAlertDialog getInstance(Context context) {
        return new MyAlertDialog(context);
    }

    public int getLayout() {
        return R.layout.alert_dialog_view;
    }

    public void initView(View view) {
        this.contentView = view;
        alertMsg = (TextView) contentView.findViewById(R.id.alert_dia_msg);
        alertOkBtn = (Button) contentView.findViewById(R.id.alert_dia_ok);
        alertCancelBtn = (Button) contentView.findViewById(R.id.alert_dia_cancel);
        alert_open_menu = (Button) contentView.findViewById(R.id.alert_open_menu);
        roo_view = (PercentRelativeLayout) contentView.findViewById(R.id.roo_view);
        // Draws the root background with a corner size scaled by the screen's minimum width and
        // the window_bg colour, rather than a fixed drawable.
        roo_view.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12), mContext.getResources().getColor(R.color.window_bg)));

        alertCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("wj", "点击取消了 start");
                dismiss();
                LOG.i("wj", "点击取消了 end");

            }
        });


        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);
        if (DensityUtil.isPhone(null)) {
            alertOkBtn.setBackgroundResource(R.drawable.btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.btu_selector);
            alertOkBtn.setTextSize(18);
            alertCancelBtn.setTextSize(18);
        } else {
            alertOkBtn.setBackgroundResource(R.drawable.btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.btu_selector);
        }
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        boolean isLoginComplete = false;
        if (userLogin != null) {
            isLoginComplete = userLogin.isLoginComplete();//相当于登录完成了
        }
        // The cancel button's left margin is changed through its existing LinearLayout params, so
        // this cast depends on that button sitting in a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) alertCancelBtn.getLayoutParams();
        // The open-menu button is shown only when three things hold: the Migu login channel, a
        // non-phone device and a completed login. In that case the cancel button's margin shrinks
        // from 100 to 36 scaled units to make room.
        if (ChannelUtils.isMiguLogin() && !DensityUtil.isPhone(mContext) && isLoginComplete) {

            alert_open_menu.setBackgroundResource(R.drawable.btu_selector);
            alert_open_menu.setVisibility(View.VISIBLE);
            alert_open_menu.setOnClickListener(new View.OnClickListener() {//打开menu
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed at once below. The user center opens and the menu
                    // click is reported 300 ms later, on the button's handler.
                    alert_open_menu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 从menu上弹出用户中心，属于特殊的情况，因此将参数设为true
                            KeyEventInvocationHandler.showUserCenterByMenu(true);
                            menuClickStatistics();
                            UserCenterGuideWindow.operationOpenCenter();
                        }
                    }, 300);

                    dismiss();
                }
            });
            lp.leftMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(36);
        } else {
            lp.leftMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(100);
            alert_open_menu.setVisibility(View.GONE);
        }


        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LOG.i("wj", "myalert onShow");
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!DensityUtil.isPhone(null)) {
                    // Either the shiboyun channel or a nonzero focusPosition sends focus to OK.
                    // Otherwise focus goes to open-menu when it is visible, and to cancel when it
                    // is not. Phones get no focus change.
                    if ((Launcher.mChannel != null && Launcher.mChannel.equalsIgnoreCase("shiboyun")) || focusPosition != 0) {//焦点落到确定按钮
                        setFocusBtn(alertOkBtn);
                    } else {
                        if (alert_open_menu.getVisibility() == View.VISIBLE) {//重新设置焦点，让每次都落到打开按钮上
                            setFocusBtn(alert_open_menu);
                        } else {
                            setFocusBtn(alertCancelBtn);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the menu-click report; both callbacks are empty, so the response and any error are
     * ignored.
     */
    public void menuClickStatistics() {
        //上报菜单点击
        Api.receiveWelfareReport(new JsonCallback<BaseModel<WelfareBean>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseModel<WelfareBean> response) {

            }
        });
    }

    public void setFocusPosition(int position) {
        focusPosition = position;
    }

    /**
     * Enabling focusable-in-touch-mode lets requestFocus succeed while the device is in touch
     * mode, where a plain focusable view would not take focus.
     */
    private void setFocusBtn(Button focusBtn) {
        focusBtn.setFocusableInTouchMode(true);
        focusBtn.setFocusable(true);
        focusBtn.requestFocus();
    }

    /**
     * A null or empty message leaves the layout's text unchanged.
     */
    public void setAlertMes(String message) {
        if (alertMsg != null && !TextUtils.isEmpty(message)) {
            alertMsg.setText(message);
        }
    }

    public void setPositiveButton(View.OnClickListener listener) {
        if (alertOkBtn != null) {
            alertOkBtn.setOnClickListener(listener);
        }
    }


    /**
     * Replaces the OK label and its click action; the cancel button keeps its own dismiss
     * listener.
     */
    public void setPositiveButton(String title, View.OnClickListener listener) {
        if (alertOkBtn != null) {
            alertOkBtn.setText(title);
            alertOkBtn.setOnClickListener(listener);
        }
    }


    public void hideCancleBtn() {
        alertCancelBtn.setVisibility(View.GONE);
    }


    /**
     * Back only closes the dialog and skips the base class's back handling.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
