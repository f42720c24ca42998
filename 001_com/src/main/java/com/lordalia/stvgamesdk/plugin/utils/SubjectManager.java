package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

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
        return "youhao".equalsIgnoreCase(Launcher.mChannel);
    }
}
