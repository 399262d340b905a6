/*
 * Shows a ViewPager of TypicalSlideFragment pages below a header and a TabLayout, which slide up
 * together as the current page scrolls. Callers must invoke init after onCreate. init gives each
 * fragment a listener that reports its scroll distance; that distance moves the header and tabs
 * and is kept in hasScrollHeight. When the page changes, the stored distance is pushed to every
 * fragment and each fragment is told the previous and current tab info. A global layout listener
 * sends the header and tab heights to every fragment whenever their sum changes.
 */
package com.selnevo.typicalslideview.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.base.TypicalSlideBaseActivity;
import com.selnevo.typicalslideview.model.ViewPagerSetting;
import com.selnevo.typicalslideview.ui.adapter.TypicalSlideViewPagerAdapter;
import com.selnevo.typicalslideview.ui.fragment.TypicalSlideFragment;
import com.selnevo.typicalslideview.util.ViewUtills;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用于ViewPager + typicalSlideFragment操作
 */
public class TypicalSlideActivity extends TypicalSlideBaseActivity {
    private static final String TAG2 = "TypicalSlideActivity";
    private ViewPagerSetting viewPagerSetting;
    private List<TypicalSlideFragment> fragmentList;
    /**
     * This is the last scroll distance reported by any fragment, in pixels, and the header and tab
     * row are moved up by this amount.
     */
    private int hasScrollHeight;//记录已经滚动的距离

    TypicalSlideViewPagerAdapter ttViewPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout tabLayoutLinearLayout;

    //标题栏
    TextView toolbarTitle;
    ImageView previousNav;
    FrameLayout header, bottomView;
    LinearLayout mainLayout;

