/*
 * Keeps one window's pages in the order they were added and hands out transactions that add to
 * this list. finish closes them all: each showing page is hidden, so onHide runs, and then
 * finished. The list is then emptied.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one window, added to its root view.
 */
public class YTSFragmentLayoutManager {
    private final ViewGroup root;
    private final List<YTSFragment> fragments = new ArrayList<>();

    public YTSFragmentLayoutManager(ViewGroup root) {
        this.root = root;
    }

    public ViewGroup getRoot() {
        return root;
    }

    /**
     * The pages added, in the order they were.
     */
    public List<YTSFragment> getFragments() {
        // The live list is returned, so the transaction's add step changes it directly.
        return fragments;
    }

    public YTSFragmentTransaction beginTransaction() {
        return new YTSFragmentTransaction(this);
    }

    /**
     * The window closes: each page is hidden and finished.
     */
    public void finish() {
        for (YTSFragment fragment : fragments) {
            // Only showing pages are hidden, so onHide is not called for pages that are already
            // hidden.
            if (fragment.isShowing()) {
                fragment.setShowing(false, false);
            }
            fragment.finish();
        }
        // The list is cleared so a second finish does not finish the same pages again.
        fragments.clear();
    }
}
