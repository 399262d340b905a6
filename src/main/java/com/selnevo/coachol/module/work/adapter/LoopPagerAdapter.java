package com.selnevo.coachol.module.work.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Pager adapter of a looping banner: each page is the view that instantiateItem returns.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