    //记录当前大控件选择的标签
    private String currentSelectedTabInfo;
    /**
     * Holds the last seen sum of header and tab heights, so layout passes with unchanged sizes do
     * not resend them.
     */
    private int limitScrollHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG2, "onCreate: ");
        // init uses the views looked up below, so it must only be called after onCreate.
        setContentView(R.layout.activity_typicalslide);

        //init view
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        header = (FrameLayout) findViewById(R.id.header);
        tabLayoutLinearLayout = (LinearLayout) findViewById(R.id.tabLayoutLinearLayout);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        //title bar
        toolbarTitle = (TextView) findViewById(R.id.toolBar_title);
        previousNav = (ImageView) findViewById(R.id.previous_nav);
        bottomView = (FrameLayout) findViewById(R.id.bottomView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG2, "onDestroy: ");
    }

    /**
     * 初始化导航
     * @param fragmentList   待显示的fragmentList
     * @param setting //滚动设置
     */
    public void init(List<TypicalSlideFragment> fragmentList, ViewPagerSetting setting) {
        previousNav.setVisibility(View.VISIBLE);
        previousNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The fragments are copied into a new list, so later changes to the caller's list do not
        // reach the pager; each fragment's listener is set to forward its scroll offset here.
        this.fragmentList = new ArrayList<>();
        for (int i = 0; i < fragmentList.size(); i++) {
            TypicalSlideFragment fragment = fragmentList.get(i);
            fragment.setOnTypicalSlideFragmentListener(new TypicalSlideFragment.OnTypicalSlideFragmentListener() {
                @Override
                public void updateVerticalScrollOffset(int hasScrollHeight) {
                    fixHeaderVerticalHeight(hasScrollHeight);
                }
            });
            this.fragmentList.add(fragment);
        }

        initViews(setting);
    }


    /**
     * 初始化
     */
    protected void initViews(ViewPagerSetting viewPagerSetting) {
        this.viewPagerSetting = viewPagerSetting;
        // Only the first fragment's tab info becomes the current one, and every fragment is given
        // it; with an empty list the current tab info stays null.
        if(fragmentList!=null){
            for (int index=0;index<fragmentList.size();index++){
                if(index==0){
                    currentSelectedTabInfo=this.fragmentList.get(index).getTabInfo();
                }
                fragmentList.get(index).setCurrentOutsideSelectedTabInfo(currentSelectedTabInfo);
            }
        }
        ttViewPagerAdapter = new TypicalSlideViewPagerAdapter(getSupportFragmentManager(), this.fragmentList, this.viewPagerSetting);
        viewPager.setAdapter(ttViewPagerAdapter);
        //添加tab
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets a custom view from the adapter, and only the first is marked selected to
        // match page 0; the tab listener below keeps these flags in step afterwards.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(ttViewPagerAdapter.getTabView(this, i));
            if (i == 0) {
                tab.getCustomView().setSelected(true);
            } else {
                tab.getCustomView().setSelected(false);
            }
        }
        //切换tab
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Up to 5 pages on each side are kept alive, so they hold their scroll state and blank
        // heights across tab switches.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG2, "onPageSelected() called with: position = [" + position + "]");
                // The position argument is not used; every fragment receives the current
                // hasScrollHeight, so the newly shown page lines up with where the header already
                // sits.
                fixAdapterScrollHeight(0, hasScrollHeight);
                // The old tab info is kept before it is overwritten, so each fragment receives the
                // pair of previous and new selection.
                String temp=currentSelectedTabInfo;
                currentSelectedTabInfo=fragmentList.get(position).getTabInfo();
                for (int index=0;index<fragmentList.size();index++){
                    if(fragmentList.get(index)!=null){
                        fragmentList.get(index).setTabSelected(temp,currentSelectedTabInfo);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a header of 300 px and tabs of 48 px give 348 on the first pass;
                // later passes with the same sizes are skipped.
                if (limitScrollHeight != header.getHeight()+tabLayoutLinearLayout.getHeight()) {
                    limitScrollHeight = header.getHeight()+tabLayoutLinearLayout.getHeight();
                    fixAdapterBlankHeight(header.getHeight(), tabLayoutLinearLayout.getHeight());
                }
            }
        });
    }

    /**
     * 设置统一的设置标题栏信息
     * @param title
     */
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }


    /**
     * 设置顶部距离
     *
     * @param hasScrollHeight
     */
    public void fixHeaderVerticalHeight(int hasScrollHeight) {
        // A negative translation moves the views up, so a reported 120 shifts both the header and
        // the tab row up by 120 px without changing the layout.
        header.setTranslationY(-hasScrollHeight);
        tabLayoutLinearLayout.setTranslationY(-hasScrollHeight);
        this.hasScrollHeight = hasScrollHeight;
    }

    /**
     * 当前指定tab位置滚动距离
     *
     * @param position
     * @param offsetY
     */
    public void fixAdapterScrollHeight(int position, int offsetY) {
        // The position parameter is ignored, and every fragment gets the same offset.
        for (TypicalSlideFragment fragment : fragmentList) {
            fragment.updateAdapterScrollHeight(offsetY);
        }
    }

    /**
     * 矫正placerholder高度
     *
     * @param headerheight
     */
    public void fixAdapterBlankHeight(int headerheight, int tabHeight) {
        for (TypicalSlideFragment fragment : fragmentList) {
            // The current scroll distance is sent along with both heights, so each fragment's
            // placeholder matches the header's present offset.
            fragment.setBlankModelData(headerheight, tabHeight, hasScrollHeight);
        }
    }

    /***
     * 向activity添加自定义内容view
     */
    public void addViewIntoBottomView(View bottomView,FrameLayout.LayoutParams params) {
        if (bottomView != null) {
            // The given layout params apply to the added view inside the bottom container; a null
            // view is ignored.
            this.bottomView.addView(bottomView,params);
        }
    }

    /**
     * 点击取消按钮，回退上一层
     */
    public void finishActivity() {
        this.finish();
        // The soft keyboard is hidden after finish is requested, using this activity.
        ViewUtills.hideSoftInputFromActivity(this);
    }

    /**
     * 获取自定义view,用于其他页面通用方法操作,增删改查等
     * @return
     */
    public FrameLayout getBottomView(){
        return bottomView;
    }

    /**
     * 获取当前点亮的tab位置信息
     * @return
     */
    public String getCurrentSelectedTabInfo() {
        return currentSelectedTabInfo;
    }


    /**
     * 显示bottomView
     */
    public void showBottomView(){
        // The bottom container takes space in the layout again after being hidden.
        this.bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏bottomView
     */
    public void hideBottomView(){
        // GONE removes the container from layout, not just from sight, so the content above can
        // use its space.
        this.bottomView.setVisibility(View.GONE);
    }
}
