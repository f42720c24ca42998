/*
 * Holds the string keys for a development hub's type, IP and port, plus the value meaning LAN.
 */
package com.alibaba.zennorio.service.model;

public class CGDevelopConstant {
    public static final String KEY_DEVELOP_TYPE = "devHubType";
    public static final String KEY_DEVELOP_IP = "devHubIp";
    public static final String KEY_DEVELOP_PORT = "devHubPort";

    public static final String LAN_DEVELOP_TYPE = "lan";
}
