/*
 * Serves a list of fragments to a ViewPager: the page count is the list's size, page i is the i-th
 * fragment, and its tab title is that fragment's show name. The list is stored by reference, so
 * after changing it the caller has to call notifyDataSetChanged.
 */
package com.selnevo.coachol.module.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import java.util.List;

/**
 * The Work tab's pages, one fragment each, titled by the fragment's show name.
 */
public class WorkPagerAdapter extends FragmentPagerAdapter {
    private List<TabSelectedFragment> fragments;

    public WorkPagerAdapter(FragmentManager fm, List<TabSelectedFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when the FragmentManager holds no fragment
        // for it yet, so after a restore the page may be a fragment from the manager rather than
        // from this list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getShowName();
    }
}
