/*
 * Answers brand questions for the running app through one shared, eagerly created instance. The
 * wallet word and the QR centre image are fixed. The seller's name comes from a string resource of
 * the application, and the channel test reads Launcher.mChannel when it is called.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * The brand the app is published under, by its channel.
 */
public class SubjectManager {
    private static final SubjectManager instance = new SubjectManager();

    public static SubjectManager getInstance() {
        return instance;
    }

    /**
     * What the wallet is called in pay texts.
     */
    public String getPayDesc() {
        return "钱包";
    }

    public boolean isYouHao() {
        // The literal is the receiver, so a null channel gives false instead of throwing; the
        // match ignores case, so "YouHao" also counts.
        return "youhao".equalsIgnoreCase(Launcher.mChannel);
    }

    /**
     * The company that sells in the game, shown on orders.
     */
    public String getSubjectName() {
        return BaseApplication.getApplicationByReflection().getString(R.string.plugin_subject_name);
    }

    /**
     * The brand's mark, put in the middle of QR codes.
     */
    public int getQrCenterImg() {
        return R.drawable.plugin_qr_center;
    }
}
