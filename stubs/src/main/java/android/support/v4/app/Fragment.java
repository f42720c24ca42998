/*
 * Compile-only stand-in for the support library's Fragment, which Glide 3 names in its overloads
 * of Glide.with (the support library is served as an AAR only). The app never makes one.
 */
package android.support.v4.app;

/**
 * Empty, unlike the support library's Fragment, which has the fragment lifecycle and methods such
 * as getActivity.
 */
public class Fragment {
}
