/*
 * Fetches avatar URLs from the server each time the dialog shows. It lays them out as one row of
 * focusable square images in ll_fields, replacing what the field area held. The avatar whose URL
 * equals the head portrait stored in UCUserInfo is marked selected. A click sends that avatar's
 * URL to Api.setHeadPortrait with the callback from changed(). OK is hidden and submit does
 * nothing, because the choice is made on the images.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;

import java.util.List;

/**
 * Chooses the account's avatar among those the server offers; the one in use is marked. OK on an
 * avatar takes it.
 */
public class UserCenterIconDialog extends AccountFormDialog {

    public UserCenterIconDialog(Context context) {
        super(context);
        tv_title.setText("选择头像");
        btn_ok.setVisibility(View.GONE);
        // Loaded on every show rather than once in the constructor, so reopening the same dialog
        // fetches the list again.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Api.getAvatars(new JsonCallback<List<String>>() {
                    @Override
                    public void onResponse(List<String> urls) {
                        showAvatars(urls);
                    }

                    @Override
                    public void onError(Exception e) {
                        tv_tip.setText(errorText(e));
                    }
                });
            }
        });
    }

    private void showAvatars(List<String> urls) {
        UCUserInfo info = UCUserInfo.getUcUserInfo(mContext);
        // Side length scaled by DisplayHelper from 120. The padding is a tenth of it on each side,
        // e.g. 12 when the size comes out as 120.
        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(120);
        LinearLayout row = new LinearLayout(mContext);
        for (final String url : urls) {
            ImageView avatar = new ImageView(mContext);
            avatar.setPadding(size / 10, size / 10, size / 10, size / 10);
            avatar.setBackgroundResource(R.drawable.uc_menu_item_bg);
            avatar.setFocusable(true);
            // With no stored user info, no avatar is marked.
            avatar.setSelected(info != null && url.equals(info.getHeadPortrait()));
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Api.setHeadPortrait(url, changed());
                }
            });
            GlideUtils.loadImage(mContext, url, avatar);
            // Every avatar goes into the same horizontal row, at size by size.
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        }
        // Clearing first means a later response replaces the earlier row instead of adding a
        // second one.
        ll_fields.removeAllViews();
        ll_fields.addView(row);
    }

    @Override
    protected void submit(String[] values) {
    }
}
