/*
 * Filled from the discount reply without setters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A coupon that applies to an order: couponAmount off the price.
 */
public class UsableCouponBean {
    private String mark;
    private String couponCode;
    /**
     * E.g. an order of 30 with a coupon of 5 comes to 25.
     */
    private double couponAmount;
    private double actualAmount;
    private String rCoinFlag;
    private String yCoinFlag;

    public String getMark() {
        return mark;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }
}
