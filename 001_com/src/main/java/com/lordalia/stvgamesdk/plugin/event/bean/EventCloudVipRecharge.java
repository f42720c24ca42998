/*
 * Carries the name of the success event that fired, in its public field.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * A payment or cloud VIP recharge went through: event "stv_payment_success" or
 * "recharge_success_ok".
 */
public class EventCloudVipRecharge {
    public String event;
}
