/*
 * Shows the upload queue in a vertical list. onCreate binds the views, passes the blank image and
 * text view to a new UploadListPresenter and sets the layout manager. The list adapter is not
 * built here: it arrives through an UploadListAdapterEvent on the Otto bus. A RetryUploadEvent
 * moves its key forward in UploadQueue, restarts processing when nothing is uploading, then
 * refreshes the list.
 */
package com.selnevo.coachol.module.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.upload.event.RetryUploadEvent;
import com.selnevo.coachol.module.upload.event.UploadListAdapterEvent;
import com.selnevo.coachol.module.upload.presenter.UploadListPresenter;
import com.selnevo.coacholupload.activity.UploadService;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.support.ui.util.StringResolver;

public class UploadListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.text_blank)
    TextView textView;

    @BindView(R.id.blank)
    SimpleDraweeView blankView;

    /**
     * Null until an UploadListAdapterEvent supplies one and reset to null in onDestroy;
     * getRetryEvent checks it before refreshing.
     */
    RecyclerView.Adapter adapter;

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.upload_list);
    }

    @Subscribe()
    public void getRetryEvent(RetryUploadEvent event) {
        UploadQueue.getInstance().promote(event.getKey());
        // When an upload is already running, a retry only changes the queue order.
        if (!VideoProcessor.uploading) {
            VideoProcessor.getInstance().restoreVideo();
            startService(new Intent(getBaseContext(), UploadService.class));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void getUploadListAdapter(UploadListAdapterEvent event) {
        // A null adapter is ignored, leaving any earlier adapter in place.
        if (event.getAdapter() != null) {
            adapter = event.getAdapter();
            recyclerView.setAdapter(event.getAdapter());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_list);
        ButterKnife.bind(this);
        new UploadListPresenter(this, blankView, textView);
        initLayoutManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a retry event still reorders the queue but skips the list refresh.
        adapter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initLayoutManager() {
        // LinearLayoutManager defaults to a vertical orientation.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }
}
