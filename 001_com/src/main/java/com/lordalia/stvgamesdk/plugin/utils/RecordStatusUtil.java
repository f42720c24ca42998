/*
 * Keeps login facts for this device. It holds a preference flag for a past visitor login and
 * checks by class lookup whether a QQ login class is present, with one shared instance for all
 * callers.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * What the login remembers about this device.
 */
public class RecordStatusUtil {
    private static final String VISITOR_STATUS = "visitorStatus";
    private static final RecordStatusUtil instance = new RecordStatusUtil();

    public static RecordStatusUtil getInstance() {
        return instance;
    }

    /**
     * Whether the QQ login SDK is in the app.
     */
    public boolean isExistQQSdk() {
        try {
            // When the class is found, Class.forName also initialises it. Loading errors other
            // than ClassNotFoundException propagate to the caller.
            Class.forName("com.tencent.tauth.Tencent");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a visitor has logged in on this device before.
     */
    public boolean getVisitorStatus() {
        // Stays false until setVisitorStatus(true) is saved, and the value survives restarts
        // because it lives in the preferences file.
        return PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).getBoolean(VISITOR_STATUS, false);
    }

    public void setVisitorStatus(boolean visitor) {
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).saveBoolean(VISITOR_STATUS, visitor);
    }

    /**
     * Whether the login offers the usual choices (not a channel's own).
     */
    public void setNormal(boolean normal) {
    }
}
