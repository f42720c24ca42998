/*
 * Tracks a page through three states: added once attach has built its view, showing as setShowing
 * switches it, and finished once finish runs. The transaction calls attach and then setShowing;
 * the layout manager hides and finishes every page when the window closes. Subclasses supply
 * onCreateView and the onShow, onHide and onFinish hooks. The hooks fire only when the state
 * really changes.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the plugin's own windows (not an Android fragment): a YTSFragmentTransaction adds
 * its view to a root, shows and hides it; D-pad focus that leaves the page to the left goes to
 * the view of the next-focus listener (the window's menu).
 */
public class YTSFragment {
    /**
     * Left as it is if a subclass set it before attach; otherwise attach takes it from the root.
     */
    protected Context mContext;
    private View view;
    /**
     * Changes only inside setShowing, so onShow and onHide run once for each real change.
     */
    private boolean showing;
    /**
     * MutableLiveData checks this flag to drop the page's observers.
     */
    private boolean finished;
    /**
     * Null until attach runs.
     */
    private YTSFragmentLayoutManager layoutManager;
    private OnNextFocusViewListener onNextFocusViewListener;

    public interface OnNextFocusViewListener {
        View nextFocusView();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * The window that holds the page has closed.
     */
    public void onFinish() {
    }

    /**
     * The view that takes the focus when the page is shown with the focus.
     */
    public View getFirstFocusView() {
        return view;
    }

    /**
     * Whether focus leaving focusView in that direction goes to the next-focus listener's view.
     */
    public boolean needNextFocusView(View focusView, int direction) {
        // The default is false, so focus never leaves the page to the listener's view unless a
        // subclass says so.
        return false;
    }

    public boolean requestTargetFocus() {
        View first = getFirstFocusView();
        // Returns false when the page has no view yet or the view refuses focus.
        return first != null && first.requestFocus();
    }

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener listener) {
        onNextFocusViewListener = listener;
    }

    public YTSFragmentLayoutManager getFragmentLayoutManager() {
        return layoutManager;
    }

    public boolean isAdded() {
        // True only after attach has stored the view returned by onCreateView.
        return view != null;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isFinished() {
        return finished;
    }

    public View getView() {
        return view;
    }

    /**
     * The context must be settled before the inflater is made from it. onCreateView must return a
     * view, because it is added to the root straight away.
     */
    void attach(YTSFragmentLayoutManager manager, ViewGroup root) {
        layoutManager = manager;
        if (mContext == null) {
            mContext = root.getContext();
        }
        view = onCreateView(LayoutInflater.from(mContext), root, null);
        root.addView(view);
    }

    void setShowing(boolean show, boolean focus) {
        // Visibility is applied on every call, even when the state does not change.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        // Example: showing a page that is already showing skips onShow but, with focus true, still
        // requests focus below.
        if (show != showing) {
            showing = show;
            if (show) {
                onShow();
            } else {
                onHide();
            }
        }
        if (show && focus) {
            requestTargetFocus();
        }
    }

    void finish() {
        // The flag is set before onFinish, so code run by the hook already sees the page as
        // finished.
        finished = true;
        onFinish();
    }
}
