/*
 * Lists the server's coupons as buttons in ll_fields, one per coupon, with claimed coupons
 * disabled. Every request goes through load. 0 only fetches the list, while a coupon's id claims
 * that coupon and fetches the updated list, which then redraws all buttons. OK is hidden and
 * submit does nothing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.List;

/**
 * The coupon center: the coupons on offer; OK on one takes it.
 */
public class UserCouponMall extends AccountFormDialog {

    /**
     * One item of Api.getCoupons' response. id is sent back to claim the coupon.
     */
    static class Coupon {
        int id;
        String name;
        boolean claimed;
    }

    public UserCouponMall(Context context) {
        super(context);
        tv_title.setText("领券中心");
        btn_ok.setVisibility(View.GONE);
        load(0);
    }

    @Override
    protected void submit(String[] values) {
    }

    /**
     * claim is 0 for a plain load, and otherwise the id of the coupon to claim.
     */
    private void load(int claim) {
        Api.getCoupons(claim, new JsonCallback<List<Coupon>>() {
            @Override
            public void onResponse(List<Coupon> coupons) {
                // Cleared before rebuilding, so each response replaces the whole list.
                ll_fields.removeAllViews();
                for (final Coupon coupon : coupons) {
                    Button button = new Button(mContext);
                    button.setBackgroundResource(R.drawable.uc_message_item_bg);
                    button.setTextColor(mContext.getResources().getColor(R.color.plugin_text));
                    button.setText(coupon.name + (coupon.claimed ? "  已领取" : "  领取"));
                    // A claimed coupon's button can't be pressed, so only unclaimed ids reach
                    // load.
                    button.setEnabled(!coupon.claimed);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            load(coupon.id);
                        }
                    });
                    ll_fields.addView(button);
                }
            }

            @Override
            public void onError(Exception e) {
                // On error the buttons already shown stay as they were.
                tv_tip.setText(errorText(e));
            }
        });
    }
}
