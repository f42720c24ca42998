/*
 * Shows the user agreement page in a WebView inside a dialog. Both the back button and the Back
 * key close it. The page URL is filled in from the app id and channel each time the dialog is
 * shown, so it always uses the current values.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.AppConfig;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class UserAgreementDialog extends BaseDialog {

    /**
     * Has three placeholders, filled by String.format in the show listener: a fixed "0", then the
     * app id, then the channel.
     */
    String xy_userAgree = AppConfig.get("YTS_SERVER") + "h5/realN/agress.html?s=%s&a=%s&cn=%s";

    public UserAgreementDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    @Override
    public void initView(View view) {
        WebView webview = (WebView) findViewById(R.id.wb_agreement);
        webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色透明
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled for the agreement page, and on the next setting it is also allowed
        // to open windows.
        webSettings.setJavaScriptEnabled(true);
        //enable javascript open windows automatically
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String url = String.format(xy_userAgree, "0", Launcher.mAppId, Launcher.mChannel);
                webview.loadUrl(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs the base class's Back handling and then dismisses as well.
        super.onBackPressed();
        dismiss();
    }

}
