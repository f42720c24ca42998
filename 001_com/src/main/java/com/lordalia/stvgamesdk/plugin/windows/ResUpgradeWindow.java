/*
 * Shows the progress and outcome of the full game resource download and install, driven by
 * callbacks from the ResUpgradeManager singleton. The window registers as a listener when shown
 * and unregisters when dismissed, so progress and mode callbacks reach it only while it is on
 * screen. onWorkModelChanged switches between a work panel (progress bar, percent, resource count)
 * and an error panel. In the error panel, the OK button is rewired for each mode to retry, exit or
 * close. onComplete reports success and closes the window after a short delay.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ResUpgradeWindow extends BaseDialog implements ResUpgradeManager.OnResUpgradeListener {

    private PercentRelativeLayout res_bg_image;
    private QrCodeLayout qr_code_layout;
    private TextView tv_toast;
    private TextView tv_error_message;

    private Button btn_ok;
    private PercentLinearLayout rl_work_ui;
    private PercentRelativeLayout rl_error_ui;
    private ProgressBar pb_download_progress;
    private TextView tv_percent;
    private TextView tv_res_count;
    private TextView tv_tip;
    /**
     * Holds the last "(done/total)" text built from the manager's current sub-package.
     */
    private String resCount;

    private Button btn_switch;
    private TextView tv_btn_desc;

    public ResUpgradeWindow(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getLayout() {
        return R.layout.layout_res_upgrade;
    }

    @Override
    public void initView(View view) {
        res_bg_image = (PercentRelativeLayout) view.findViewById(R.id.res_bg_image);
        qr_code_layout = (QrCodeLayout) view.findViewById(R.id.qr_code_layout);
        qr_code_layout.setShowPosition(1);
        tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_toast.setText("下载中");
        tv_error_message = (TextView) view.findViewById(R.id.tv_error_message);
        tv_percent = (TextView) view.findViewById(R.id.tv_percent);
        tv_res_count = (TextView) view.findViewById(R.id.tv_res_count);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // Needed so the requestFocus call in showErrorUI can put focus on this button even in
        // touch mode.
        btn_ok.setFocusableInTouchMode(true);
        btn_switch = (Button) view.findViewById(R.id.btn_switch);
        tv_btn_desc = (TextView) view.findViewById(R.id.tv_btn_desc);
        rl_work_ui = (PercentLinearLayout) view.findViewById(R.id.rl_work_ui);
        rl_error_ui = (PercentRelativeLayout) view.findViewById(R.id.rl_error_ui);
        pb_download_progress = (ProgressBar) view.findViewById(R.id.pb_download_progress);

        // The QR layout is started and the listener registered here, and both are undone on
        // dismiss, which ties them to the window's visible lifetime.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qr_code_layout.start();
                ResUpgradeManager.getInstance().regisgerResUpgradeListener(ResUpgradeWindow.this);
                FloatMenuBtnWindow.priority();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qr_code_layout.stop();
                ResUpgradeManager.getInstance().unregisterResUpdaradeListener(ResUpgradeWindow.this);
            }
        });
        showBgImage();


    }

    /**
     * 下载进度
     */
    @Override
    public void onDownloadProgress(long progress, long max) {
        // Scales the ratio to the 0–1000 range for the bar, and raises any nonzero value under 40
        // to 40 so early progress is visible. For example, 1 of 100 gives 10, raised to 40 and
        // shown as 4%; 50 of 100 gives 500, shown as 50%.
        float percent = (float) progress / (float) max * 1000;
        if (percent > 0 && percent < 40) percent = 40;
        pb_download_progress.setProgress((int) percent);
        SubPackListEntity target = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (target != null) {
            // The done count is the total number of resources minus those still listed. For
            // example, resNum 10 with 3 entries left shows "(7/10)".
            resCount = "(" + (target.getResNum() - target.getResLists().size()) + "/" + target
                    .getResNum() + ")";
            tv_res_count.setText(resCount);
        }
        tv_percent.setText(String.format("%d%%", (int) (percent / 10)));
    }

    /**
     * 解压进度
     */
    @Override
    public void onUnzipProgress(int progress, int max) {
        // Applies the same scaling and 40-point floor as download progress, here to unzip steps.
        float percent = (float) progress / (float) max * 1000;
        if (percent > 0 && percent < 40) percent = 40;
        pb_download_progress.setProgress((int) percent);
        tv_percent.setText(String.format("%d%%", (int) (percent / 10)));
        SubPackListEntity target = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (target != null) {
            resCount = "(" + (target.getResNum() - target.getResLists().size()) + "/" + target
                    .getResNum() + ")";
            tv_res_count.setText(resCount);
        }
    }

    /**
     * 模式切换
     */
    @Override
    public void onWorkModelChanged(int mode) {
        // Modes 0 and 1 show the work panel for download and unzip. Modes 2 and 3 are download and
        // install failures with a retry. Mode 4 means there is not enough disk space, and mode 5
        // asks for a restart. Any other value changes nothing.
        if (mode == 0) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n" + "下载中");
        } else if (mode == 1) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n" + "解压安装中");
        } else if (mode == 3) {
            UMEvent.onEvent(mContext, "res_install_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("安装失败");
            btn_ok.setText("重新安装");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            // Each error mode sets a new click listener on the same OK button, replacing whatever
            // an earlier mode attached.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_reunzip");
                    ResUpgradeManager.getInstance().retryUnzip();
                }
            });
        } else if (mode == 2) {
            UMEvent.onEvent(mContext, "download_res_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("下载失败");
            btn_ok.setText("重新下载");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_redownload");
                    ResUpgradeManager.getInstance().retryDownload();
                }
            });
        } else if (mode == 4) {
            UMEvent.onEvent(mContext, "download_not_emough_space");
            showErrorUI();
            tv_tip.setText("内存空间不足");
            // Stream sub-package mode is read from the cloud property, and only then is the switch
            // button offered. That button sets the low-power cache flag, then closes the dialog
            // and exits.
            boolean isSubPackStream = "sub_pack_stream".equals(CloudUtil.getCloudPropert());
            // These views are made visible after showErrorUI, which hides them, so this order must
            // stay as written.
            if (isSubPackStream) {
                btn_switch.setVisibility(View.VISIBLE);
                tv_btn_desc.setVisibility(View.VISIBLE);
                btn_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudUtil.setLowPowerCache(true);
                        ResUpgradeManager.getInstance().dismissDialog();
                        Launcher.getInstance().exitSystem();
                    }
                });
            }
            // The needed size comes from the sub-package's downloaded size when one exists.
            // Otherwise three specific app ids get a fixed size, and any other app gets a message
            // with no size.
            SubPackListEntity target = ResUpgradeManager.getInstance().getSuitableSubPack();
            if (target != null) {
                tv_error_message.setText(getNoSpaceText(isSubPackStream, target
                        .getDownloadedSize() + " M"));
            } else if (Launcher.mAppId == 1006) {
                tv_error_message.setText(getNoSpaceText(isSubPackStream, "600 M"));
            } else if (Launcher.mAppId == 178266) {
                tv_error_message.setText(getNoSpaceText(isSubPackStream, "3 G"));
            } else if (Launcher.mAppId == 117025) {
                tv_error_message.setText(getNoSpaceText(isSubPackStream, "800 M"));
            } else {
                tv_error_message.setText("可用磁盘空间不足，请清理后重试\n");
            }
            btn_ok.setText("确定");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResUpgradeManager.getInstance().dismissDialog();
                    Launcher.getInstance().exitSystem();
                }
            });

        } else if (mode == 5) {
            UMEvent.onEvent(mContext, "unzip_complete_restart");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("完整资源更新完成，请重新启动游戏");
            btn_ok.setText("关闭应用");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Launcher.getInstance().exitSystem();
                }
            });
        }
    }

    /**
     * Adds the size to the no-space message and appends the cloud-version hint only in stream
     * mode. For example, "600 M" with stream mode off yields the base sentence alone.
     */
    private String getNoSpaceText(boolean isSubPackStream, String resSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("可用磁盘空间不足 " + resSize + "，请清理磁盘空间后重试");
        if (isSubPackStream) {
            sb.append("，也可以尝试云版本");
        }
        return sb.toString();
    }

    /**
     * Only one app id swaps in a custom background; all others keep the layout's default.
     */
    public void showBgImage() {
        if (Launcher.mAppId == 184894) {
            res_bg_image.setBackgroundResource(R.drawable.qhjx_res_bg_image);
        }
    }

    /**
     * Shows the success text, logs the event and dismisses 300 ms later through the toast view's
     * handler; resCode is not read.
     */
    @Override
    public void onComplete(int resCode) {
        tv_toast.setText("安装成功");
        UMEvent.onEvent(mContext, "res_install_success");
        tv_toast.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    private void showWorkUI() {
        rl_work_ui.setVisibility(View.VISIBLE);
        rl_error_ui.setVisibility(View.GONE);
    }

    /**
     * Hides the switch button and its description on every error, so only mode 4 can show them
     * again.
     */
    private void showErrorUI() {
        rl_work_ui.setVisibility(View.GONE);
        rl_error_ui.setVisibility(View.VISIBLE);
        btn_switch.setVisibility(View.GONE);
        tv_btn_desc.setVisibility(View.GONE);
        btn_ok.requestFocus();
    }

    /**
     * The menu key opens the user center only while the float box is open, and the event is passed
     * to the base class either way.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //下载解压资源，如果悬浮按钮打开
            if (FloatBoxManager.getIns().isFloatBoxOpen()) {
                new KeyEventInvocationHandler().showUserCenter();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
