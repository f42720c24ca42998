/*
 * With no constructor or setters, the three figures are only set by reflection, such as a JSON
 * parser.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The free play time left, in minutes: of this session and of today. haveRemainDuration 1: the
 * user's time is limited and these are its figures; 0: none is known (a VIP plays without limit).
 */
public class AvailableTime {
    private int haveRemainDuration;
    private int singleTimeRemain;
    private int singleDayRemain;

    /**
     * Check for 1 before reading the other two; at 0 they carry no limit.
     */
    public int getHaveRemainDuration() {
        return haveRemainDuration;
    }

    public int getSingleTimeRemain() {
        return singleTimeRemain;
    }

    public int getSingleDayRemain() {
        return singleDayRemain;
    }
}
