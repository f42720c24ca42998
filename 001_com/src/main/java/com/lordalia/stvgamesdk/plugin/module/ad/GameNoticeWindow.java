/*
 * Shows one queued game notice per showing in a dialog. On show, it polls the next notice from
 * NoticeManager, loads its image with Glide, and then reveals the checkbox row and, when the
 * notice has a QR address, a generated QR code placed over the image. Back, an OK key or a tap on
 * the image leads to dismissNotice, which stores the notice id if the box is checked and posts
 * dismissRunn. OK and tap also open the notice link in UserCenterDialog shortly afterwards. On
 * dismissal, NoticeManager is asked for the next notice.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GameNoticeWindow extends BaseDialog implements View.OnTouchListener {

    private ImageView iv_notice;
    private ImageView iv_options_url;
    private ImageView iv_options_no_url;
    private CheckBox checkBox;
    private Handler handler = new Handler();
    private ImageView notice_qr;
    private PercentRelativeLayout notice_qr_box;
    private PercentLinearLayout ll_cb_box;
    GameNotice currentGameNotice;

    /**
     * Mirrors the checkbox state, written only by its change listener. It decides whether
     * dismissNotice saves the notice id and whether onDismiss logs its event.
     */
    private boolean isChecked;
    private Runnable dismissRunn;
    /**
     * Set in onShow; gotoUrl uses it to ignore input in the first second after the dialog appears.
     */
    private long showTime;

    public GameNoticeWindow(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.game_notice_window;
    }


    @Override
    public void initView(View view) {
        iv_notice = view.findViewById(R.id.iv_notice);
        iv_options_url = view.findViewById(R.id.iv_options_url);
        iv_options_no_url = view.findViewById(R.id.iv_options_no_url);
        notice_qr = view.findViewById(R.id.notice_qr);
        notice_qr_box = view.findViewById(R.id.notice_qr_box);
        ll_cb_box = view.findViewById(R.id.ll_cb_box);
        notice_qr_box.setVisibility(View.INVISIBLE);

        int dp12 = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(12);
        notice_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(dp12 / 2, Color.parseColor("#FFFFFF")));
        initCheckBox(view);
        iv_notice.setOnTouchListener(this);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The order matters: the time and focus are set before nextGameNotice, which may
                // dismiss at once when the queue is empty.
                showTime = System.currentTimeMillis();
                iv_notice.requestFocus();
                nextGameNotice();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The box is read at dismissal, so the event is logged whichever path closed the
                // dialog.
                if (isChecked) {
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                }
                NoticeManager.getInstance().nextNotice();
            }
        });
    }

    private void initCheckBox(View view) {
        // The dismissal goes through this posted runnable. The isShowing check keeps a second
        // queued run, for example from a back press after an OK press, from dismissing and logging
        // twice.
        dismissRunn = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    GameNoticeWindow.this.dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }
            }
        };
        checkBox = view.findViewById(R.id.guide_check_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                LOG.CC("onCheckedChanged checked=" + checked);
                isChecked = checked;
                // Any toggle, including the setChecked(false) reset in nextGameNotice, cancels a
                // dismissal that is posted but has not run yet.
                handler.removeCallbacks(dismissRunn);
                if (checked) {
                    buttonView.setBackgroundResource(R.drawable.icon_resolution_selected);
                } else {
                    buttonView.setBackgroundResource(R.drawable.icon_notice_checkbox_focus);
                }
            }
        });

        checkBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    if (hasFocus) {
                        // A checked box keeps the selected icon whether or not it has focus. Only
                        // an unchecked box switches between the focus and normal icons.
                        if (checkBox.isChecked()) {
                            v.setBackgroundResource(R.drawable.icon_resolution_selected);
                        } else {
                            v.setBackgroundResource(R.drawable.icon_notice_checkbox_focus);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            v.setBackgroundResource(R.drawable.icon_resolution_selected);
                        } else {
                            v.setBackgroundResource(R.drawable.icon_notice_checkbox_white_normal);
                        }
                    }
                }

            }
        });
    }


    private void dismissNotice() {
        if (isChecked) {
            // When NoticeManager reports that it is not today, the stored id list is cleared
            // before the current id is added, so the saved ids then hold only this notice.
            if (!NoticeManager.getInstance().isToday()) {
                PreferenceUitl.getInstance(mContext).remove("no_show_today_ids");
            }
            if (currentGameNotice != null) {
                NoticeManager.getInstance().saveNoticeIds(currentGameNotice.getId());
            }
        }
        if (dismissRunn != null) {
            handler.post(dismissRunn);
        }
    }


    @Override
    public void onBackPressed() {
        dismissNotice();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LOG.CC("onKeyDown b=" + event.getKeyCode() + ",isOkCode(keyCode):" + isOkCode(event.getKeyCode()));
        // Only key-down counts, and only while the image rather than the checkbox has focus. The
        // event still goes to super, so OK on the checkbox toggles it normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isOkCode(event.getKeyCode())) {
            if (!checkBox.isFocused()) {
                gotoUrl();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public void nextGameNotice() {
        // pollFirst removes the notice from the shared queue, so it is not shown again from there.
        // An empty queue goes straight to dismissNotice.
        GameNotice gameNotice = NoticeManager.getInstance().getGameNotices().pollFirst();
        if (gameNotice != null) {
            LOG.CC("侧边栏---》公告:" + gameNotice.getId() + " 显示了");
            // The reset from an earlier notice fires the change listener, so isChecked becomes
            // false before the new notice is shown.
            checkBox.setChecked(false);
            currentGameNotice = gameNotice;
            notice_qr_box.setVisibility(View.INVISIBLE);
            ll_cb_box.setVisibility(View.INVISIBLE);

            // The two option images hint whether OK will open a link. gotoUrl closes the dialog in
            // either case.
            if (TextUtils.isEmpty(gameNotice.getNoticeLinkUrl())) {
                iv_options_url.setVisibility(View.GONE);
                iv_options_no_url.setVisibility(View.VISIBLE);
            } else {
                iv_options_url.setVisibility(View.VISIBLE);
                iv_options_no_url.setVisibility(View.GONE);
            }
            final long start = System.currentTimeMillis();
            Glide.with(getContext().getApplicationContext())
                    .load(gameNotice.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false from both callbacks lets Glide handle the result
                            // itself. On a failed load, ll_cb_box and the QR box stay invisible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The QR address runs through QrViewManager and gets an extra stat
                            // parameter p=8 before the code is drawn. A notice without a QR
                            // address shows no code.
                            if (!TextUtils.isEmpty(gameNotice.getQrCodeUrl())) {
                                String showQrUrl = QrViewManager.getInstance().getShowQr(gameNotice.getQrCodeUrl());
                                Map<String, String> stat_map = new HashMap<>();
                                stat_map.put("p", String.valueOf(8));
                                String url = QrViewManager.getInstance().getUrl(showQrUrl, stat_map);
                                setQrView(url);
                            }
                            // The checkbox row appears only after the image has loaded, not while
                            // loading.
                            ll_cb_box.setVisibility(View.VISIBLE);
                            LOG.i("NoticeManager", "nextGameNotice:" + (System.currentTimeMillis() - start));
                            return false;
                        }


                    }).into(iv_notice);
        } else {
            dismissNotice();
        }
    }


    private void setQrView(String qrCodeUrl) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LOG.i("Launcher", "二维码地址为空");
            return;
        }
        qrCodeUrl = URLDecoder.decode(qrCodeUrl);
        LOG.i("notice qrCodeUrl", qrCodeUrl);
        // The QR image is written to a millisecond-stamped file in the app files directory,
        // decoded back into a bitmap, and then deleted. If createQRImage reports failure, nothing
        // is shown and the file is not touched.
        String filePath = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap srcBitmap = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        boolean created = QRCodeUtil.createQRImage(qrCodeUrl, 800, 800, srcBitmap, filePath);
        LOG.i("生成二维码图片", "end");
        if (created) {
            Bitmap qrBitmap = BitmapFactory.decodeFile(filePath);
            showQrView(qrBitmap);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void showQrView(Bitmap bitmap) {
        notice_qr_box.setVisibility(View.VISIBLE);
        notice_qr.setImageBitmap(bitmap);

        // The default offset is 800 by 258 design units, scaled by getSizeByMinWidth. The notice's
        // own QrCodeX and QrCodeY replace it when they parse.
        int translationX = DisplayHelper.getInstance(mContext).getSizeByMinWidth(800);
        int translationY = DisplayHelper.getInstance(mContext).getSizeByMinWidth(258);

        try {
            if (currentGameNotice != null) {
                // If X parses but Y throws, translationX keeps the notice value while translationY
                // stays at the default 258.
                translationX = DisplayHelper.getInstance(mContext).getSizeByMinWidth(Integer.parseInt(currentGameNotice.getQrCodeX()));
                translationY = DisplayHelper.getInstance(mContext).getSizeByMinWidth(Integer.parseInt(currentGameNotice.getQrCodeY()));
            }

        } catch (Exception e) {
            // invalid coordinates keep the default position
        }
        notice_qr_box.setTranslationX(translationX);
        notice_qr_box.setTranslationY(translationY);
        notice_qr_box.setScaleX(0.892f);
        notice_qr_box.setScaleY(0.892f);
    }


    public void gotoUrl() {
        // Presses in the first second are dropped. For example, with showTime 10000 and a press at
        // 10600, 600 < 1000, so the method returns and the dialog stays open.
        if (System.currentTimeMillis() - showTime < 1000) {
            return;
        }
        // The notice is copied to a final local so the delayed runnable opens the link of the
        // notice that was on screen at the press.
        final GameNotice gameNotice = currentGameNotice;
        dismissNotice();
        if (gameNotice != null) {
            if (!TextUtils.isEmpty(gameNotice.getNoticeLinkUrl())) {
                // This runnable is posted after dismissNotice has posted dismissRunn on the same
                // handler, so the dialog is closed before the user center item opens 500 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LOG.CC("侧边栏---》公告:" + gameNotice.getId() + " 的侧边栏显示了");
                        UserCenterDialog.showSelectItem(gameNotice.getNoticeLinkUrl(), true);
                    }
                }, 500);
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger lift on the notice image counts. Returning true consumes every touch on
        // the image, including down and move.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && view.getId() == iv_notice.getId()) {
            gotoUrl();
        }
        return true;
    }
}
