/*
 * Carries the target address and string parameters of a plugin update request.
 */
package com.calbetra.agileplugin.alicgg;

import java.util.Map;

/**
 *
 * 更新插件的时候的request
 */
public class UpdateRequest {

    public Map<String, String> params;

    public String url;
}
