/*
 * Base for the account pages: onCreateView inflates one shared layout, sets the title from
 * getTitle, keeps the value, tip, field and button views for subclasses and then calls initView.
 * Every onShow asks the server for the account's details and hands a non-null answer to show,
 * which subclasses override to fill their views. A page with a dialog calls setDialogAction and
 * overrides newDialog. Closing that dialog, or a save through changed(), fetches the details
 * again, so the page follows the server's latest answer.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * A page that a row of the account page opens in the user center: a title, a text, the page's
 * fields, an action button and a line for the server's answer; it asks the server for the
 * account's details each time it shows. LEFT out of it goes back to the menu (the next-focus
 * listener, when there is one).
 */
public abstract class MinePageFragment extends BaseFragment {
    /**
     * Found in onCreateView before initView runs, so they are null until the view exists;
     * subclasses write their text here.
     */
    protected TextView tv_value;
    protected TextView tv_tip;
    protected LinearLayout ll_fields;
    /**
     * Hidden by pages without an action, wired by setDialogAction or by the subclass itself.
     */
    protected Button btn_action;

    protected abstract String getTitle();

    protected abstract void initView(View view);

    /**
     * The account's details from the server (loadUserInfo).
     */
    protected void show(UCUserInfo info) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the caller, which places it.
        View view = inflater.inflate(R.layout.layout_mine_page, container, false);
        ((ScoreTopBarLayout) view.findViewById(R.id.rl_title)).setTitleAndAction(getTitle(), false, null);
        tv_value = (TextView) view.findViewById(R.id.tv_value);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        ll_fields = (LinearLayout) view.findViewById(R.id.ll_fields);
        btn_action = (Button) view.findViewById(R.id.btn_action);
        ((CustomRelativeLayout) view.findViewById(R.id.root_view)).setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only LEFT is redirected, and only when a next-focus listener was set; any other
                // direction, or no listener, gives null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        // Runs last so subclasses can use tv_value, ll_fields and btn_action already found above.
        initView(view);
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each showing starts a new request; subclasses that put cached text into the views before
        // calling super.onShow keep it until the answer arrives.
        loadUserInfo();
    }

    protected void loadUserInfo() {
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo info) {
                // A null answer leaves the views as they are, so show is never given null and
                // subclasses read info without checking.
                if (info != null) {
                    show(info);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only logged under the page's title; the views keep what they
                // showed.
                LOG.e("MinePageFragment", getTitle() + ": " + e);
            }
        });
    }

    /**
     * The answer of a change the page sent: the page shows the account anew, or the refusal.
     */
    protected JsonCallback<UCUserInfo> changed() {
        // The runnable is what runs on success; how a refusal reaches tv_tip is left to
        // AccountFormDialog.changed.
        return AccountFormDialog.changed(mContext, tv_tip, new Runnable() {
            @Override
            public void run() {
                // The saved text stays on the tip line while the reload refills the page.
                tv_tip.setText("已保存");
                loadUserInfo();
            }
        });
    }

    /**
     * The action button, with its text, opens the page's dialog (newDialog).
     */
    protected void setDialogAction(String text) {
        btn_action.setText(text);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog through newDialog.
                showDialog(newDialog());
            }
        });
    }

    /**
     * Gives null here; pages that call setDialogAction override it to build their dialog.
     */
    protected Dialog newDialog() {
        return null;
    }

    /**
     * Shows a dialog of this page; the page shows the account anew when it closes.
     */
    protected void showDialog(Dialog dialog) {
        // The listener is set before show, and the reload runs however the dialog closes,
        // submitted or cancelled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                loadUserInfo();
            }
        });
        dialog.show();
    }
}
