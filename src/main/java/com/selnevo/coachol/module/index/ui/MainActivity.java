/*
 * Runs the app's portrait-locked home screen: five tabs in a fragment tab host, a title that
 * follows the selected tab, and a selection bar whose demo, buy and delete buttons act on the
 * works held in MainFragmentItemHolder.selectedWorks. Upload state reaches the screen by two
 * paths: UploadQueue and VideoProcessor progress drive the uploadPercent label, and a local
 * broadcast for each finished upload is handed to MomentApi for publishing. State is shared with
 * the rest of the app through the MainTabState singleton (pending tab, refresh flag) and bus
 * events. Views must be bound before setupTabs runs, the upload receiver lives from onCreate to
 * onDestroy, and the progress listener is attached in onResume and removed in onPause.
 */
package com.selnevo.coachol.module.index.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.squareup.otto.Subscribe;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.model.models.ReportHeaderWebUrlModel;
import com.selnevo.coachol.model.models.UnpayOrderCountModel;
import com.selnevo.coachol.model.models.UnpayOrderListModel;
import com.selnevo.coachol.model.reportheader.ReportManager;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.find.FindFragment;
import com.selnevo.coachol.module.goods.ui.GuideFragment;
import com.selnevo.coachol.module.index.MainTabState;
import com.selnevo.coachol.module.index.state.EmptyModel;
import com.selnevo.coachol.module.index.state.TabPosition;
import com.selnevo.coachol.module.index.widget.HomeTabView;
import com.selnevo.coachol.module.index.widget.MyFragmentTabHost;
import com.selnevo.coachol.module.me.ui.MeFragment;
import com.selnevo.coachol.module.order.api.OrderApiClient;
import com.selnevo.coachol.module.upload.UploadListActivity;
import com.selnevo.coachol.module.work.remote.MomentApi;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.stub.WorkStub;
import com.selnevo.coachol.module.work.ui.SelectionModeEvent;
import com.selnevo.coachol.module.work.ui.WorkListFragment;
import com.selnevo.coachol.module.work.ui.viewholder.MainFragmentItemHolder;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.model.UpgradeModel;
import com.selnevo.support.framework.remote.RemoteManager;
import com.selnevo.support.framework.remote.UpgradeChecker;
import com.selnevo.support.framework.net.NetworkUtils.DataListener;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.ui.util.StringResolver;

