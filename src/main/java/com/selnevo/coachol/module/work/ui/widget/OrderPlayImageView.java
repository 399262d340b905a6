/*
 * An endless, auto-scrolling banner of images with a dot indicator. setImageModelList builds two
 * BannerCoverView pages and one dot per item. It then gives the pager an adapter with a very large
 * count so paging can loop, and maps each pager position onto the page list with a modulo. Page
 * changes move the highlighted dot, and dragging pauses the timer, which restarts when the pager
 * settles. Taps on a page report the item index, not the page index, to the listener.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.work.adapter.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderPlayImageView extends RelativeLayout {
    @BindView(R.id.banner)
    BannerViewPager bannerViewPager;

    @BindView(R.id.pointLayout)
    LinearLayout pointLayout;

    private Context context;

    /**
     * The adapter and page listener read this when they are called, so they use the most recently
     * set list.
     */
    private List<BannerItem> imageList;

    public static class BannerItem{
        private String imageUrl;
        private String title;

        public BannerItem(String title,String imageUrl){
            this.imageUrl = imageUrl;
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Casts every child of pointLayout to ImageView; only the child at currentPage gets the filled
     * dot.
     */
    private void updatePointIndicator(int currentPage, LinearLayout pointLayout) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            if (i == currentPage) {
                ((ImageView) pointLayout.getChildAt(i)).setImageResource(R.drawable.pointreal);
            } else {
                ((ImageView) pointLayout.getChildAt(i)).setImageResource(R.drawable.pointvirtual);
            }
        }
    }

    public void setImageModelList(List<BannerItem> images){
        if (images !=null){
            BannerCoverView imageView = null;
            context = getContext();
            // An empty list leaves visibility unchanged rather than hiding the view.
            if(images.size()!=0){
                setVisibility(VISIBLE);
            }
            this.imageList = images;
            final List<View> views = new ArrayList<View>();
            views.clear();

            // Dots are shown only for two or more items, so a single item and an empty list both
            // hide the row.
            if(images.size() == 1 || images.size() == 0){
                pointLayout.setVisibility(GONE);
            } else {
                pointLayout.setVisibility(VISIBLE);
                pointLayout.removeAllViews();
                // -2 is LayoutParams.WRAP_CONTENT for both width and height; the 10 margins are
                // raw pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.setMargins(10, 0, 10, 0);
                ImageView imageView2 = new ImageView(context);
                imageView2.setTag(0);
                imageView2.setImageResource(R.drawable.pointreal);
                imageView2.setLayoutParams(params);
                pointLayout.addView(imageView2, 0);

                for (int index=1;index<images.size();index++){
                    ImageView imageView3 = new ImageView(context);
                    imageView3.setImageResource(R.drawable.pointvirtual);
                    imageView3.setLayoutParams(params);
                    imageView3.setTag(index);
                    pointLayout.addView(imageView3, index);
                }
            }

            // Each item is added twice, so three items give six pages, and position = index % 3
            // runs 0, 1, 2, 0, 1, 2.
            for (int index = 0; index<images.size()*2;index++){
                final int position = index%images.size();
                imageView = new BannerCoverView(context);
                imageView.setBannerData(images.get(position).getTitle(),images.get(position).getImageUrl());
                imageView.setTag(index);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            // Position is the item index, so both copies of an item report the
                            // same value.
                            listener.onImageClick(position);
                        }
                    }
                });
                views.add(imageView);
            }


            bannerViewPager.setAdapter(new LoopPagerAdapter(){

                @Override
                public int getCount() {
                    // An empty list gives 0 pages and a single item gives 1; otherwise
                    // Integer.MAX_VALUE pages let the user swipe in either direction far past the
                    // real pages.
                    int i=0;
                    if(imageList.size() != 0){
                        if (imageList.size()==1){
                            i=1;
                        } else if(views != null) {
                            i = Integer.MAX_VALUE;
                        }
                    }
                    return i;
                }

                @Override
                public void destroyItem(View container, int index, Object object) {
                    ((ViewPager) container).removeView(views.get(index % views.size()));
                }

                @Override
                public Object instantiateItem(View container, int index) {
                    // A view can have only one parent, so a page is detached from any earlier
                    // parent before it is added; with six pages, positions 6 and 12 both map to
                    // the page at index 0.
                    ViewGroup parent = (ViewGroup) views.get(index % views.size()).getParent();
                    if (parent != null){
                        parent.removeView(views.get(index % views.size()));
                    }
                    ((ViewPager) container).addView(views.get(index % views.size()));

                    return views.get(index % views.size());
                }
            });

            // Starting at views.size() * 100, for example 600 for three items, leaves room to
            // swipe backwards, and since 600 % 6 == 0 the first item is shown.
            bannerViewPager.setCurrentItem(imageList.size()==1?1:views.size() * 100);
            bannerViewPager.getAdapter().notifyDataSetChanged();

            if (imageList.size()==1||imageList.size()==0){
                bannerViewPager.autoScroll = false;
                bannerViewPager.stopAutoScroll();
            } else {
                bannerViewPager.autoScroll = true;
                bannerViewPager.startAutoScroll();
            }


            ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int index) {
                    // switch banner point view
                    updatePointIndicator(index%imageList.size(), pointLayout);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Idle restarts the timer and dragging stops it, so after a manual swipe a
                    // full interval passes before the next automatic turn.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        bannerViewPager.startAutoScroll();
                    } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        bannerViewPager.stopAutoScroll();
                    }
                }

            };

            bannerViewPager.setOnPageChangeListener(pageListener);
        }
    }

    /**
     * Package-private and null by default, so page taps are ignored until a listener is set.
     */
    OnOrderPlayImageViewListener listener;

    public void setOnOrderPlayImageViewListener(OnOrderPlayImageViewListener listener){
        this.listener = listener;
    }

    protected OrderPlayImageView() {
        super(null);
    }

    public interface OnOrderPlayImageViewListener{
        void onImageClick(int position);
    }
}
