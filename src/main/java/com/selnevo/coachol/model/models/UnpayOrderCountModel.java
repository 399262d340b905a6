package com.selnevo.coachol.model.models;

/**
 * Number of the user's unpaid orders.
 */
public class UnpayOrderCountModel {

    private int count;

    public int getCount() {
        return count;
    }
}
