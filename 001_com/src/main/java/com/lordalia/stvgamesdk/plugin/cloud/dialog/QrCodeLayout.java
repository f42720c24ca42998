/*
 * Builds its views in code: a white square image with a caption below it, centered in a vertical
 * layout. start renders a QR code into the square, and stop clears it. The code holds the server's
 * game page with the show position as parameter p, and the theme's center image sits in its
 * middle.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.AppConfig;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.Collections;

/**
 * The QR code of the game's page on the game server, to scan with the phone while the window it
 * is in shows.
 */
public class QrCodeLayout extends LinearLayout {
    private final ImageView qr;
    private int showPosition;

    public QrCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        qr = new ImageView(context);
        qr.setBackgroundColor(Color.WHITE);
        // 120 dp scaled by density, for example 240 px at density 2.0.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        addView(qr, new LayoutParams(size, size));
        TextView caption = new TextView(context);
        caption.setText("扫码查看游戏公告与活动");
        caption.setTextColor(Color.WHITE);
        addView(caption);
    }

    /**
     * Where the code shows, told to the page as p.
     */
    public void setShowPosition(int position) {
        showPosition = position;
    }

    public void start() {
        // The address is the YTS_SERVER setting with h5/game.html appended, so the setting needs a
        // trailing slash. It passes through getShowQr and then getUrl, which adds p.
        String page = QrViewManager.getInstance().getShowQr(AppConfig.get(getContext(), "YTS_SERVER") + "h5/game.html");
        String url = QrViewManager.getInstance().getUrl(page, Collections.singletonMap("p", String.valueOf(showPosition)));
        // The bitmap is always 400 by 400 pixels, and the image view scales it to the square.
        Bitmap code = QRCodeUtil.createQRBitmap(url, 400, 400, BitmapFactory.decodeResource(getResources(),
                SubjectManager.getInstance().getQrCenterImg()));
        // When no code comes back, the previous image stays.
        if (code != null) {
            qr.setImageBitmap(code);
        }
    }

    public void stop() {
        // Drops the image, and start must run again to show a code.
        qr.setImageDrawable(null);
    }
}
