/*
 * Loads the asset plugin.properties once, in the constructor. It gives the version code of the
 * plugin the app ships, with 0 standing for absent or unreadable.
 */
package com.lordalia.ysdk.core;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The properties of the plugin the app ships, from the asset "plugin.properties".
 */
public class PropertiesInfo {
    public static final String ASSET = "plugin.properties";

    private final Properties properties = new Properties();

    public PropertiesInfo(Context context) {
        // A missing asset or a failure to read it leaves properties empty, so every lookup falls
        // back to its default.
        try (InputStream in = context.getAssets().open(ASSET)) {
            properties.load(in);
        } catch (Exception e) {
            // no properties: plugin code 0
        }
    }

    public int getPluginCode() {
        try {
            // The value is trimmed before parsing, so "pluginCode= 12 " gives 12; an absent key
            // parses "0", and non-numeric text gives 0.
            return Integer.parseInt(properties.getProperty("pluginCode", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
