/*
 * Draws a 270° arc whose start angle a self-rescheduling Runnable moves on every frame. start()
 * and stop() switch the loop and the view's visibility, and running makes sure only one loop is
 * ever queued.
 */
package com.lordalia.ysdk.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc, shown while something loads.
 */
public class CircleLoadingView extends View {
    /**
     * Delay between frames, about 60 per second.
     */
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // 8° per frame gives one turn in 45 frames, about 720 ms at 16 ms each.
            angle = (angle + 8) % 360;
            invalidate();
            // Posts itself again only while running, so stop() ends the loop after at most the
            // pending frame, which removeCallbacks also drops.
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        setVisibility(VISIBLE);
        // Without this guard a second start() would queue a second loop and double the speed.
        if (!running) {
            running = true;
            post(turn);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the smaller side, e.g. 4.8 px for a 48 px view, and the arc is
        // inset by that much.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Leaves a 90° gap, which is what makes the rotation visible.
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
