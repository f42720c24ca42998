package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The data of the reply to the side menu's report: nothing the plugin reads.
 */
public class WelfareBean {
}
