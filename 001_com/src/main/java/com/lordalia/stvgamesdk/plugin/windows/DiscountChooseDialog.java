/*
 * Runs an order-confirmation dialog for a payment. Each time it is shown, it fills the product,
 * vendor, user and price labels, preselects the best discount from the DiscountInfos passed to
 * setDiscountInfo, and writes that discount into the shared stvPayInfo. It then either shows a
 * confirm-only panel or starts a QR-code payment. Discount changes come back from
 * DiscountListDialog through onDiscountChoosed, which, like initData, ends in updatePayInfo. The
 * pay library hands a QR URL to a listener, and showQrCodePic renders it through a temporary file.
 * Cancel events, success events and the library's paySuccess callback all dismiss the dialog, and
 * the dismiss listener clears the pay type and releases the subscriptions.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.OnStvPayQrListener;
import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCanclePay;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.TextViewGravity;
import com.lordalia.stvgamesdk.plugin.utils.UISelectedUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.io.File;
import java.net.URLDecoder;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the DiscountItemChoosedListener of the DiscountListDialog it opens, so a discount picked
 * there comes back through onDiscountChoosed.
 */
public class DiscountChooseDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener {

    private static final String TAG = "DiscountChooseDialog";
    private TextView tv_product_name;
    private TextView tv_company_name;
    private TextView tv_user_name;
    private TextView tv_to_pay;
    private TextView tv_goods_price;
    private TextView tv_original_price;
    private TextView tv_discount;
    private TextView tv_discount_dec;
    private Button btn_ok;
    private RelativeLayout rl_discount;
    private Button btn_cancel;
    private ScoreTopBarLayout top_layout;

    private Button bt_commit_order;
    private PercentRelativeLayout pr_fast_pay;
    private TextView tv_fast_pay;

    /**
     * Discount data for this order, set through setDiscountInfo before show. When it is null,
     * initData passes straight to updatePayInfo, which charges the full total fee.
     */
    private DiscountInfos discountInfo;
    /**
     * Holds a RebateBean, a UsableCouponBean or null, where null means no discount is applied.
     * updatePayInfo branches on its runtime type to fill the payment fields.
     */
    private Object currentDiscountItem;
    private CircleLoadingView loading;

    private PercentRelativeLayout qr_pay_box;

    private PercentLinearLayout pl_qr_box;

    private PercentRelativeLayout rl_desc;

    private PercentRelativeLayout submit_box;
    /**
     * Shared payment request. This dialog writes its pay type, discount fields and cash fee, then
     * passes it to Launcher.stvPay.
     */
    private StvPayInfo stvPayInfo;
    /**
     * Created in each onShow for cancel events and released in the dismiss listener.
     */
    private Subscription subscription;
    /**
     * Created once in initView, unlike subscription, and released in the dismiss listener.
     */
    private Subscription rechargeSubscription;

    public DiscountChooseDialog(@NonNull Context context, StvPayInfo stvPayInfo) {
        super(context);
        this.stvPayInfo = stvPayInfo;
    }

    @Override
    public int getLayout() {
        // Portrait devices get their own layout, and initView gives rl_desc its background only in
        // that orientation.
        if (DeviceState.getOrientation(mContext) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return R.layout.layout_discount_choose_dialog_portrait;
        }
        return R.layout.layout_discount_choose_dialog;
    }

    @Override
    public void initView(View view) {
        rl_desc = (PercentRelativeLayout) view.findViewById(R.id.rl_desc);
        pl_qr_box = (PercentLinearLayout) view.findViewById(R.id.pl_qr_box);
        pr_fast_pay = (PercentRelativeLayout) view.findViewById(R.id.pr_fast_pay);
        submit_box = (PercentRelativeLayout) view.findViewById(R.id.submit_box);
        qr_pay_box = (PercentRelativeLayout) view.findViewById(R.id.qr_pay_box);

        int size6 = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(9);
        qr_pay_box.setBackgroundDrawable(SelectorUtil.getDrawable(size6, Color.parseColor("#FFFFFF")));
        iv_pay_qr = (ImageView) view.findViewById(R.id.iv_pay_qr);

        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);
        if (DeviceState.getOrientation(mContext) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            GradientDrawable drawable = SelectorUtil.getDrawable(size, Color.parseColor(BG_COLOR));
            rl_desc.setBackgroundDrawable(drawable);
        }

