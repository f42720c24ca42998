/*
 * Stand-in for a cloud streaming SDK's video view: no video is decoded here; the view draws
 * which game streams and in what state.
 */
package stubs.stream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import android.view.View;

/**
 * Draws a border, a fixed caption, the game and the state, all sized from a twentieth of the
 * view's height; showStream only stores both and redraws.
 */
public class StreamView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String game = "";
    private String state = "";

    public StreamView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(16, 24, 32));
    }

    public void showStream(String game, String state) {
        this.game = game == null ? "" : game;
        this.state = state;
        invalidate();
    }

    public String getGame() {
        return game;
    }

    public String getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = Math.max(getHeight(), 1) / 20f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit / 4);
        paint.setColor(Color.rgb(64, 160, 255));
        canvas.drawRect(unit, unit, getWidth() - unit, getHeight() - unit, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(unit * 1.2f);
        canvas.drawText("云游戏串流", getWidth() / 2f, getHeight() * 0.35f, paint);
        paint.setTextSize(unit * 1.6f);
        canvas.drawText(game, getWidth() / 2f, getHeight() * 0.5f, paint);
        paint.setColor(Color.rgb(120, 220, 120));
        paint.setTextSize(unit);
        canvas.drawText(state, getWidth() / 2f, getHeight() * 0.65f, paint);
    }
}
