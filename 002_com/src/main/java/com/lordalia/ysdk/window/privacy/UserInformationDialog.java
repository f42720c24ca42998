/*
 * Shows the privacy text from the assets in a non-cancelable dialog, and stores in the SDK's
 * preferences whether the user agreed. The static methods read and write that choice without a
 * dialog.
 */
package com.lordalia.ysdk.window.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.PreferenceUitl;
import com.lordalia.ysdk.utils.ResourceUtil;

/**
 * The privacy terms from the assets, to agree to before the SDK starts.
 */
public class UserInformationDialog extends Dialog {
    /**
     * Preference key in yts_sdk_config for the stored agreement.
     */
    private static final String KEY_AGREE = "user_information_agree";

    private final View btnAgree;

    public UserInformationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "yts_user_information_dialog"));
        // Can't be cancelled, so it stays until the caller dismisses it.
        setCancelable(false);
        ((TextView) findViewById(ResourceUtil.getId(context, "yts_privacy_text")))
                .setText(ChannelUtils.getPrivacyWithAsset(context));
        btnAgree = findViewById(ResourceUtil.getId(context, "yts_privacy_agree"));
    }

    /**
     * Only attaches the listener; saving the choice and dismissing are left to it.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        btnAgree.setOnClickListener(listener);
    }

    public static boolean informationAgree(Context context) {
        // False until saveUserInformation has stored true.
        return PreferenceUitl.getInstance(context).getBoolean(KEY_AGREE, false);
    }

    public static void saveUserInformation(Context context, boolean agree) {
        PreferenceUitl.getInstance(context).saveBoolean(KEY_AGREE, agree);
    }
}
