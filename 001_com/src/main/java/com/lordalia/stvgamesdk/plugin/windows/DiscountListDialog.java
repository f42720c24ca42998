/*
 * Lists the choices for an order as one button each. The first is no discount, then every rebate,
 * then every coupon, each with the amount left to pay. Clicking a button closes the dialog and
 * passes that button's object to the listener: null, a RebateBean or a UsableCouponBean. The
 * listener must tell them apart by type. The views used here are bound in initView during
 * BaseDialog's constructor.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The discounts of an order to choose from: no discount, each rebate and each coupon, with what is
 * left to pay. The choice (null: no discount) goes to the listener.
 */
public class DiscountListDialog extends BaseDialog {
    /**
     * No initializers: initView assigns these during the super constructor, and an initializer
     * would reset them afterwards.
     */
    private TextView tv_discount_title;
    private LinearLayout ll_discount_items;
    private DiscountItemChoosedListener listener;

    public interface DiscountItemChoosedListener {
        void onDiscountChoosed(Object discountItem);
    }

    public DiscountListDialog(Context context, List<RebateBean> rebates, List<UsableCouponBean> coupons,
                              int udTotalNumber, double totalFee, String goodsType) {
        super(context);
        tv_discount_title.setText("选择优惠（共" + udTotalNumber + "张） 订单金额" + Util.formatMoney(totalFee) + "元");
        // Added first, so the item null, meaning no discount, is always child 0.
        addItem("不使用优惠", null);
        // A null list counts as an empty one, so the dialog still opens with only the no-discount
        // choice.
        for (RebateBean rebate : rebates == null ? new ArrayList<RebateBean>() : rebates) {
            // Multiplying by ten shows the rate as tenths: 0.85 gives "8.5", and 0.9 gives 9.0,
            // which formatIntMoney prints as "9". The amount to pay always has two decimals, such
            // as "12.50".
            addItem(rebate.getDiscountName() + " " + Util.formatIntMoney(rebate.getDiscountRate() * 10.0) + "折，实付"
                    + Util.formatMoney(rebate.getActualAmount()) + "元", rebate);
        }
        for (UsableCouponBean coupon : coupons == null ? new ArrayList<UsableCouponBean>() : coupons) {
            addItem(Util.formatIntMoney(coupon.getCouponAmount()) + "元代金券，实付"
                    + Util.formatMoney(coupon.getActualAmount()) + "元", coupon);
        }
        // Child 0 always exists, because the no-discount button is added unconditionally, so the
        // first D-pad focus lands on it.
        ll_discount_items.getChildAt(0).requestFocus();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_discount_list_dialog;
    }

    @Override
    public void initView(View view) {
        tv_discount_title = view.findViewById(R.id.tv_discount_title);
        ll_discount_items = view.findViewById(R.id.ll_discount_items);
    }

    private void addItem(String text, final Object item) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is set; the choice is then dropped.
                dismiss();
                if (listener != null) {
                    listener.onDiscountChoosed(item);
                }
            }
        });
        // Each button spans the full width of the list.
        ll_discount_items.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setDiscountItemChoosedListener(DiscountItemChoosedListener listener) {
        this.listener = listener;
    }
}
