/*
 * Feeds a ViewPager from a list of TabSelectedFragment supplied by the caller. The page count is
 * the list size, page i is list element i, and each page title is that fragment's showName. The
 * list is held by reference, so the caller and the adapter share it.
 */
package com.selnevo.coachol.module.pay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<TabSelectedFragment> tabFragments;
    private Context context;

    public TabPagerAdapter(Context context, FragmentManager fm, List<TabSelectedFragment> fragments) {
        super(fm);
        this.tabFragments = fragments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return tabFragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return tabFragments.get(i).getShowName();
    }
}
