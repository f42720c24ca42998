/*
 * Shows the cloud VIP state instead of the account details: loadUserInfo is overridden to ask
 * CloudVipManager for the VIP info and, in parallel, the server for the VIP games. A VIP sees the
 * end date and days left; anyone else gets a second request for the free play time left. The games
 * go into a banner added to the page's field area, which turns every five seconds. Failures write
 * to the tip line and leave the value line as it was.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.cloudvip;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.ZennoRioBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.widgets.VipGamePageBanner;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;

import java.util.List;

/**
 * The cloud VIP: whether the user is one and until when, else the free play time left; the games a
 * VIP plays, five a page, turning every five seconds.
 */
public class MineCloudVipFragment extends MinePageFragment {
    /**
     * Built in initView and filled each time the games arrive.
     */
    private VipGamePageBanner banner;

    public MineCloudVipFragment(Context context) {
        // The context is set at construction so initView can build the banner and the requests
        // have it.
        mContext = context;
    }

    @Override
    protected String getTitle() {
        return "云游戏VIP";
    }

    @Override
    protected void initView(View view) {
        // The page only displays state, so the action button is removed.
        btn_action.setVisibility(View.GONE);
        banner = new VipGamePageBanner(mContext);
        // Made focusable so focus can land on the banner among the page's fields.
        banner.setFocusable(true);
        ll_fields.addView(banner);
    }

    /**
     * The VIP state and the VIP games: the account's details this page shows.
     */
    @Override
    protected void loadUserInfo() {
        // The two requests are independent; either answer may arrive first and each writes only
        // its own views.
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                // User type 1 is the VIP case; any other value falls through to the free-time
                // request.
                if (vipInfo.getUserType() == 1) {
                    tv_value.setText("VIP会员\n到期时间：" + vipInfo.getVipEndTime() + "（剩余" + vipInfo.getRemainDays() + "天）");
                } else {
                    showFreeTime();
                }
            }

            @Override
            public void onFailure() {
                // Only the tip changes, so the value line keeps whatever it showed before.
                tv_tip.setText("网络异常，请稍后重试");
            }
        });
        Api.getVipGames(new JsonCallback<List<ZennoRioBannerItem>>() {
            @Override
            public void onResponse(List<ZennoRioBannerItem> games) {
                // Each load gives the banner the new list and restarts its turning with a 5000 ms
                // interval.
                banner.setGuideImage(games);
                banner.initHandAnim(5000, 0);
            }

            @Override
            public void onError(Exception e) {
                // errorText turns the exception into the text for the tip line.
                tv_tip.setText(AccountFormDialog.errorText(e));
            }
        });
    }

    private void showFreeTime() {
        // The user names sent with the request come from the login's init info.
        InitInfo initInfo = Launcher.getInstance().getUserLogin().getInitInfo();
        // Type "2" asks for the cloud game's free time; the device id is the one MainPresenter
        // reports.
        Api.getAvailableTime(MainPresenter.getMqttAndroidId(), String.valueOf(Launcher.mAppId), "2", Launcher.mChannel,
                initInfo.getUserName(), initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                    @Override
                    public void onResponse(AvailableTime time) {
                        // Both the time left for this session and for today are in minutes.
                        tv_value.setText("未开通VIP\n免费时长：本次剩余" + time.getSingleTimeRemain() + "分钟，今日剩余"
                                + time.getSingleDayRemain() + "分钟");
                    }

                    @Override
                    public void onError(Exception e) {
                        tv_tip.setText(AccountFormDialog.errorText(e));
                    }
                });
    }
}
