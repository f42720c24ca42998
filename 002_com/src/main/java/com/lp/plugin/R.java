package com.lp.plugin;

public final class R {
    private R() {
    }
}
