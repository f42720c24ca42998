/*
 * A plain dialog whose only content is a padded, panel-coloured text with the steps for syncing
 * the account to a phone.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * How to sync the TV's account to the phone.
 */
public class CountSyncWindow extends Dialog {

    public CountSyncWindow(Context context) {
        super(context, R.style.plugin_login_dialog);
        TextView text = new TextView(context);
        text.setTextColor(context.getResources().getColor(R.color.plugin_text));
        text.setBackgroundColor(context.getResources().getColor(R.color.plugin_panel));
        // setPadding takes pixels, so the 48 on each side is not scaled to screen density.
        text.setPadding(48, 48, 48, 48);
        text.setText("同步账号到手机：下载并打开手机版，点击【同步账号登录】，扫描TV上的二维码");
        setContentView(text);
    }
}
