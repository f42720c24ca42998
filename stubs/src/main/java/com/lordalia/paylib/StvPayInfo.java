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

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
