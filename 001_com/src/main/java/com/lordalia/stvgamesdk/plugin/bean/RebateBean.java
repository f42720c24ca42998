/*
 * Filled from the discount reply without setters; the two flags are passed through as sent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A rebate of an order: the price times discountRate (0.8: 8折).
 */
public class RebateBean {
    private String mark;
    private String discountId;
    private String discountName;
    /**
     * E.g. at 0.8 an order of 30 comes to 24.
     */
    private double discountRate;
    private double actualAmount;
    private double discountAmount;
    private String rCoinFlag;
    private String yCoinFlag;

    public String getMark() {
        return mark;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }
}
