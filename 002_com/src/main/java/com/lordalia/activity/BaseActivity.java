package com.lordalia.activity;

import android.app.Activity;

/**
 * The app's common base activity.
 */
public class BaseActivity extends Activity {
}
