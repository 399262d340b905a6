/*
 * A ViewPager that turns pages on its own on a timer. startAutoScroll posts scrollRunnable after
 * interval milliseconds. Each run moves one page in the current direction, wrapping at either end,
 * and then posts itself again, so the loop goes on until stopAutoScroll removes the pending
 * callback.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {
    // for auto start/stop scroll
    public boolean autoScroll = true;
    private int interval = 5000;    // default is 5s
    private ScrollDirection direction = ScrollDirection.LEFT;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollPage(direction);
        }
    };

    /**
     * With no adapter yet it only reschedules, so the loop keeps checking every interval until an
     * adapter is set.
     */
    private synchronized void scrollPage(ScrollDirection direction) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            startAutoScroll();
            return;
        }
        int count = adapter.getCount();
        int index = getCurrentItem();
        switch (direction) {
            // move to next
            case LEFT:
                index++;
                // LEFT steps forward and wraps from the last page to 0, so with count 3, index 2
                // becomes 0; RIGHT steps back and wraps from 0 to count - 1.
                if (index >= count) {
                    index = 0;
                }
                break;
            // move to previous
            case RIGHT:
                index--;
                if (index < 0) {
                    index = count - 1;
                }
                break;
        }

        setCurrentItem(index);

        startAutoScroll();
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
    }

    public void startAutoScroll() {
        // Removing first keeps at most one run pending, so repeated starts do not speed up the
        // rotation.
        stopAutoScroll();
        postDelayed(scrollRunnable, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public enum ScrollDirection {
        LEFT, RIGHT
    }

}
