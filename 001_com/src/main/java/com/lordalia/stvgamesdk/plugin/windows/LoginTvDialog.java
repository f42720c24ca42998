/*
 * Builds one button per login type saved under UserLoginEvent.USER_LOGIN_BTN_DATA, in saved order.
 * Pressing a button calls Api.login with its type. Type 3 (CHANNEL_TYPE) first opens a
 * LoginByChannelLayout page in fl_login_page, and that page's login click then calls the same
 * login. Success dismisses the dialog and passes the result to Launcher.onLoginSuccess; failure
 * shows the message in the status line. The constructor adds buttons to ll_login_choices, so it
 * relies on initView having run inside super(context). Key events the dialog does not consume go
 * to the TvDialogCallback.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentLayoutManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByChannelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The login choices that UserLoginEvent saved, one button each; a choice signs in with the game
 * server and hands the account to the Launcher; the channel login first shows its page, where the
 * user agrees to the user agreement. Keys the dialog does not use go to the callback.
 */
public class LoginTvDialog extends BaseDialog {
    /**
     * Button labels, indexed by login type. A type outside the array's range is labelled with its
     * number, e.g. type 9 gives "9".
     */
    private static final String[] TYPE_NAMES = {"账号登录", "微信登录", "手机号登录", "渠道登录", "游客登录", "QQ登录", "", "同步遥控器"};

    /**
     * The type whose button opens the channel page instead of logging in straight away.
     */
    private static final int CHANNEL_TYPE = 3;

    /**
     * May be null, and then unconsumed keys are reported as not handled.
     */
    private final TvDialogCallback callback;
    private LinearLayout ll_login_choices;
    private YTSFragmentLayoutManager pageManager;
    /**
     * Built on the first press of the channel button and reused after that, so the page keeps its
     * state across presses.
     */
    private LoginByChannelLayout channelPage;
    private TextView tv_login_status;

    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent event);
    }

    /**
     * @param focusIndex the choice that has the focus first
     */
    public LoginTvDialog(Context context, TvDialogCallback callback, int focusIndex) {
        super(context);
        this.callback = callback;
        // Each type is captured in its own button's listener, so a press always sends that
        // button's type.
        List<Integer> types = getLoginTypes();
        for (final int type : types) {
            final Button button = new Button(context);
            button.setText(type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == CHANNEL_TYPE) {
                        showChannelPage(button);
                    } else {
                        login(type);
                    }
                }
            });
            ll_login_choices.addView(button);
        }
        // focusIndex counts buttons in the order of the saved list. A value out of range (e.g. -1,
        // or 2 when there are two types) leaves the focus where the framework puts it.
        if (focusIndex >= 0 && focusIndex < types.size()) {
            ll_login_choices.getChildAt(focusIndex).requestFocus();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.login_tv_dialog;
    }

    @Override
    public void initView(View view) {
        ll_login_choices = (LinearLayout) view.findViewById(R.id.ll_login_choices);
        tv_login_status = (TextView) view.findViewById(R.id.tv_login_status);
        pageManager = new YTSFragmentLayoutManager((ViewGroup) view.findViewById(R.id.fl_login_page));
        // Not cancelable, so BACK cannot close the dialog without a login.
        setCancelable(false);
    }

    /**
     * The login types offered.
     */
    protected List<Integer> getLoginTypes() {
        // Empty when the saved value parses to null or has no button list, and then the dialog
        // offers no choices.
        List<Integer> types = new ArrayList<>();
        LoginInfo info = GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(mContext)
                .getString(UserLoginEvent.USER_LOGIN_BTN_DATA, ""), LoginInfo.class);
        if (info != null && info.getLoginBtnItems() != null) {
            for (LoginBtnItem item : info.getLoginBtnItems()) {
                types.add(item.getType());
            }
        }
        return types;
    }

    /**
     * The channel login's page, under the choices; LEFT from it goes back to its choice.
     */
    private void showChannelPage(final Button choice) {
        // A second or later press only shows the existing page again.
        if (channelPage != null) {
            pageManager.beginTransaction().show(channelPage, true).commit();
            return;
        }
        channelPage = new LoginByChannelLayout(mContext);
        // The channel button is where the focus goes back to when it leaves the page.
        channelPage.setOnNextFocusViewListener(new YTSFragment.OnNextFocusViewListener() {
            @Override
            public View nextFocusView() {
                return choice;
            }
        });
        channelPage.setLoginClickListener(new LoginByChannelLayout.LoginClickListener() {
            @Override
            public void onLoginClick() {
                login(CHANNEL_TYPE);
            }
        });
        // The first press adds the page to the manager's root.
        pageManager.beginTransaction().add(pageManager.getRoot(), channelPage, true).commit();
    }

    private void login(int type) {
        // Set before the request. Afterwards only a failure changes it, because success dismisses
        // the dialog.
        tv_login_status.setText("登录中…");
        Api.login(type, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // The dialog is dismissed first, then the Launcher gets the result.
                dismiss();
                Launcher.getInstance().onLoginSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                tv_login_status.setText("登录失败：" + e.getMessage());
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Focused views and the dialog's own key handling go first. Only events they leave
        // unconsumed reach the callback, and those are then reported as handled.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (callback != null) {
            callback.onDispatchKeyEvent(event.getKeyCode(), event);
            return true;
        }
        return false;
    }
}
