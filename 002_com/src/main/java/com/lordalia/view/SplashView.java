/*
 * Shows a full-screen, center-cropped splash picture and times itself. Every setVisibility call
 * restarts the timer. After DURATION ms in VISIBLE, the runnable hides the view and calls the
 * TimeOutListener.
 */
package com.lordalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xy51.yts.stream.R;

/**
 * The in-screen splash: shows the app's splash picture for DURATION once visible, then hides and
 * tells its TimeOutListener.
 */
public class SplashView extends FrameLayout {
    /**
     * In milliseconds, passed to postDelayed.
     */
    public static final int DURATION = 3000;

    private TimeOutListener timeOutListener;

    public interface TimeOutListener {
        void onFinish();
    }

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            // Goes through the override below, which cancels the runnable and posts nothing new,
            // since the value is GONE.
            setVisibility(GONE);
            if (timeOutListener != null) {
                timeOutListener.onFinish();
            }
        }
    };

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.yts_splash_default);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTimeOutListener(TimeOutListener listener) {
        timeOutListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Cancels any pending timeout first. Setting VISIBLE twice therefore restarts the full
        // 3000 ms, and hiding early keeps the listener from being called.
        removeCallbacks(timeOut);
        if (visibility == VISIBLE) {
            postDelayed(timeOut, DURATION);
        }
    }
}
