/*
 * Tells phones apart from TVs and tablets by the configuration's UI mode and its smallest width.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DensityUtil {

    /**
     * A phone: not a TV and less than 600dp wide at its narrowest. Without a Context the system's
     * configuration is used.
     */
    public static boolean isPhone(Context context) {
        Configuration config = context == null ? Resources.getSystem().getConfiguration()
                : context.getResources().getConfiguration();
        // The mask drops the night bits that share uiMode with the device type.
        boolean tv = (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        // For example, a 360dp narrow side is a phone, and 600dp or more is not.
        return !tv && config.smallestScreenWidthDp < 600;
    }
}
