/*
 * String key names for the app key, app secret and API token configuration values.
 */
package com.alibaba.cloudgame.model;

public class CGRefreshConfigKey {
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_APP_SECRET = "appSecret";
    public static final String KEY_API_TOKEN = "apiToken";
}
