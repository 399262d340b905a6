/*
 * Hosts two work-list tabs, the user's own works and the square, in a ViewPager linked to a
 * TabLayout, and opens to the tab chosen in settings. Selecting the first tab while logged out
 * sends the user to login. A badge shows the upload queue. It is first filled from a background
 * restore of the queue, then updated live by a VideoProcessor progress listener. That listener is
 * added in onResume and removed in onPause, and the uploadListening flag keeps each add paired
 * with one remove. The upload button checks login and the five-item queue limit before opening the
 * angle-tip screen.
 */
package com.selnevo.coachol.module.work.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseFragment;
import com.selnevo.coachol.model.setting.SettingManager;
import com.selnevo.coachol.module.index.MainTabState;
import com.selnevo.coachol.module.upload.UploadListActivity;
import com.selnevo.coachol.module.work.adapter.WorkPagerAdapter;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.ui.util.StringResolver;
import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkMainFragment extends BaseFragment {
    private View rootView;
    /**
     * True only between an add and its matching remove, so onPause never removes a listener that
     * was not added.
     */
    private boolean uploadListening = false;
    private VideoProcessor.UploadProgressListener uploadListener;

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.upload)
    ImageView upload;
    @BindView(R.id.uploadPercent)
    public TextView uploadPercent;
    WorkPagerAdapter pagerAdapter;

    private WorkListFragment workFragment;
    private WorkListFragment squareFragment;
    private List<TabSelectedFragment> fragments = new ArrayList<>();

    /**
     * restore() runs off the main thread; a null or empty list counts as 0, and onPostExecute
     * applies the count on the main thread.
     */
    private void loadUploadCount() {
        AsyncTask<Void, Void, Integer> getCount = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                List<Video> videos = UploadQueue.getInstance().restore();
                if (videos != null && videos.size() > 0) {
                    return videos.size();
                } else {
                    return 0;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                showUploadCount(integer);
            }
        };
        getCount.execute();
    }

    /**
     * For example, a count of 3 shows "3" followed by the upload_num text, and 0 hides the badge
     * entirely.
     */
    private void showUploadCount(Integer count) {
        if (count > 0) {
            uploadPercent.setVisibility(View.VISIBLE);
            uploadPercent.setText(count + StringResolver.getString(getContext(), R.string.upload_num));
        } else {
            uploadPercent.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void goList() {
        Intent intent = new Intent(getContext(), UploadListActivity.class);
        startActivity(intent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so only the first call inflates, binds and builds the child
        // fragments; later calls reuse it and do not add the fragments to the list again.
        if (getRootView() == null) {
            rootView = inflater.inflate(R.layout.fragment_works, null);
            setRootView(rootView);
            ButterKnife.bind(this, rootView);
            initFragments();
            setupViewPager();
        }
        return getRootView();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUploadCount();
    }
    /**
     * List order sets pager positions: the user's works (type 1) at 0 and the square (type 2) at
     * 1.
     */
    private void initFragments() {
        workFragment = WorkListFragment.newInstance(getString(R.string.workType_me), 1);
        squareFragment = WorkListFragment.newInstance(getString(R.string.workType_square), 2);
        fragments.add(workFragment);
        fragments.add(squareFragment);
    }

    private void setupViewPager() {
        pagerAdapter = new WorkPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 holds the user's own works, which need an account.
                if(position == 0 && !AccountManager.getInstance().isLogin()){
                    startActivity("coachol://coachol-login");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Tab titles come from the adapter's page titles once the pager is linked.
        tablayout.setupWithViewPager(viewPager);
        String page = SettingManager.getInstance().getSettingHomePage();
        // Only "my-practice-video" opens position 0; "excellent", any other value, or no setting
        // opens position 1.
        if (page != null) {
            if (page.equals("excellent")) {
                viewPager.setCurrentItem(1);
            } else if (page.equals("my-practice-video")) {
                viewPager.setCurrentItem(0);
            } else
                viewPager.setCurrentItem(1);
        } else
            viewPager.setCurrentItem(1);
    }


    @OnClick
    public void onUpload() {
        if (AccountManager.getInstance().isLogin()) {
            // Five queued uploads is treated as full, matching the check in AngleTipActivity.
            if (UploadQueue.getInstance().size() == 5) {
                toast(R.string.upload_full);
            } else {
                startActivity("coachol://upload/angle-tip");
            }
        } else {
            startActivity("coachol://coachol-login");
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        int tab = MainTabState.getInstance().getCurrentTab();
        // getChildCount counts the pager's child views currently attached, not the adapter's
        // pages, so the saved tab is applied only when it falls within that range.
        if (tab < viewPager.getChildCount() && tab >= 0) {
            viewPager.setCurrentItem(tab);
        }

        // The badge and listener are needed only while the queue holds uploads.
        if (UploadQueue.getInstance().size() > 0) {
            uploadPercent.setVisibility(View.VISIBLE);
            registerUploadListener();
        } else {
            uploadPercent.setVisibility(View.GONE);
        }
    }


    private void registerUploadListener() {
        // Created once and reused, so that onPause removes the same instance that was added.
        if (uploadListener == null) {
            uploadListener = new VideoProcessor.UploadProgressListener() {
                @Override
                public void onFailed(String taskId) {

                }

                @Override
                public void onProgress(String taskId, float progress) {
                    int count = UploadQueue.getInstance().size();
                    // The progress fraction is truncated to a whole percent: for example, 0.427
                    // becomes 42 and 0.999 becomes 99, giving text such as "2" + upload_num +
                    // "42%".
                    uploadPercent.setText(count + StringResolver.getString(getContext(), R.string.upload_num)
                            + String.valueOf((int) (progress * 100)).toString() + "%");
                }


                @Override
                public void onFinished(String taskId) {
                    // The badge hides only once the last queued upload has finished.
                    if (UploadQueue.getInstance().size() == 0) {
                        uploadPercent.setVisibility(View.GONE);
                    }
                }
            };
        }
        uploadListening = true;
        VideoProcessor.getInstance().addProgressListener(uploadListener);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The flag is reset after removal so the next onResume can add the listener again.
        if (uploadListening) {
            VideoProcessor.getInstance().removeProgressListener(uploadListener);
            uploadListening = false;
        }
    }
}