import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.demoBtn)
    FrameLayout mDemoBtn;
    @BindView(R.id.buyBtn)
    TextView mBuyBtn;
    @BindView(R.id.delBtn)
    FrameLayout mDelBtn;
    @BindView(R.id.addBtn)
    View mAddBtn;
    @BindView(R.id.selectedLayout)
    LinearLayout mSelectedLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.goSearch)
    ImageView mGoSearch;
    @BindView(R.id.myFrameLayout)
    View myFrameLayout;
    @BindView(R.id.myFragmentTabHost)
    MyFragmentTabHost myFragmentTabHost;
    @BindView(R.id.myFragmentTabHostlayout)
    FrameLayout mMyFragmentTabHostlayout;

    /**
     * Shows the queued upload count, and the current percentage while an upload runs. It is
     * visible only while UploadQueue is non-empty, and tapping it opens UploadListActivity.
     */
    @BindView(R.id.upload_percent) public TextView uploadPercent;

    /**
     * Set by the first back press and cleared 2000 ms later. A second press inside that window
     * leaves to the home screen.
     */
    private boolean exitArmed = false;

    /**
     * The activity handles configuration changes itself, so portrait is applied again after each
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Binding must come before setupTabs and the mTitle call below, because the bound fields
        // are null until this runs.
        ButterKnife.bind(this);
        setupTabs();
        registerUploadReceiver();
        // The Work tab is added first, so it is the tab shown at start. The tab-change listener
        // only sets the title on later switches, so the first title is set here.
        mTitle.setText(getString(R.string.tabHostType_work));
        // Reads the restored upload queue on a background thread, so the label can show leftover
        // uploads before any progress events arrive.
        refreshUploadCount();
        // This handler is used later by the buy flow to post its delayed success toast when there
        // are no unpaid orders. The handler is only assigned at this point, at the end of
        // onCreate.
        handler = new Handler();
    }

    /**
     * Starts true, so the first onResume checks for an upgrade. A fetched level of 1 sets it false
     * and later resumes skip the check. Level 2 keeps it true, so every resume checks again. A
     * missing model or a level of 0 or below leaves it unchanged.
     */
    boolean forceUpdate = true;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * camera prompt.
     */
    final private int cameraRequestCode = 10;

    /**
     * Each tab gets a HomeTabView indicator with its label and icon, and the tab host instantiates
     * clazz. refreshGuideFragment finds the Guide fragment by this same tag, "Guide".
     */
    private void addTab(String tag, String label, int src, Class clazz) {
        HomeTabView homeTabView = new HomeTabView(this);
        homeTabView.setTab(label, src);
        myFragmentTabHost.addTab(myFragmentTabHost.newTabSpec(tag).setIndicator(homeTabView), clazz, null);
    }

    /**
     * Records whether uploadListener is currently added to VideoProcessor, so onPause removes it
     * only when it was added.
     */
    private boolean listeningUpload = false;
    private VideoProcessor.UploadProgressListener uploadListener;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
     * whole life of the activity, including while it is paused.
     */
    BroadcastReceiver uploadReceiver;

    /**
     * Listens on the local broadcast "com.music.upload.broadcast", which carries a media display
     * id and a status id. It publishes them, and on success marks the work list for refresh.
     */
    private void registerUploadReceiver() {
        uploadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both ids are read as plain string extras. If an extra is missing, null is passed
                // to publishAfterWork.
                String mediaDisplayId = intent.getStringExtra("__!_video_display_id!");
                String statusId = intent.getStringExtra("__!_video_desc_id!");
                MomentApi.getInstance().publishAfterWork(statusId, mediaDisplayId, new DataListener<Void>() {
                    @Override
                    public void onReceiveData(Void data) {
                        MainTabState.getInstance().setRefreshPending(true);
                        // Posting WorkStub lets a subscriber on the bus react at once. The pending
                        // flag lets the work list refresh later if it is not showing now.
                        getBus().post(new WorkStub());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        toast(errorMessage);
                    }
                });
            }
        };
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(uploadReceiver,
                new IntentFilter("com.music.upload.broadcast"));
    }

    /**
     * The listener object is created once and reused, so the removeProgressListener call in
     * onPause removes the same instance that was added here. Each onResume with a non-empty queue
     * adds it again.
     */
    private void registerUploadListener() {
        if(uploadListener == null) {
            uploadListener = new VideoProcessor.UploadProgressListener() {
                @Override
                public void onFinished(String fileId) {
                    // The label is hidden only when no uploads remain. While others are still
                    // queued, it keeps its last text until the next progress call.
                    if(UploadQueue.getInstance().size() == 0) {
                        uploadPercent.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onProgress(String fileId, float progress) {
                    int uploadCount = UploadQueue.getInstance().size();
                    // With 2 queued uploads and progress 0.437, the text is "2" followed by the
                    // upload_num string and "43%", because the cast truncates 43.7 to 43.
                    uploadPercent.setText(uploadCount + StringResolver.getString(MainActivity.this, R.string.upload_num) + String.valueOf((int) (progress * 100)) + "%");
                }

                @Override
                public void onFailed(String fileId) {
                }
            };
        }
        listeningUpload = true;
        VideoProcessor.getInstance().addProgressListener(uploadListener);
    }

    /**
     * The order of addTab calls fixes the tab indexes: 0 Work, 1 Find, 2 Null, 3 Guide, 4 Me.
     * updateRedpoint uses index 4 and the pending tab in onResume uses indexes, so reordering
     * changes both.
     */
    private void setupTabs() {
        // setup has to run before any addTab call. It ties the host to the support fragment
        // manager and to R.id.myFrameLayout as the container for tab fragments.
        myFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.myFrameLayout);
        addTab("Work", getString(R.string.tabHostType_work), R.drawable.icon_work, WorkListFragment.class);
        addTab("Find", getString(R.string.tabHostType_find), R.drawable.icon_find, FindFragment.class);
        // The "Null" tab has an empty label and a bare Fragment, and it fills index 2 so the Guide
        // and Me tabs sit at 3 and 4.
        addTab("Null", "", R.drawable.icon_find, Fragment.class);
        addTab("Guide", getString(R.string.tabHostType_goods), R.drawable.icon_goods, GuideFragment.class);
        addTab("Me", getString(R.string.tabHostType_me) , R.drawable.icon_me, MeFragment.class);
        myFragmentTabHost.setOnMyFragmentTabHostListener(new MyFragmentTabHost.LoginRequiredListener() {
            @Override
            public void onLoginRequired(String requestTabTag) {
                // When the host reports a tab that needs a login, the login screen is opened and
                // the host is then told to select the requested tab.
                startActivity("coachol://coachol-login");
                myFragmentTabHost.setCurrentTabByTag(requestTabTag);
            }
        });
        myFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The "Null" tab has no branch here, so selecting it leaves the previous title in
                // place.
                if(tabId.equals("Work")) {
                    mTitle.setText(getString(R.string.tabHostType_work));
                }else if(tabId.equals("Find")) {
                    mTitle.setText(getString(R.string.tabHostType_find));
                } else if(tabId.equals("Guide")) {
                    mTitle.setText(getString(R.string.tabHostType_goods));
                } else if(tabId.equals("Me")) {
                    mTitle.setText(getString(R.string.tabHostType_me));
                }
            }
        });
    }

    /**
     * If the Guide fragment is not attached yet, the lookup is tried once more after 50 ms. If it
     * is still missing then, the refresh is dropped.
     */
    private void refreshGuideFragment() {
        GuideFragment guideFragment = (GuideFragment) getSupportFragmentManager().findFragmentByTag("Guide");
        if (guideFragment == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideFragment guideFragment = (GuideFragment) getSupportFragmentManager().findFragmentByTag("Guide");
                    if (guideFragment != null) guideFragment.refreshLearnFragment();
                }
            }, 50);
        } else {
            guideFragment.refreshLearnFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 222 sets the count on the Me tab (index 4) to 0. It also queues tab 0,
        // which onResume applies because it runs after onActivityResult.
        if(resultCode == 222) {
            updateRedpoint(new TabPosition(0));
            MainTabState.getInstance().setPendingTab(0);
            refreshGuideFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Armed means a press came within the last 2000 ms. The home intent sends the user to the
        // launcher and finish closes this activity.
        if (exitArmed) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        } else {
            exitArmed = true;
            toast(R.string.back_pressed);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        }
    }

    @OnClick(R.id.goSearch)
    public void onGoSearch() {
        startActivity("coachol://go-search");
    }

    @Subscribe
    public void toggleSelectedMode(SelectionModeEvent event) {
        // Each SelectionModeEvent flips the bar between shown and hidden. startPurchase and the
        // pay button of the unpaid-order dialog post the same event, so they toggle the bar too.
        if (mSelectedLayout.getVisibility() == View.GONE) {
            mSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The Me tab's unread count (sent by MeFragment) shows on the Me tab, index 4.
     */
    @Subscribe
    public void updateRedpoint(final TabPosition position) {
        // The view at index 4 is cast to HomeTabView, which holds because every tab is added
        // through addTab. The number carried by the TabPosition becomes that tab's count.
        HomeTabView homeTabView = (HomeTabView) myFragmentTabHost.getTabWidget().getChildTabViewAt(4);
        homeTabView.setCount(position.getPosition());
    }

    @OnClick(R.id.addBtn)
    public void onViewClicked() {
        // Recording needs a login. Without one, the login screen opens and the camera is not
        // requested.
        if (!AccountManager.getInstance().isLogin()) {
            startActivity("coachol://coachol-login");
        } else {
            requestCameraAndRecord();
        }
    }

    @OnClick({R.id.demoBtn, R.id.buyBtn, R.id.delBtn, R.id.upload_percent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delBtn:
                // An empty selection stops here with a toast and no dialog.
                if (MainFragmentItemHolder.selectedWorks.size() == 0) {
                    toast("请选择视频");
                    return;
                }

                final NormalDialog dialog = new NormalDialog(this);
                dialog.content(getString(R.string.delete_moment_hint))
                        .style(1)
                        .cornerRadius(5)
                        .title(" ")
                        .btnText(getString(R.string.cancel), getString(R.string.confirm))
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Selected display ids are joined with commas. For ids "a", "b" and "c"
                        // the string becomes "a,b,c", because the isEmpty check only skips the
                        // comma before the first id.
                        String displayId = "";
                        for (WorkModel model : MainFragmentItemHolder.selectedWorks) {
                            if (TextUtils.isEmpty(displayId)) {
                                displayId += model.getBasicStatus().getDisplayId();
                            } else {
                                displayId += ("," + model.getBasicStatus().getDisplayId());
                            }
                        }
                        // The whole comma list is deleted in one call. On success, an EmptyModel
                        // is posted on the bus.
                        WorkRepository.getInstance().deleteWork(displayId, new WorkRepository.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(MainActivity.this, "成功删除", Toast.LENGTH_SHORT).show();
                                MainFragmentItemHolder.selectedWorks.size();
                                getBus().post(new EmptyModel());
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            case R.id.demoBtn:
                // The demo URL is cached in ReportManager. The first tap fetches it with
                // getWebUrl, stores exampleUrl and opens it, and later taps open the cached value
                // directly. A null model opens nothing.
                if (!TextUtils.isEmpty(ReportManager.getInstance().getDemoUrl())) {
                    startActivity(ReportManager.getInstance().getDemoUrl(), null);
                } else {
                    ReportManager.getInstance().getWebUrl(new DataListener<ReportHeaderWebUrlModel>() {
                        @Override
                        public void onReceiveData(ReportHeaderWebUrlModel model) {
                            if (model != null) {
                                // save this url.
                                ReportManager.getInstance().setDemoUrl(model.getExampleUrl());
                                // show the demo view.
                                startActivity(ReportManager.getInstance().getDemoUrl(), null);
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            toast(errorMessage);
                        }
                    });
                }
                break;
            case R.id.buyBtn:
                if (MainFragmentItemHolder.selectedWorks.size() == 0) {
                    toast("请选择视频");
                    return;
                }

                // If any selected work has paid == 1, the whole purchase stops with a toast.
                for (WorkModel model : MainFragmentItemHolder.selectedWorks) {
                    if (model.getPaid() == 1) {
                        toast("包含已参与评测的视频");
                        return;
                    }
                }
                // The purchase goes ahead only when the server reports no unpaid orders. Otherwise
                // a dialog offers to delete those orders or go and pay.
                OrderApiClient.getInstance().loadUnpayOrderCount(new DataListener<UnpayOrderCountModel>() {
                    @Override
                    public void onReceiveData(UnpayOrderCountModel data) {
                        if(data.getCount() > 0) {
                            final NormalDialog dialog = new NormalDialog(MainActivity.this);
                             dialog.content("您还有未支付订单")
                                    .style(1)
                                    .cornerRadius(5)
                                    .title(" ")
                                    .btnText("删除订单", "去支付")
                                    .show();
                            dialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    // Every unpaid order is deleted. The success toast shows once
                                    // all deletions succeed; the first failure shows its error
                                    // instead.
                                    OrderApiClient.getInstance().loadUnpayOrderList(new DataListener<List<UnpayOrderListModel>>() {
                                        @Override
                                        public void onReceiveData(List<UnpayOrderListModel> data) {
                                            if(data != null && data.size() > 0) {
                                                // Single-element arrays let the anonymous callbacks
                                                // change the counter and the flag. For 3 orders
                                                // where the second fails: the first success leaves 2
                                                // pending, the failure sets failed and shows its
                                                // error, and the last success reaches 0 but skips
                                                // the success toast because failed is set.
                                                final int[] pending = {data.size()};
                                                final boolean[] failed = {false};
                                                for(UnpayOrderListModel model: data) {
                                                    OrderApiClient.getInstance().deleteOrder(model.getOrderId(), new DataListener<Void>() {
                                                        @Override
                                                        public void onReceiveData(Void data) {
                                                            if (--pending[0] == 0 && !failed[0]) {
                                                                toast("删除成功");
                                                            }

                                                        }

                                                        @Override
                                                        public void onFailure(String errorMessage) {
                                                            pending[0]--;
                                                            if (!failed[0]) {
                                                                failed[0] = true;
                                                                toast(errorMessage);
                                                            }

                                                        }
                                                    });
                                                }
                                            }

                                            // With no unpaid orders to delete, success is reported
                                            // after 100 ms through the handler created in
                                            // onCreate.
                                            if (data == null || data.size() == 0) {
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        toast("删除成功");
                                                    }
                                                }, 100);
                                            }

                                        }

                                        @Override
                                        public void onFailure(String errorMessage) {
                                            toast(errorMessage);
                                        }
                                    });
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    // The pay button switches to the Guide tab and posts
                                    // SelectionModeEvent on the main bus. The buy does not go on.
                                    myFragmentTabHost.setCurrentTabByTag("Guide");
                                    FrameworkApplication.get(MainActivity.this).getMainBus().post(new SelectionModeEvent());
                                }
                            });
                        } else {
                            startPurchase();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        toast(errorMessage);
                    }
                });

                break;
            case R.id.upload_percent:
                startActivity(new Intent(this, UploadListActivity.class));
                break;
        }
    }

    Handler handler;

    /**
     * Builds the same comma-joined id list as the delete path. It then toggles the selection bar
     * and opens the purchase deep link with the ids as momentId.
     */
    private void startPurchase() {
        String ids = "";
        for (WorkModel model : MainFragmentItemHolder.selectedWorks) {
            if (TextUtils.isEmpty(ids)) {
                ids += model.getBasicStatus().getDisplayId();
            } else {
                ids += ("," + model.getBasicStatus().getDisplayId());
            }
        }

        FrameworkApplication.get(MainActivity.this).getMainBus().post(new SelectionModeEvent());
        startActivity("coachol://purchase/pay?id=2&momentId=" + ids, null);
    }

    /**
     * UploadQueue.restore runs off the main thread, and the label is updated in onPostExecute on
     * the main thread. A null or empty list counts as 0 and hides the label. A list of 3 shows "3"
     * followed by the upload_num string.
     */
    private void refreshUploadCount() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                List<Video> list = UploadQueue.getInstance().restore();
                int size = 0;
                if(list != null && list.size() > 0) {
                    size = list.size();
                }

                return size;
            }

            @Override
            protected void onPostExecute(Integer size) {
                super.onPostExecute(size);
                if(size > 0) {
                    uploadPercent.setVisibility(View.VISIBLE);
                    uploadPercent.setText(size + StringResolver.getString(MainActivity.this, R.string.upload_num));
                } else {
                    uploadPercent.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * The progress indicator stays up until the fetch returns. A dialog appears only when the
     * remote version parses higher than the installed one, and forceUpdate is passed along to it.
     */
    private void checkUpgrade() {
        showProgress();
        RemoteManager.getInstance().fetch("extendUpgrade", new RemoteManager.SyncCallback() {
            @Override
            public void onFetched() {
                hideProgress();
                final UpgradeModel upgradeModel = RemoteManager.getInstance().getModel("extendUpgrade", UpgradeModel.class);
                // The progress indicator has already been hidden, so an early return here leaves
                // no spinner showing.
                if (upgradeModel == null || upgradeModel.getLevel() <= 0) {
                    return;
                }

                forceUpdate = upgradeModel.getLevel() == 2;
                long currentVersion = UpgradeChecker.parseVersion(AppInfoManager.getInstance().getVersionName());
                // Both version names go through UpgradeChecker.parseVersion and are compared as
                // longs. An equal or lower remote version shows nothing.
                if (UpgradeChecker.parseVersion(upgradeModel.getAppVersion()) > currentVersion) {
                    DialogHelper.showUpdateDialog(getViewContext(), upgradeModel, forceUpdate, new DialogHelper.DialogButtonListener() {
                        @Override
                        public void onPositive() {
                            // The positive button opens the model's URL. The negative button does
                            // nothing.
                            startActivity(upgradeModel.getUrl());
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From API level O_MR1 on, the orientation switches to sensor portrait while paused, and
        // onResume sets fixed portrait again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The removal pairs with registerUploadListener in onResume, so the listener is attached
        // only while the screen is in the foreground.
        if(listeningUpload) {
            VideoProcessor.getInstance().removeProgressListener(uploadListener);
            listeningUpload = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // takePendingTab consumes the queued index. A negative or out-of-range value is ignored.
        // With five tabs, only 0 to 4 select a tab, so the 0 queued by onActivityResult selects
        // Work.
        int pendingTab = MainTabState.getInstance().takePendingTab();
        if (pendingTab >= 0 && pendingTab < myFragmentTabHost.getTabWidget().getTabCount()) {
            myFragmentTabHost.setCurrentTab(pendingTab);
        }
        if (forceUpdate) {
            checkUpgrade();
        }

        // The label and listener follow the queue size at resume time. The listener is added only
        // when uploads are waiting.
        if(UploadQueue.getInstance().size() > 0) {
            uploadPercent.setVisibility(View.VISIBLE);
            registerUploadListener();
        } else {
            uploadPercent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when recording starts at once. Returns false when the permission prompt was
     * shown instead, in which case onRequestPermissionsResult starts recording.
     */
    private boolean requestCameraAndRecord() {
        if (ContextCompat.checkSelfPermission(this.getViewContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity("coachol://videoRecord");
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array means the prompt ended with no answer, and nothing happens.
        if (requestCode == cameraRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Recording opens 150 ms after the grant, not directly from this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity("coachol://videoRecord");
                    }
                }, 150);

            } else {
                Toast.makeText(this, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in registerUploadReceiver, which uses the same
        // base-context LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(uploadReceiver);
    }
}
