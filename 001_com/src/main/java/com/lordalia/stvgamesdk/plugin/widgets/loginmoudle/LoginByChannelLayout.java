/*
 * A fragment page that holds a single login button. It shows a channel icon picked by
 * ChannelUtils. It passes button clicks to a LoginClickListener only when the privacy agreement
 * check passes. It hands left-directed focus from the button or the agreement checkbox to a
 * neighbouring view supplied by the base fragment's next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * 渠道内部的登录按钮页面
 */
public class LoginByChannelLayout extends YTSFragment implements View.OnClickListener {

    private static final String TAG = "LoginByChannelLayout";

    private Button go_login;
    PrivacyView privacyView;
    private LoginClickListener loginClickListener;

    /**
     * Stores the context in the base class field; the view itself is built later, in onCreateView.
     */
    public LoginByChannelLayout(Context mContext) {
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_y_channel_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        go_login = (Button) view.findViewById(R.id.go_login);
        go_login.setOnClickListener(this);
        privacyView = (PrivacyView) view.findViewById(R.id.privacyView);

        ImageView iv_channel = (ImageView) view.findViewById(R.id.iv_channel);
        // The first matching channel wins; with neither, the layout's own image stays.
        if (ChannelUtils.isMiguLogin()) {
            iv_channel.setImageResource(R.drawable.icon_login_channel_migu);
        } else if (ChannelUtils.isXiaomiThird()) {
            iv_channel.setImageResource(R.drawable.icon_login_channel_xiaomi);
        }
        CustomRelativeLayout root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    // Only these two views pass focus out to the left. Every other case returns
                    // null, as does a missing next-focus listener.
                    if (focused.getId() == R.id.cb_agree_agreement || focused == go_login) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_login) {
            // checkAgreementStatus gates the click. When it returns false, or no listener is set,
            // the tap does nothing here.
            if(privacyView.checkAgreementStatus()) {
                if (loginClickListener != null) {
                    loginClickListener.onLoginClick();
                }
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // Null until onCreateView has run.
        return go_login;
    }

    @Override
    public boolean needNextFocusView(View focusView, int direction) {
        // Matches focusSearch for the button only; the checkbox is not reported here.
        if (direction == View.FOCUS_LEFT) {
            if (focusView == go_login) {
                return true;
            }
        }
        return false;
    }

    /**
     * Can be set before or after the view exists, since onClick reads the field at click time.
     */
    public void setLoginClickListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    public interface LoginClickListener{
        void onLoginClick();
    }

}
