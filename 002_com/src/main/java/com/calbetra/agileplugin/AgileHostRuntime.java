/*
 * Keeps the host Application and passes it to HostRedirect. It also maps a resource id to the
 * Resources of the plugin whose package id matches the id's top byte.
 */
package com.calbetra.agileplugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.calbetra.agileplugin.redirect.HostRedirect;
import com.calbetra.agileplugin.runtime.PluginContext;

import java.util.List;

public class AgileHostRuntime {

    private static Application sApplication;

    /**
     * 根据资源id高8位的packageId查找对应插件的Resources
     *
     * @param res 工程资源id
     * @return 返回该插件的Resources对象，找不到时返回null
     */
    public static Resources getActiveResources(int res) {
        // For res 0x7f010002, masking gives 0x7f000000 and reverseBytes gives 0x7f, that is 127,
        // moving the top byte to the low byte so it compares with getPackageId.
        int pluginPackageId = res & 0xff000000;
        pluginPackageId = Integer.reverseBytes(pluginPackageId);
        List<AgilePlugin> list = AgilePluginManager.instance().getAllPlugins();
        for (AgilePlugin plugin : list) {
            if (pluginPackageId == plugin.getPackageId()) {
                PluginContext context = plugin.getPluginContext();
                // A matching plugin without a context is skipped and the search goes on to later
                // plugins.
                if (context != null) {
                    return context.getResources();
                }
            }
        }
        return null;
    }

    @Deprecated
    public static void init(Context context) {
        // Non-Application contexts are ignored, leaving sApplication and HostRedirect untouched.
        if (context instanceof Application) {
            sApplication = (Application) context;
            HostRedirect.init(sApplication);
        }
    }

    public static void init(Application application) {
        sApplication = application;
        HostRedirect.init(sApplication);
    }
}
