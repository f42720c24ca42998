/*
 * Implements the player window by adding a StreamView to the layout's root frame for each game and
 * removing it to stop. Resolution changes and cloud messages are only logged, and the loading and
 * lifecycle hooks do nothing.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import stubs.stream.StreamView;

/**
 * The player window of the other cloud streaming service, which PlayerViewManager keeps when the
 * server sends the game there. Its stream view only shows the game's name and state, and it has
 * no message link to the game.
 */
public class BaiDuPlayerWindow extends BasePlayerWindow {
    private static final String TAG = "baiduPlayer";

    private FrameLayout play_root_view;
    private StreamView streamView;

    public BaiDuPlayerWindow(Context context) {
        super(context);
    }

    /**
     * The layout must contain play_root_view, which initView looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.haima_player_window;
    }

    @Override
    public void initView(View view) {
        // playGame and stopGame use this frame, so initView must have run before either.
        play_root_view = (FrameLayout) view.findViewById(R.id.play_root_view);
    }

    @Override
    public void playGame(String packageName) {
        // Removes any current stream first, so repeated playGame calls leave a single stream view.
        stopGame();
        streamView = new StreamView(getContext());
        play_root_view.addView(streamView);
        // The package name goes to the view together with a fixed status text.
        streamView.showStream(packageName, "串流中");
    }

    @Override
    public void stopGame() {
        if (streamView != null) {
            play_root_view.removeView(streamView);
            // Cleared, so a second stopGame does nothing.
            streamView = null;
        }
    }

    @Override
    public void switchResolution(int index) {
        LOG.i(TAG, "resolution " + index + " not offered");
    }

    /**
     * The hooks from here down are empty, because this window keeps no stream state to pause,
     * resume or restart.
     */
    @Override
    public void onShowLoading() {
    }

    @Override
    public void onStreamStopBackground(boolean isShow) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void sendCloudMessage(String message) {
        LOG.e(TAG, "no message link, dropped: " + message);
    }
}
