package com.alibaba.cloudgame.paassdk;

public final class R{private R(){}




  public static final class id{
    private id(){}

    public static final int hint=0x7f07003e;

    public static final int parent=0x7f07005c;
  }

  public static final class layout{
    private layout(){}

    public static final int agileplugin_activity_dynamic_proxy=0x7f09001d;

    public static final int agileplugin_activity_proxy=0x7f09001e;
  }

  public static final class string{
    private string(){}

    public static final int agile_plugin_app_name=0x7f0b0027;

    public static final int agile_plugin_host_resource=0x7f0b0028;
  }
}
