/*
 * A spinner drawn by hand: a 270° arc whose start angle advances 30° every 50 ms. start() posts a
 * Runnable that turns the angle, redraws and posts itself again while running is true. stop()
 * clears the flag and removes the pending post. onDraw draws nothing while stopped, so a stopped
 * view is blank. All of this runs on the view's thread through post and postDelayed.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc while started.
 */
public class CircleLoadingView extends View {
    /**
     * At 30° per frame, a full turn takes 12 frames, which is 600 ms.
     */
    private static final long FRAME_MS = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle within 0–330.
            angle = (angle + 30) % 360;
            invalidate();
            // Checking the flag here ends the loop on the next frame even if removeCallbacks
            // missed a run already in progress.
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
        paint.setColor(Color.WHITE);
    }

    public void start() {
        // Without this guard a second start would post a second loop, and the arc would turn twice
        // as fast.
        if (!running) {
            running = true;
            post(turn);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // The stroke is a tenth of the shorter side. Example: 100 × 100 gives stroke 10 and an
        // oval from 10 to 90. Half the stroke straddles the path, so a 5 px margin remains at the
        // edges.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The 90° left open is what makes the turning visible; useCenter false draws only the arc,
        // not a wedge.
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
