/*
 * The fields have no setters, so they are only filled by reflection from the server's reply. A
 * caller reads discountFlag first; unless it is "N", optimum names the pick, and defaultDiscount's
 * totalAmount is the figure with no discount, to compare against.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The discounts the server offers for one order: the user's rebates and coupons that apply, the
 * best of them (optimum) and the price without any (defaultDiscount). discountFlag "N": none
 * applies.
 */
public class DiscountInfos {
    private List<RebateBean> rebate;
    private List<UsableCouponBean> usableCoupon;
    /**
     * Counts all of the user's discounts, which can exceed the two lists here, as those hold only
     * the ones that apply to this order.
     */
    private int udTotalNumber;
    private double discountPrice;
    private String discountFlag;
    private DefaultDiscount defaultDiscount;
    private Optimum optimum;

    public static class DefaultDiscount {
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }

    /**
     * discountType "C": the coupon, "Y": the rebate.
     */
    public static class Optimum {
        /**
         * Tells which getter below holds the pick: getUsableCoupon for "C", getRebate for "Y".
         */
        private String discountType;
        private UsableCouponBean usableCoupon;
        private RebateBean rebate;

        public String getDiscountType() {
            return discountType;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public RebateBean getRebate() {
            return rebate;
        }
    }

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public List<UsableCouponBean> getUsableCoupon() {
        return usableCoupon;
    }

    /**
     * How many discounts the user has in all.
     */
    public int getUdTotalNumber() {
        return udTotalNumber;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public DefaultDiscount getDefaultDiscount() {
        return defaultDiscount;
    }

    public Optimum getOptimum() {
        return optimum;
    }
}
