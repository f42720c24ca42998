/*
 * Stand-in for the pay SDK's order (see StvPay): the fields the plugin sets.
 */
package com.lordalia.paylib;

public class StvPayInfo {
    private String orderId;
    private String tvOrPhone;
    private double totalFee;
    private String detail;
    private String body;
    private String notifyUrl;
    private String cpName;
    private String attach;
    private String goodsId;
    private String goodsType;
    private int payType;
    private PayType currentPayType;
    private Object discountInfos;
    private double discountPrice;
    private String mainType;
    private String mainId;
    private double cashFee;
    private double discountFee;
    private boolean rebate;
    private String rCoinFlag;
    private String yCoinFlag;
    private String couponPayType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * 2: a pay that needs no QR code.
     */
    public int getPayType() {
        return payType;
    }

    public PayType getCurrentPayType() {
        return currentPayType;
    }

    /**
     * null: the user picks the pay method.
     */
    public void setCurrentPayType(PayType currentPayType) {
        this.currentPayType = currentPayType;
    }

    public void setDiscountInfos(Object discountInfos) {
        this.discountInfos = discountInfos;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public double getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public void setRebate(boolean rebate) {
        this.rebate = rebate;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    @Override
    public String toString() {
        return "StvPayInfo{orderId=" + orderId + ", goodsId=" + goodsId + ", totalFee=" + totalFee + ", payType=" + payType
                + ", currentPayType=" + currentPayType + ", mainType=" + mainType + ", mainId=" + mainId + ", cashFee=" + cashFee
                + ", discountFee=" + discountFee + ", rebate=" + rebate + ", couponPayType=" + couponPayType + "}";
    }
}
