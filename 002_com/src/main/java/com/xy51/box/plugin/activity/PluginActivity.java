package com.xy51.box.plugin.activity;

import android.app.Activity;

/**
 * Base activity of the app's box container. The splash screens extend it.
 */
public class PluginActivity extends Activity {
}
