/*
 * Records page operations as queued steps and runs them all, in the order they were called, when
 * commit is invoked. Each call returns the transaction so calls can be chained. Example:
 * add(A).hide(B).commit() attaches and shows A before B is hidden.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds, shows and hides pages; nothing happens until commit, which runs the steps in order. A
 * page shown with focus true takes the D-pad focus (requestTargetFocus).
 */
public class YTSFragmentTransaction {
    private final YTSFragmentLayoutManager manager;
    /**
     * The queued steps run on the thread that calls commit.
     */
    private final List<Runnable> steps = new ArrayList<>();

    YTSFragmentTransaction(YTSFragmentLayoutManager manager) {
        this.manager = manager;
    }

    /**
     * The root given here gets the view; it may differ from the manager's own root.
     */
    public YTSFragmentTransaction add(final ViewGroup root, final YTSFragment fragment, final boolean focus) {
        steps.add(new Runnable() {
            @Override
            public void run() {
                fragment.attach(manager, root);
                // The page is listed after attach, so the list holds only pages that have a view.
                manager.getFragments().add(fragment);
                fragment.setShowing(true, focus);
            }
        });
        return this;
    }

    public YTSFragmentTransaction show(final YTSFragment fragment, final boolean focus) {
        steps.add(new Runnable() {
            @Override
            public void run() {
                fragment.setShowing(true, focus);
            }
        });
        return this;
    }

    public YTSFragmentTransaction hide(final YTSFragment fragment) {
        steps.add(new Runnable() {
            @Override
            public void run() {
                fragment.setShowing(false, false);
            }
        });
        return this;
    }

    public void commit() {
        for (Runnable step : steps) {
            step.run();
        }
        // Cleared after running, so a second commit does nothing unless new steps are added.
        steps.clear();
    }
}
