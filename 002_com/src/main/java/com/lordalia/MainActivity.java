/*
 * Full-screen host screen that shows a loading spinner and, unless told otherwise, a splash view,
 * then starts YTSSDK and passes activity results to it. onCreate hides the navigation bar and
 * registers itself as the system UI listener, so each visibility change reapplies the immersive
 * flags through setHideVirtualKey. The spinner started in onCreate is stopped only in the launch
 * callback's onComplete. A rounded loading panel is styled here but kept hidden.
 */
package com.lordalia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lordalia.activity.BaseActivity;
import com.lordalia.view.SplashView;
import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.utils.DisplayHelper;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.window.CircleLoadingView;
import com.xy51.yts.stream.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MainActivity extends BaseActivity implements View.OnSystemUiVisibilityChangeListener {
    public static final String TAG = "sjy";
    private PercentRelativeLayout prLayout;
    /**
     * 背景圆角
     */
    private int bgCircleAngle;

    /**
     * 轮询圈View
     */
    private CircleLoadingView circleLoadingView;
    private PercentRelativeLayout pr_loading;

    private SplashView cloud_splash_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system clears this flag on the next touch; the listener registered next answers that
        // change by reapplying the fuller flag set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        setContentView(R.layout.activity_main_stream);
        circleLoadingView = (CircleLoadingView) findViewById(R.id.loading);
        circleLoadingView.start();
        pr_loading = (PercentRelativeLayout) findViewById(R.id.pr_loading);
        prLayout = (PercentRelativeLayout) findViewById(R.id.prLayout);
        // Radius comes from DisplayHelper's min-width scaling of 20, so the corner follows screen
        // size rather than a fixed pixel count.
        bgCircleAngle = DisplayHelper.getInstance(this).getSizeByMinWidth(20);
        pr_loading.setBackgroundDrawable(getDrawable(bgCircleAngle, Color.parseColor("#505259")));
        // The panel stays hidden; nothing in this class shows it again.
        pr_loading.setVisibility(View.GONE);
        // Defaults to true, so only an explicit false, as the splash activities send for cloud
        // launches, skips the splash view.
        boolean showSplash = getIntent().getBooleanExtra("showSplash", true);
        LOG.CC(TAG + ":showSplash:" + showSplash);
        if (showSplash) {
            cloud_splash_view = (SplashView) findViewById(R.id.cloud_splash_view);
            cloud_splash_view.setVisibility(View.VISIBLE);
            // The timeout callback is empty, so the splash view's finish has no effect here.
            cloud_splash_view.setTimeOutListener(new SplashView.TimeOutListener() {
                @Override
                public void onFinish() {

                }
            });
        }

        //初始化SDKCore
        initYSDK();
    }

    /**
     * 获取有背景色的圆角
     *
     * @param corners 角度
     * @param color   背景色
     */
    public static GradientDrawable getDrawable(int corners, int color) {
        // Delegates with stroke width 0, so no outline is drawn.
        return getDrawable(corners, color, 0, 0);
    }

    /**
     * 获取有背景色的圆角 + 描边
     *
     * @param corners     角度
     * @param color       背景色
     * @param width       描边大小
     * @param strokeColor 描边颜色
     */
    public static GradientDrawable getDrawable(int corners, int color, int width, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(corners);
        drawable.setColor(color);
        drawable.setStroke(width, strokeColor);
        return drawable;
    }

    /**
     * Registers callbacks on the YTSSDK singleton; only onComplete acts, stopping the spinner
     * whatever the success flag holds, while the logout and exit callbacks are empty.
     */
    private void initYSDK() {
        YTSSDK.getInstance().launch(this, new LaunchCallback() {
            @Override
            public void onComplete(boolean success) {
                circleLoadingView.stop();
                LOG.i(TAG, "SDKCore启动插件成功");
            }

            @Override
            public void onLogoutSuccess(Bundle extra) {

            }

            @Override
            public void onLogoutFailure(int code, String msg) {

            }
        });

        YTSSDK.getInstance().setOnExitListener(new ResultCallback() {
            @Override
            public void onSuccess(Bundle ext) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to YTSSDK after the platform handling, so flows the SDK starts
        // get their replies.
        YTSSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Runs on every change, including when the system shows the bars again after a touch.
        setHideVirtualKey();
    }

    private void setHideVirtualKey() {
        int uiOptions;
        // IMMERSIVE_STICKY exists from API 19; older versions get LOW_PROFILE instead, which dims
        // the bars rather than keeping them hidden after a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

}
