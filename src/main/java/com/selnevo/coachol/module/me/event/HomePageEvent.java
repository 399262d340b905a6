/*
 * Bus event carrying one of four home-page choice codes, 1 to 4; HomePagePresenter maps each code
 * to a page key and saves it.
 */
package com.selnevo.coachol.module.me.event;

public class HomePageEvent {
    public static final int HOMEPAGE_MY_PRACTICE_VIDEO = 1;
    public static final int HOMEPAGE_EXCELLENT = 2;
    public static final int HOMEPAGE_MY_TEST_REPORT = 3;
    public static final int HOMEPAGE_MY_TEST_HELP = 4;
    private int value;

    public HomePageEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
