/*
 * Hosts two tabbed pages in a ViewPager linked to a TabLayout: a ReportListFragment created with
 * argument 1 and labelled 学琴指导, and a GoodsListFragment labelled 更多内容. The content view is
 * inflated and the pages built only on the first onCreateView; later calls reuse the kept view and
 * only re-bind it. refreshLearnFragment reloads the first page and needs setupPages to have run,
 * since learnFragment is null until then.
 */
package com.selnevo.coachol.module.goods.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseView;
import com.selnevo.coachol.module.me.ui.ReportListFragment;
import com.selnevo.coachol.module.pay.adapter.TabPagerAdapter;
import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 指导页面的Fragment
 */
public class GuideFragment extends BaseView {
    @BindView(R.id.tablayout) TabLayout mTablayout;
    @BindView(R.id.main_viewpager) ViewPager mMainViewpager;

    private List<TabSelectedFragment> fragments;
    /**
     * Holds the Unbinder from the latest bind in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;

    ReportListFragment learnFragment;
    TabSelectedFragment moreFragment;

    public void refreshLearnFragment() {
        learnFragment.refresh();
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // After the first creation getContentView is non-null, so a recreated view hierarchy
        // reuses the same view and pages instead of inflating and adding them again.
        if (getContentView() == null) {
            View view = inflater.inflate(R.layout.fragment_guide, null);
            setContentView(view);
            ButterKnife.bind(this, view);
            prepareViews();
            setupPages();
        }

        // Binds on every onCreateView so the view fields point at the kept content view again
        // after onDestroyView has cleared them.
        unbinder = ButterKnife.bind(this, getContentView());
        return getContentView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, mTablayout and mMainViewpager are null until the next onCreateView.
        unbinder.unbind();
    }

    private void prepareViews() {

    }

    public void setupPages() {
        // List order is tab order: index 0 is the learn page, index 1 the goods list.
        fragments = new ArrayList<>();
        learnFragment = ReportListFragment.newInstance(1);
        learnFragment.setShowName("学琴指导");
        fragments.add(learnFragment);

        moreFragment = GoodsListFragment.newInstance();
        moreFragment.setShowName("更多内容");
        fragments.add(moreFragment);

        // Uses this fragment's child manager, so the pages are owned by this fragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        mMainViewpager.setAdapter(pagerAdapter);
        mMainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

        // Unselected tab text is black and selected text uses the classic colour, which the
        // indicator also uses.
        mTablayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.black), ContextCompat.getColor(getContext(), R.color.color_default_classic));
        mTablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_default_classic));
        // Tabs are built from the pager adapter's pages, so this must follow setAdapter.
        mTablayout.setupWithViewPager(mMainViewpager);

        // Opens on the learn page at index 0.
        mMainViewpager.setCurrentItem(0);
    }
}