        loading = (CircleLoadingView) view.findViewById(R.id.loading);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_to_pay = (TextView) view.findViewById(R.id.tv_to_pay);
        Typeface typeface = getFontByName("ysbth.ttf");
        tv_to_pay.setTypeface(typeface);
        tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);
        // Adds the strike-through flag on top of the existing paint flags, so the original price
        // reads as crossed out. It stays hidden until onShow finds a nonzero discount price.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price.setVisibility(View.GONE);
        tv_fast_pay = (TextView) view.findViewById(R.id.tv_fast_pay);
        tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        tv_discount_dec = (TextView) view.findViewById(R.id.tv_discount_dec);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        bt_commit_order = (Button) view.findViewById(R.id.bt_commit_order);
        bt_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike btn_ok, this button leaves the dialog open after starting payment.
                stvPayInfo.setCurrentPayType(null);  //这里手动选择支付方式
                Launcher.getInstance().stvPay(stvPayInfo);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stvPay runs before dismiss because the dismiss listener clears the current pay
                // type on stvPayInfo.
                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPay();
            }
        });

        rl_discount = (RelativeLayout) view.findViewById(R.id.rl_discount);

        rl_discount.setBackground(getCouponSelectorNew());

        rl_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list dialog opens only when there is at least one rebate or one coupon to
                // pick. The pick returns through onDiscountChoosed.
                if (discountInfo == null || (discountInfo.getRebate() == null && discountInfo.getUsableCoupon() == null)) {
                    return;
                }
                if ((discountInfo.getUsableCoupon() == null || discountInfo.getUsableCoupon().size() == 0)
                        && (discountInfo.getRebate() == null || discountInfo.getRebate().size() == 0)) {
                    return;
                }
                // Receives the raw lists together with the order total and goods type, so the list
                // dialog can work out prices itself.
                DiscountListDialog discountListDialog = new DiscountListDialog(mContext, discountInfo.getRebate(), discountInfo.getUsableCoupon(), discountInfo.getUdTotalNumber(), stvPayInfo.getTotalFee(), stvPayInfo.getGoodsType());
                discountListDialog.setDiscountItemChoosedListener(DiscountChooseDialog.this);
                discountListDialog.show();
            }
        });
        rl_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        top_layout = (ScoreTopBarLayout) view.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPay();
            }
        });


        // On devices DensityUtil does not count as phones, the commit button takes focus first, so
        // key navigation starts there.
        if (!DensityUtil.isPhone(mContext)) {
            bt_commit_order.setFocusable(true);
            bt_commit_order.setFocusableInTouchMode(true);
            bt_commit_order.requestFocus();
        }

        // Binding happens on show rather than in initView, because discountInfo is only supplied
        // after construction through setDiscountInfo.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The spinner runs until a QR URL reaches onStvQr or the dialog is dismissed.
                startLoading();
                tv_product_name.setText(stvPayInfo.getDetail());
                TextViewGravity.setTextViewGravity(tv_product_name);
                UISelectedUtil.setSelected(tv_product_name, true);

                tv_company_name.setText(SubjectManager.getInstance().getSubjectName());

                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    tv_user_name.setText(ucUserInfo.getNickName());
                }

                tv_to_pay.setText(Util.formatMoney(stvPayInfo.getTotalFee()));
                // A nonzero discount price is shown highlighted, with the total struck through
                // beside it; zero counts as no discount. For example, a total of 30 and a discount
                // price of 24 show 24 highlighted and 30 crossed out.
                if (discountInfo != null && discountInfo.getDiscountPrice() != 0) {
                    tv_goods_price.setText(Util.formatMoney(discountInfo.getDiscountPrice()) + "元");
                    tv_goods_price.setTextColor(Color.parseColor("#FFE600"));
                    tv_original_price.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                    tv_original_price.setVisibility(View.VISIBLE);
                } else {
                    tv_goods_price.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                    tv_goods_price.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_original_price.setVisibility(View.GONE);
                }
                if (stvPayInfo != null) {
                    // Each show resets the pay type to yinlian, and onWindowFocusChanged sets it
                    // again whenever the window regains focus.
                    stvPayInfo.setCurrentPayType(PayType.yinlian);
                    if (discountInfo != null) {
                        stvPayInfo.setDiscountInfos(discountInfo);
                        stvPayInfo.setDiscountPrice(discountInfo.getDiscountPrice());
                    }
                }
                // Runs after the discount fields are copied into stvPayInfo, because updatePayInfo
                // may call stvPay straight away.
                initData(discountInfo);

                CertificationHelper certificationHelper = CertificationHelper.getInstance();
                // If the user cancels the certification step, this confirmation dialog closes too.
                certificationHelper.setOnCertification(new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void cancel() {
                        dismiss();
                    }

                    @Override
                    public void ok() {
                    }
                });

                // A cancel event posted anywhere on RxBus closes the dialog. The subscription is
                // made on every show and dropped on dismiss.
                subscription = RxBus.getDefault().toObservable(EventCanclePay.class).subscribe(new Action1<EventCanclePay>() {
                    @Override
                    public void call(EventCanclePay eventCanclePay) {
                        dismiss();
                    }
                });
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the pay type stops later payment calls from inheriting the yinlian
                // default set on show.
                if (stvPayInfo != null) {
                    stvPayInfo.setCurrentPayType(null);
                }
                stopLoading();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                rechargeSubscription.unsubscribe();
            }
        });

        // A QR URL arriving after the dialog has closed is ignored. Otherwise it is drawn and the
        // spinner stops.
        StvPay.setOnStvPayQrListener(new OnStvPayQrListener() {
            @Override
            public void onStvQr(String url) {
                if (!isShowing()) {
                    return;
                }
                LOG.i(TAG, "qrCode:" + url);
                showQrCodePic(url);
                stopLoading();
            }

            @Override
            public void paySuccess() {
                dismiss();
            }
        });
        // Both the payment-success and recharge-success events close the dialog, but only while it
        // is still showing.
        rechargeSubscription = RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(new Action1<EventCloudVipRecharge>() {
            @Override
            public void call(EventCloudVipRecharge eventCloudVipRecharge) {
                if (eventCloudVipRecharge.event.equals("stv_payment_success")) {
                    if (mContext != null && isShowing()) {
                        dismiss();
                    }
                } else if (eventCloudVipRecharge.event.equals("recharge_success_ok")) {
                    if (mContext != null && isShowing()) {
                        dismiss();
                    }
                }
            }
        });
    }

    private void startLoading() {
        loading.setColor(Color.parseColor("#FF000000"));
        loading.start();
    }

    private void stopLoading() {
        loading.stop();
    }


    private static final String BG_COLOR = "#4c484857";

    /**
     * Copies the selected discount into stvPayInfo, then picks the panel to show. For example, a
     * coupon with amount 10 and actual amount 20 sets cashFee to 20, discountFee to 10 and rebate
     * to false, and the fast-pay text names the 10 coupon and the amount 20.
     */
    private void updatePayInfo() {
        if (currentDiscountItem != null) {
            if (currentDiscountItem instanceof RebateBean) {
                RebateBean rebateBean = (RebateBean) currentDiscountItem;
                stvPayInfo.setMainType(rebateBean.getMark());
                stvPayInfo.setMainId(rebateBean.getDiscountId());
                stvPayInfo.setCashFee(rebateBean.getActualAmount());
                stvPayInfo.setDiscountFee(rebateBean.getDiscountAmount());
                stvPayInfo.setRebate(true);
                stvPayInfo.setrCoinFlag(rebateBean.getrCoinFlag());
                stvPayInfo.setyCoinFlag(rebateBean.getyCoinFlag());
                setFastPayContent(rebateBean.getDiscountName(), rebateBean.getActualAmount());

            } else if (currentDiscountItem instanceof UsableCouponBean) {
                UsableCouponBean usableCouponBean = (UsableCouponBean) currentDiscountItem;
                stvPayInfo.setMainType(usableCouponBean.getMark());
                stvPayInfo.setMainId(usableCouponBean.getCouponCode());
                stvPayInfo.setCashFee(usableCouponBean.getActualAmount());
                stvPayInfo.setDiscountFee(usableCouponBean.getCouponAmount());
                stvPayInfo.setRebate(false);
                stvPayInfo.setrCoinFlag(usableCouponBean.getrCoinFlag());
                stvPayInfo.setyCoinFlag(usableCouponBean.getyCoinFlag());
                setFastPayContent(Util.formatIntMoney(usableCouponBean.getCouponAmount()) + "元代金券", usableCouponBean.getActualAmount());
            }
            // The coupon pay type is "C" whether a rebate or a coupon is selected, and the
            // no-discount branch sets the same value.
            stvPayInfo.setCouponPayType("C");
        } else {
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setrCoinFlag("");
            stvPayInfo.setyCoinFlag("");
            stvPayInfo.setDiscountFee(0.0);
            stvPayInfo.setCouponPayType("C");
            // With no item chosen, the cash fee is the default discount's total when one exists;
            // otherwise it is the full total fee.
            if (discountInfo != null && discountInfo.getDefaultDiscount() != null) {
                setFastPayDiscoundPrice(discountInfo.getDefaultDiscount().getTotalAmount());
                stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount());
            } else {
                stvPayInfo.setCashFee(stvPayInfo.getTotalFee());
            }
        }
        LOG.i(TAG, "print pay info =" + stvPayInfo.toString());
        // With pay type 2 and no discount of any kind, the dialog closes and payment starts
        // directly. Any discount shows the confirm panel instead, and btn_ok then starts payment.
        if (stvPayInfo.getPayType() == 2) {
            if (currentDiscountItem == null && (discountInfo == null || discountInfo.getDiscountPrice() == 0)) {
                dismiss();
                Launcher.getInstance().stvPay(stvPayInfo);
            } else {
                pr_fast_pay.setVisibility(View.VISIBLE);
                pl_qr_box.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.INVISIBLE);
                btn_ok.requestFocus();
            }
        } else {
            // For other pay types, a cash fee of zero needs only confirmation. A nonzero fee shows
            // the QR panel and calls stvPay at once, and the library later delivers the QR URL to
            // onStvQr.
            if (stvPayInfo.getCashFee() == 0) {
                pr_fast_pay.setVisibility(View.VISIBLE);
                pl_qr_box.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.INVISIBLE);
                btn_ok.requestFocus();
            } else {
                pr_fast_pay.setVisibility(View.GONE);
                pl_qr_box.setVisibility(View.VISIBLE);
                bt_commit_order.setVisibility(View.VISIBLE);
                bt_commit_order.requestFocus();
                    /* 这里自动调用*/
                Launcher.getInstance().stvPay(stvPayInfo);
            }
        }
    }

    /**
     * Builds the confirmation sentence and highlights the bracketed discount name and the amount.
     * An amount of 0 uses the fixed text "0元" and the no-payment wording. For example, with the
     * name 8折 and an amount of 24, both 【8折】 and the formatted 24元 are highlighted.
     */
    private void setFastPayContent(String accountName, double amount) {
        String name = "【" + accountName + "】";
        String amountStr;
        String tv;
        if (amount == 0) {
            amountStr = "0元";
            tv = "您已选择【" + accountName + "】，优惠后订单金额为0元，" + "无需支付，请确认是否购买？";
        } else {
            amountStr = MoneyFormat.formatMoney(amount) + "元";
            tv = "您已选择【" + accountName + "】，优惠后订单金额为" + MoneyFormat.formatMoney(amount) + "元，" + "请确认是否购买？";
        }
        tv_fast_pay.setText(setTextColorAndSize(tv, new String[]{name, amountStr}, Color.parseColor("#FFE600")));

    }

    /**
     * Used when no item is selected but a default discount exists; only the amount is highlighted.
     */
    private void setFastPayDiscoundPrice(double amount) {
        String tv = "折扣后订单金额为" + MoneyFormat.formatMoney(amount) + "元，请确认是否购买？";
        tv_fast_pay.setText(setTextColorAndSize(tv, new String[]{MoneyFormat.formatMoney(amount) + "元"}, Color.parseColor("#FFE600")));
    }

    /**
     * For each entry in s, only its first occurrence in str gets the color span and a sans-serif
     * typeface span. Each entry must occur in str, because a missing one gives indexOf -1 and
     * setSpan rejects a negative start.
     */
    public static SpannableStringBuilder setTextColorAndSize(String str, String[] s, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        for (int i = 0; i < s.length; i++) {
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            int index = str.indexOf(s[i]);
            int length = str.indexOf(s[i]) + s[i].length();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            builder.setSpan(span, index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif");
            builder.setSpan(typefaceSpan, index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the dialog window background fully transparent, so only the layout's own
        // backgrounds show.
        return Color.parseColor("#00000000");
    }

    /**
     * Back is handled as a cancellation, so the pay callback fires, not just a silent close.
     */
    @Override
    public void onBackPressed() {
        cancelPay();
    }

    /**
     * Reports code -2 with a cancel message through the pay callback before closing, so the caller
     * learns the payment did not happen.
     */
    private void cancelPay() {
        StvPay.payCallback(-2, "订单有误，取消支付");
        dismiss();
    }

    /**
     * Window focus returns, for example, when a dialog opened above this one closes, and the pay
     * type is then restored to yinlian.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && stvPayInfo != null) {
            stvPayInfo.setCurrentPayType(PayType.yinlian);
        }
    }

    /**
     * Background selector for the discount row, built by SelectorUtil from the given sizes and
     * colors.
     */
    public StateListDrawable getCouponSelectorNew() {
        return SelectorUtil.getBgSelector(
                mContext, 12, "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#FFE600", 3);
    }

    /**
     * Must be called before show, since onShow reads this field to fill the prices and run
     * initData.
     */
    public void setDiscountInfo(DiscountInfos discountInfo) {
        this.discountInfo = discountInfo;
    }

    /**
     * Preselects the optimum discount. A discount flag of "N" shows the default total, and an
     * optimum type of "C" or "Y" selects the coupon or the rebate. Any other type leaves
     * currentDiscountItem as it was, and updatePayInfo runs on every path.
     */
    private void initData(DiscountInfos discountInfo) {
        if (discountInfo == null) {
            updatePayInfo();
            return;
        }
        if (discountInfo.getDiscountFlag().equalsIgnoreCase("N")) {  //当前没有可用优惠，使用原价
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()));
            tv_discount.setText("无可用优惠");
            updatePayInfo();
            return;
        }
        // Reached only when the flag is not "N", and the optimum object is then read without a
        // null check.
        String disCountType = discountInfo.getOptimum().getDiscountType();

        if (disCountType.equalsIgnoreCase("C")) {  //代金券
            currentDiscountItem = discountInfo.getOptimum().getUsableCoupon();
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getActualAmount()));
            tv_discount.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount()) + "元代金券");

        } else if (disCountType.equalsIgnoreCase("Y")) {  //折扣券
            currentDiscountItem = discountInfo.getOptimum().getRebate();
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getRebate().getActualAmount()));
            tv_discount.setText(Util.formatIntMoney(discountInfo.getOptimum().getRebate().getDiscountRate() * 10.0) + "折");
        }
        updatePayInfo();
    }


    @Override
    public void onDiscountChoosed(Object discountItem) {
        if (discountItem == null) {
            currentDiscountItem = null;
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()));
            tv_discount.setText("不使用优惠");

        } else {
            if (discountItem instanceof RebateBean) {      //折扣券
                RebateBean rebateBean = (RebateBean) discountItem;
                tv_to_pay.setText(Util.formatIntMoney(rebateBean.getActualAmount()));
                // The rate is shown on the 10 scale, so a rate of 0.8 reads "8折".
                tv_discount.setText(Util.formatIntMoney(rebateBean.getDiscountRate() * 10.0) + "折");
                currentDiscountItem = rebateBean;

            } else if (discountItem instanceof UsableCouponBean) {   //代金券
                UsableCouponBean usableCouponBean = (UsableCouponBean) discountItem;
                tv_to_pay.setText(Util.formatIntMoney(usableCouponBean.getActualAmount()));
                tv_discount.setText(Util.formatIntMoney(usableCouponBean.getCouponAmount()) + "元代金券");
                currentDiscountItem = usableCouponBean;
            }
        }
        updatePayInfo();
    }


    /**
     * 展示二维码  支付
     */
    private void showQrCodePic(String url) {
        // An empty URL is only logged, and the image view keeps whatever it showed before.
        if (TextUtils.isEmpty(url)) {
            LOG.e("Launcher", "二维码地址为空");
        } else {
            String decodeUrl = URLDecoder.decode(url);
            LOG.e("showQrCodePic decodeUrl", decodeUrl);
            // The timestamp gives each QR image its own file name inside the app's files
            // directory.
            String path = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
            LOG.i("showQrCodePic", "获取二维码中间图片");
            // The center image resource comes from SubjectManager and is passed to QRCodeUtil
            // along with the decoded URL.
            Bitmap mBitmap = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
            LOG.i("showQrCodePic", "获取二维码中间图片 end");
            LOG.i("生成二维码图片", "start");
            boolean isCreateSuccess = QRCodeUtil.createQRImage(decodeUrl, 800, 800, mBitmap, path);
            LOG.i("生成二维码图片", "end");
            if (isCreateSuccess) {
                //生成成功后展示
                iv_pay_qr.setImageBitmap(BitmapFactory.decodeFile(path));
                File qrFile = new File(path);
                if (qrFile.exists()) {
                    qrFile.delete();
                }
            }
        }

    }

    /**
     * Assigned in initView and written only by showQrCodePic.
     */
    private ImageView iv_pay_qr;
}
