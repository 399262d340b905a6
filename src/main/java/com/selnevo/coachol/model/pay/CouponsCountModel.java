/*
 * Holds three coupon tallies (lost, used and waiting) as plain ints with getters and setters. Each
 * starts at 0 until set, and nothing here keeps them non-negative.
 */
package com.selnevo.coachol.model.pay;

public class CouponsCountModel {

    private int lostCount;
    private int usedCount;
    private int waitCount;

    public int getLostCount() {
        return lostCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public void setLostCount(int lostCount) {
        this.lostCount = lostCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }
}
