/*
 * Boxed Boolean constants: six numbered flags are false and FLAG_ENABLED is true, each fixed when
 * the class loads.
 */
package com.alibaba.cloudgame.paassdk;

public final class PaasSdkFlags {
    public static final Boolean FLAG_FIRST = Boolean.valueOf(false);
    public static final Boolean FLAG_SECOND = Boolean.valueOf(false);
    public static final Boolean FLAG_THIRD = Boolean.valueOf(false);
    public static final Boolean FLAG_FOURTH = Boolean.valueOf(false);
    public static final Boolean FLAG_FIFTH = Boolean.valueOf(false);
    public static final Boolean FLAG_SIXTH = Boolean.valueOf(false);
    public static final Boolean FLAG_ENABLED = Boolean.valueOf(true);
}
