/*
 * Shows a list of banner items as a carousel. setGuideImage cuts the list into groups of up to
 * five, inflates one page per group into a ViewFlipper, and fills each page's five slots by index.
 * One indicator dot per page is rebuilt on every load and shown only when there are more than five
 * pages. initHandAnim schedules a TimerTask whose timer thread posts MSG_CHANGE_VIEW to
 * flipHandler, so showNext runs on the handler's thread. The slide-in animation's start callback
 * then moves the focused dot to the new page. setGuideImage must run before initHandAnim, because
 * the timer starts only when more than one group exists.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.ZennoRioBannerItem;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VipGamePageBanner extends PercentLinearLayout {

    private View root;
    private ViewFlipper guideViewFlipper;
    private PercentLinearLayout indicator;
    private Context mContext;

    /**
     * Only identifies the flip message between the timer task and flipHandler; a message with any
     * other what value gets no flip.
     */
    private static final int MSG_CHANGE_VIEW = 1929;

    //分组后的轮播数据，每组最多5个
    private List<List<ZennoRioBannerItem>> guides = new ArrayList<>();

    /**
     * Dot views in page order, rebuilt by initPoint on every load, so an index here matches a
     * child index of guideViewFlipper.
     */
    private ArrayList<ImageView> bottomAdPointList;
    /**
     * Index of the dot drawn as focused. It survives reloads: initPoint focuses this index again,
     * and if the new load has fewer pages, no dot is focused until the next flip.
     */
    int lastPointPosition = 0;

    /**
     * The one scheduled flip task, if any, kept so that a new initHandAnim call or a detach can
     * cancel it before another is scheduled.
     */
    private TimerTask timerTask;
    /**
     * Created once with the view and not cancelled here, so cancelled tasks are dropped with purge
     * and new tasks can still be scheduled on it.
     */
    private Timer detectTimer = new Timer();

    public VipGamePageBanner(Context context) {
        this(context, null);
    }

    public VipGamePageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the layout's own root params are not applied; full-width
        // params are set explicitly before adding it.
        root = LayoutInflater.from(context).inflate(R.layout.layout_banner, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(root);

        mContext = context;

        initView();
    }

    //切换到下一页的handler
    private Handler flipHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_CHANGE_VIEW) {
                // showNext wraps from the last page to the first, so the carousel loops endlessly.
                guideViewFlipper.showNext();
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        guideViewFlipper = (ViewFlipper) root.findViewById(R.id.guide);
        indicator = (PercentLinearLayout) root.findViewById(R.id.indicator);

        guideViewFlipper.setInAnimation(inFromRightAnimation());
        guideViewFlipper.setOutAnimation(outToLeftAnimation());
        // The listener sits on the single in-animation object that the flipper reuses for every
        // page change, so it fires on every flip.
        guideViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // By the time the slide-in starts, showNext has already switched the displayed
                // child, so this is the incoming page's index.
                int position = guideViewFlipper.getDisplayedChild();
                setPointSelected(position);
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

            }
        });
    }


    /**
     * 进入的动画
     */
    protected Animation inFromRightAnimation() {
        // Slides in from one parent width to the right (x from +1.0 to 0.0) over 200 ms, speeding
        // up as it goes.
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(200);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * 出去的动画
     */
    protected Animation outToLeftAnimation() {
        // Mirrors the in animation with x from 0.0 to -1.0 parent width, so the old and new pages
        // move left together.
        Animation outToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToLeft.setDuration(200);
        outToLeft.setInterpolator(new AccelerateInterpolator());
        return outToLeft;
    }

    /**
     * 给控件设置图片数据
     *
     * @param images
     */
    public void setGuideImage(List<ZennoRioBannerItem> images) {
        // Example: 12 items give groups of 5, 5 and 2, so three pages, and slots 2 to 4 of the
        // last page keep the layout's defaults. Null or empty input gives no pages, an empty
        // flipper and no dots.
        guides = splitList(images, 5);
        guideViewFlipper.removeAllViews();
        for (int i = 0; i < guides.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_banner_layout, null);
            view.setTag(i);
            List<ZennoRioBannerItem> data = guides.get(i);
            for (int j = 0; j < data.size(); j++) {
                setData(view, j, data.get(j));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            guideViewFlipper.addView(view, layoutParams);
        }

        // Dots are rebuilt after the pages so that their count equals the flipper's child count.
        initPoint();
    }

    /**
     * Fills one slot of a page. Position 0 to 4 picks the matching iv_image_N and tv_name_N views,
     * and any other position does nothing. A missing view is skipped, and an empty gameName leaves
     * the name view with the layout's own text.
     */
    public void setData(View view, int position, ZennoRioBannerItem data) {
        switch (position) {
            case 0:
                ImageView iconIv0 = (ImageView) view.findViewById(R.id.iv_image_0);
                if (iconIv0 != null) {
                    GlideUtils.loadImage(mContext, data.icon, iconIv0);
                }

                TextView item_cloud_name = (TextView) view.findViewById(R.id.tv_name_0);
                if (!StringUtils.isEmpty(data.gameName)) {
                    if (item_cloud_name != null) {
                        item_cloud_name.setText(data.gameName);
                    }
                }

                break;
            case 1:
                ImageView iconIv1 = (ImageView) view.findViewById(R.id.iv_image_1);
                if (iconIv1 != null) {
                    GlideUtils.loadImage(mContext, data.icon, iconIv1);
                }

                TextView item_cloud_name1 = (TextView) view.findViewById(R.id.tv_name_1);
                if (!StringUtils.isEmpty(data.gameName)) {
                    if (item_cloud_name1 != null) {
                        item_cloud_name1.setText(data.gameName);
                    }
                }

                break;
            case 2:
                ImageView iconIv2 = (ImageView) view.findViewById(R.id.iv_image_2);
                if (iconIv2 != null) {
                    GlideUtils.loadImage(mContext, data.icon, iconIv2);
                }

                TextView item_cloud_name2 = (TextView) view.findViewById(R.id.tv_name_2);
                if (!StringUtils.isEmpty(data.gameName)) {
                    if (item_cloud_name2 != null) {
                        item_cloud_name2.setText(data.gameName);
                    }
                }

                break;
            case 3:
                ImageView iconIv3 = (ImageView) view.findViewById(R.id.iv_image_3);
                if (iconIv3 != null) {
                    GlideUtils.loadImage(mContext, data.icon, iconIv3);
                }

                TextView item_cloud_name3 = (TextView) view.findViewById(R.id.tv_name_3);
                if (!StringUtils.isEmpty(data.gameName)) {
                    if (item_cloud_name3 != null) {
                        item_cloud_name3.setText(data.gameName);
                    }
                }

                break;
            case 4:
                ImageView iconIv4 = (ImageView) view.findViewById(R.id.iv_image_4);
                if (iconIv4 != null) {
                    GlideUtils.loadImage(mContext, data.icon, iconIv4);
                }

                TextView item_cloud_name4 = (TextView) view.findViewById(R.id.tv_name_4);
                if (!StringUtils.isEmpty(data.gameName)) {
                    if (item_cloud_name4 != null) {
                        item_cloud_name4.setText(data.gameName);
                    }
                }

                break;
        }
    }

    /**
     * 初始化指示点
     */
    private void initPoint() {
        // A fresh list replaces the old one, and setPointSelected indexes into it.
        bottomAdPointList = new ArrayList<>();
        indicator.removeAllViews();
        DisplayHelper.getInstance(mContext).getSizeByMinWidth(30);
        DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        for (int i = 0; i < guides.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            // A focus left over from an earlier load is reused here, not reset to the first page.
            if (i == lastPointPosition) {
                imageView.setBackgroundResource(R.drawable.vip_game_page_focus);
            } else {
                imageView.setBackgroundResource(R.drawable.vip_game_page_normal);
            }
            bottomAdPointList.add(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in pixels, as LayoutParams margins are.
            layoutParams.leftMargin = 20;
            indicator.addView(imageView, layoutParams);
        }

        //分组数超过5时才显示下面的点
        if (guides.size() > 5) {
            indicator.setVisibility(VISIBLE);
        } else {
            // With at most five pages (up to 25 items), the dots are still built and kept in sync,
            // just not shown.
            indicator.setVisibility(GONE);
        }
    }

    /**
     * Called from the slide-in start callback with the flipper's new index.
     */
    private void setPointSelected(int position) {
        try {
            // A position outside the dot list ends in the catch. The dots and lastPointPosition
            // then stay as they were; a lastPointPosition beyond the dots (fewer groups after a
            // reload) is skipped.
            if (lastPointPosition < bottomAdPointList.size()) {
                bottomAdPointList.get(lastPointPosition).setBackgroundResource(R.drawable.vip_game_page_normal);
            }
            bottomAdPointList.get(position).setBackgroundResource(R.drawable.vip_game_page_focus);
            lastPointPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动自动翻页定时器，首次延迟和间隔都取第一个参数
     */
    public void initHandAnim(int interval, int time) {
        // With zero or one page there is nothing to flip, and any task that is already running is
        // left as it is.
        if (guides == null || guides.size() <= 1) {
            return;
        }
        if (detectTimer != null) {
            // purge only drops cancelled tasks from the queue; the timer thread keeps running.
            detectTimer.purge();
        }
        // Cancelling first means repeated calls never leave two tasks flipping at once.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer's background thread, so it only posts a message and does not
                // touch views.
                flipHandler.sendEmptyMessage(MSG_CHANGE_VIEW);
            }
        };

        // Both delay and period are interval in milliseconds. For example, 3000 flips first after
        // 3 s and then every 3 s. schedule is fixed-delay, so a late run pushes the later ones
        // back.
        detectTimer.schedule(timerTask, interval, interval);
    }

    /**
     * The flips stop with the window; the page that shows the banner starts them again
     * (initHandAnim) each time it shows.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Removes the cancelled task from the queue; the Timer stays usable for the next
        // initHandAnim.
        detectTimer.purge();
    }

    /**
     * @param source 传入的数据源
     * @param n      每组的元素个数
     * @param <T>    泛型类型的数据
     * @return 分组后得到的新数组
     */
    public static <T> List<List<T>> splitList(List<T> source, int n) {
        List<List<T>> result = new ArrayList<List<T>>();
        // A null or empty source returns an empty list before n is used. Otherwise n = 0 throws
        // ArithmeticException at the remainder step.
        if (source == null || source.size() == 0) {
            return result;
        }

        // 余数
        int remaider = source.size() % n;
        // 完整的组数
        int number = source.size() / n;

        int offset = 0;

        // The loop runs number + 1 times, and the extra pass only adds the remainder group.
        // Example: 12 items with n = 5 give remainder 2 and number 2, and the passes add [0,5),
        // [5,10), then [10,12). With 10 items the last pass adds nothing, so there are two groups.
        for (int i = 0; i <= number; i++) {
            List<T> value = null;
            if (i >= number) {
                if (remaider != 0) {
                    value = source.subList(offset, offset + remaider);
                    result.add(value);
                }
            } else {
                // The groups are subList views backed by source, so a later structural change to
                // source invalidates them.
                value = source.subList(offset, offset + n);
                offset = offset + n;
                result.add(value);
            }
        }
        return result;
    }

    /**
     * @param type "drawable" or "layout" or "color" or "string" or "id"
     */
    public static int getResId(Context context, String resName, String type) {

        // Looks the name up in this app's package and returns 0 when no such resource exists.
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

}
