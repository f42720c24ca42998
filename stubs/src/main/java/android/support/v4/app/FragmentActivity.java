/*
 * Compile-only stand-in for the support library's FragmentActivity, which Glide 3 names in its
 * overloads of Glide.with (the support library is served as an AAR only). The app has none.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * No members, unlike the support library's FragmentActivity, which adds getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
