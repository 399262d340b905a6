/*
 * Shows the user's coupons in three tabs once a coupon count arrives from GoodsRepository.
 * onCreate binds the views, sets up the toolbar and requests the counts. Only a successful reply
 * builds the tabs, labels each tab with its count and wires the ViewPager to the TabLayout. Each
 * page change is passed to every tab fragment as a pair of old and new tab types.
 */
package com.selnevo.coachol.module.pay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.model.pay.CouponsCountModel;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.pay.adapter.TabPagerAdapter;
import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponsListActivity extends BaseActivity {
    @BindView(R.id.previous_nav)
    ImageView previousNav;
    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.next_nav)
    ImageView next_nav;

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.main_viewpager)
    ViewPager viewPager;

    private List<TabSelectedFragment> tabFragments;
    TabPagerAdapter tabAdapter;
    private int initialTab = 0;
    /**
     * Type of the selected tab, which is the page index plus 4. It starts at 4 to match page 0.
     */
    private int currentTabType = 4;

    @OnClick(R.id.next_nav)
    public void onNextNav() {
        startActivity("coachol://go-search");
    }

    @OnClick(R.id.previous_nav)
    public void onPreviousNav() {
        finish();
    }

    /**
     * Runs only from the count callback, so after a failed request the pager has no adapter. Tabs
     * are ordered wait, used, lost, and each is titled with its count: 3 waiting coupons give the
     * wait text followed by "(3)".
     */
    public void setupTabs(CouponsCountModel couponsCountModel) {
        tabFragments = new ArrayList<>();
        TabSelectedFragment fragment2 = CouponsListFragment2.newInstance();
        fragment2.setShowName(getString(R.string.couponslist_type_wait) + "(" + couponsCountModel.getWaitCount() + ")");
        tabFragments.add(fragment2);
        TabSelectedFragment fragment = CouponsFragment.newInstance();
        fragment.setShowName(getString(R.string.couponslist_type_used) + "(" + couponsCountModel.getUsedCount() + ")");
        tabFragments.add(fragment);
        TabSelectedFragment fragment3 = CouponsListFragment.newInstance();
        fragment3.setShowName(getString(R.string.couponslist_type_lost) + "(" + couponsCountModel.getLostCount() + ")");
        tabFragments.add(fragment3);
        tabAdapter = new TabPagerAdapter(getBaseContext(), getSupportFragmentManager(), tabFragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tab types start at 4, notify every fragment of the old and new tab
                int originTab = currentTabType;
                // Example: moving from page 0 to page 2 turns type 4 into 6, and each fragment
                // receives ("4", "6") as strings.
                currentTabType = position + 4;
                for (int i = 0;i < tabFragments.size();i ++) {
                    // Null entries are skipped. Every other fragment, selected or not, gets the
                    // call.
                    if (tabFragments.get(i) != null) {
                        tabFragments.get(i).setTabSelected("" + originTab,"" + currentTabType);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Colours and the adapter are set before setupWithViewPager, which builds the tabs from
        // the adapter's page titles.
        tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.color_default_text), ContextCompat.getColor(getBaseContext(), R.color.color_default_classic));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getBaseContext(), R.color.color_default_classic));
        tabLayout.setupWithViewPager(viewPager);
        // initialTab is 0 here, so the first (wait) tab is shown.
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponslist);
        ButterKnife.bind(this);
        this.previousNav.setVisibility(View.VISIBLE);
        this.toolBarTitle.setVisibility(View.VISIBLE);
        this.toolBarTitle.setText(getString(R.string.payaction_coupons));
        this.next_nav.setVisibility(View.GONE);
        next_nav.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_search));
        // On failure only a toast is shown. setupTabs is never called, so the tab bar stays empty.
        GoodsRepository.getInstance().fetchCouponsCount(null, new GoodsRepository.ResultCallback<CouponsCountModel>() {
            @Override
            public void onSuccess(CouponsCountModel couponsCountModel) {
                setupTabs(couponsCountModel);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(CouponsListActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
