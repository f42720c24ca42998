/*
 * Builds the SDK server's request addresses and reads the app id from the manifest meta-data. The
 * shared netWorkConfig keeps one switch that moves every later address to YTS_SERVER_BACKUP once
 * resetDomain() is called.
 */
package com.lordalia.ysdk.constant;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.Global;

public class ApiConstant {

    /**
     * One shared instance, so a resetDomain() call changes the addresses every later caller
     * builds.
     */
    public static final NetWorkConfig netWorkConfig = new NetWorkConfig();

    /**
     * A missing or non-numeric YTS_APP_ID makes parseInt throw, and that gives 0.
     */
    public static int getAppid(Context context) {
        try {
            return Integer.parseInt(ChannelUtils.getMetaData(context, "YTS_APP_ID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The server's addresses: YTS_SERVER, and YTS_SERVER_BACKUP once resetDomain() was called.
     */
    public static class NetWorkConfig {
        private boolean reset;

        private String getDomain() {
            Context context = Global.getApplication();
            String backup = ChannelUtils.getMetaData(context, "YTS_SERVER_BACKUP");
            // The backup is used only after resetDomain() and only when YTS_SERVER_BACKUP is not
            // empty; otherwise YTS_SERVER is used.
            String domain = reset && !TextUtils.isEmpty(backup) ? backup : ChannelUtils.getMetaData(context, "YTS_SERVER");
            return domain.endsWith("/") ? domain : domain + "/";
        }

        /**
         * 融合包启动方式
         */
        public String getStartType() {
            return getDomain() + "sdk/startType";
        }

        /**
         * 插件更新
         */
        public String appUpdate() {
            return getDomain() + "sdk/appUpdate";
        }

        /**
         * One way only: nothing here sets reset back to false.
         */
        public void resetDomain() {
            reset = true;
        }

        public boolean isReset() {
            return reset;
        }
    }
}
