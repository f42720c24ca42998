package com.calbetra.agileplugin;

/**
 *
 * 引用宿主中关键的资源id
 *
 */

public final class R {

    public static final class id {
        public static final int parent = com.alibaba.cloudgame.paassdk.R.id.parent;
        public static final int hint = com.alibaba.cloudgame.paassdk.R.id.hint;
    }

    public static final class layout {
        public static final int agileplugin_activity_proxy = com.alibaba.cloudgame.paassdk.R.layout.agileplugin_activity_proxy;
        public static final int agileplugin_activity_dynamic_proxy = com.alibaba.cloudgame.paassdk.R.layout.agileplugin_activity_dynamic_proxy;
    }

    public static final class string {
        public static final int agile_plugin_app_name = com.alibaba.cloudgame.paassdk.R.string.agile_plugin_app_name;
        public static final int agile_plugin_host_resource = com.alibaba.cloudgame.paassdk.R.string.agile_plugin_host_resource;
    }

}
