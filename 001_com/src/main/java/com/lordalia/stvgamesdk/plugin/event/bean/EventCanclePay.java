package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * The payment under way is called off.
 */
public class EventCanclePay {
}
