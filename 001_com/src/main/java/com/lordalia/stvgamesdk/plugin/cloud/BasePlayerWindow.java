/*
 * Base dialog for the stream player windows. Subclasses supply the streaming calls and the
 * lifecycle hooks, while this class paints the background black and manages one loading view. The
 * loading view is created on first use and reused after that. The show and hide methods check its
 * state, so repeated calls neither show it twice nor dismiss it twice.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.graphics.Color;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

/**
 * A full-screen window that streams the game from one cloud streaming service, with a loading
 * view over it until the stream shows.
 */
public abstract class BasePlayerWindow extends BaseDialog {
    /**
     * Created by getLoadingView from mContext and kept for the window's life; null until first
     * needed.
     */
    private LoadingView loadingView;

    public BasePlayerWindow(Context context) {
        super(context);
    }

    @Override
    public int getBackGroundColor() {
        return Color.BLACK;
    }

    public abstract void playGame(String packageName);

    public abstract void stopGame();

    /**
     * @param index in the streaming service's list of resolutions
     */
    public abstract void switchResolution(int index);

    public abstract void onShowLoading();

    public abstract void onStreamStopBackground(boolean isShow);

    public abstract void onStarted();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    /**
     * To the game in the cloud.
     */
    public abstract void sendCloudMessage(String message);

    private LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        return loadingView;
    }

    /**
     * Creates the view if needed, so the alpha can be set before the first show.
     */
    public void setLoadingViewAlpha(float alpha) {
        getLoadingView().setAlpha(alpha);
    }

    public void showLoadingView() {
        if (!getLoadingView().isShowing()) {
            getLoadingView().show();
        }
    }

    public void hideLoadingView() {
        // Reads the field instead of calling getLoadingView, so hiding never creates a view only
        // to dismiss it, and does nothing before any show.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }
}
