/*
 * Supplies a ViewPager with one page per TypicalSlideFragment in the given list, in list order.
 * getPageTitle returns a fixed string. The visible tab labels come instead from getTabView, which
 * builds each tab from the page titles and optional info lines in ViewPagerSetting.
 */
package com.selnevo.typicalslideview.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.model.ViewPagerSetting;
import com.selnevo.typicalslideview.ui.fragment.TypicalSlideFragment;

import java.util.List;

public class TypicalSlideViewPagerAdapter extends FragmentPagerAdapter {
    private List<TypicalSlideFragment> mData;
    private ViewPagerSetting viewPagerSetting;

    public TypicalSlideViewPagerAdapter(FragmentManager fm, List<TypicalSlideFragment> mData, ViewPagerSetting viewPagerSetting) {
        super(fm);
        this.mData = mData;
        this.viewPagerSetting = viewPagerSetting;
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the stored instance. FragmentPagerAdapter calls this only when the fragment
        // manager does not yet hold a fragment for that page.
        return mData.get(index);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Default";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * The view is inflated without a parent. position must be valid in getPageTitles(), and also
     * in getPageInfos() when isShowInfo() is true.
     */
    public View getTabView(Context context, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_tabs, null);
        TextView mTitle = (TextView) v.findViewById(R.id.contentText);
        TextView mTitleInfo = (TextView) v.findViewById(R.id.contentTextInfo);
        mTitle.setText(viewPagerSetting.getPageTitles().get(position));
        if (viewPagerSetting.isShowInfo()) {
            mTitleInfo.setVisibility(View.VISIBLE);
            mTitleInfo.setText(viewPagerSetting.getPageInfos().get(position));
        } else {
            // GONE rather than INVISIBLE, so the hidden info line takes no space.
            mTitleInfo.setVisibility(View.GONE);
        }

        return v;
    }

}
