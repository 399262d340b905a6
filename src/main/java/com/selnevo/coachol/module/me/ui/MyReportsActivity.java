/*
 * Shows the user's reports in two ReportListFragment tabs, created with 1 and 2, inside a
 * ViewPager linked to a TabLayout, under a toolbar with back and search buttons. On creation it
 * also calls SystemManager.readMessage for "report" and reports only failures, by toast. Page
 * changes are relayed to both fragments as a pair of previous and new tab ids.
 */
package com.selnevo.coachol.module.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.model.me.SystemManager;
import com.selnevo.coachol.module.pay.adapter.TabPagerAdapter;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import java.util.ArrayList;
import java.util.List;

public class MyReportsActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.main_viewpager)
    ViewPager viewPager;
    @BindView(R.id.previous_nav)
    ImageView previousNav;
    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.next_nav)
    ImageView next_nav;

    /**
     * Pager page selected at the end of setupTabs.
     */
    private int initialItem = 0;
    /**
     * Tab id of the visible page, equal to the page index plus 4; it starts at 4 to match page 0.
     */
    private int selectedTab = 4;
    private List<TabSelectedFragment> fragments;
    TabPagerAdapter pagerAdapter;

    /**
     * Needs the views bound first, so onCreate calls it after ButterKnife.bind.
     */
    public void setupTabs() {
        fragments = new ArrayList<>();
        TabSelectedFragment reportedFragment = ReportListFragment.newInstance(1);
        reportedFragment.setShowName("");
        fragments.add(reportedFragment);
        TabSelectedFragment practiceFragment = ReportListFragment.newInstance(2);
        practiceFragment.setShowName("");
        fragments.add(practiceFragment);
        pagerAdapter = new TabPagerAdapter(getBaseContext(), getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every fragment gets both ids as strings; for example, moving from page 0 to page
                // 1 sends ("4", "5"). Null slots are skipped.
                int lastTab = selectedTab;
                selectedTab = position + 4;
                for (int j = 0; j < fragments.size(); j++) {
                    if (fragments.get(j) != null) {
                        fragments.get(j).setTabSelected("" + lastTab, "" + selectedTab);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.color_default_text),
                ContextCompat.getColor(getBaseContext(), R.color.color_default_classic));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getBaseContext(), R.color.color_default_classic));
        // Linking after the adapter is set lets TabLayout build its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(initialItem);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_couponslist);
        ButterKnife.bind(this);

        previousNav.setVisibility(View.VISIBLE);
        toolBarTitle.setVisibility(View.VISIBLE);
        toolBarTitle.setText(getString(R.string.reports_title));
        next_nav.setVisibility(View.VISIBLE);
        next_nav.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_search));

        setupTabs();

        // Success needs no action; only a failure is shown.
        SystemManager.getInstance().readMessage("report", new NetworkUtils.DataListener<Void>() {
            @Override
            public void onReceiveData(Void data) {

            }

            @Override
            public void onFailure(String error) {
                MyReportsActivity.this.toast(error);
            }
        });
    }

    @OnClick(R.id.previous_nav)
    public void onPreviousNav() {
        this.finish();
    }

    @OnClick(R.id.next_nav)
    public void onNextNav() {
        startActivity("coachol://go-search");
    }
}
