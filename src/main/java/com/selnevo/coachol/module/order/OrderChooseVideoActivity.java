/*
 * Shows the user's practice videos in a three-column grid, lets them pick videos for an order, and
 * returns the pick to the caller. The intent supplies a maximum count and a comma-separated list
 * of ids already in the order. These are stored before ChooseVideoPresenter is created, because
 * the presenter posts the adapter on the bus and getAdapter applies them to it. Tapping a video
 * loads every grid video into PlayQueue and opens the player; the title bar's right button hands
 * back the selection through setExtraData and closes the screen.
 */
package com.selnevo.coachol.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.module.order.adapter.OrderChooseVideoAdapter;
import com.selnevo.coachol.module.order.event.ChooseAdapterEvent;
import com.selnevo.coachol.module.order.viewholder.GridItemDecoration;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.support.ui.util.StringResolver;

import java.util.ArrayList;
import java.util.List;

public class OrderChooseVideoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.blank)
    SimpleDraweeView blank;
    @BindView(R.id.text)
    TextView textView;
    private GridLayoutManager layoutManager;
    private OrderChooseVideoAdapter adapter;
    /**
     * Maximum number of selectable videos, read from the "__!_id_order_detail" extra; stays 0 if
     * that extra is absent.
     */
    private int maxCount;
    private List<VideoModel> selectedVideos;
    /**
     * Ids already attached to the order, passed to the adapter through setSelectedIds.
     */
    private List<String> alreadyOrderIds = new ArrayList<>();

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(getBaseContext(), R.string.my_practice_video);
    }

    @Override
    protected void hideRightTextButton(Button actionTextBtn) {
        // Uses the given title-bar button as the confirm action.
        actionTextBtn.setText(StringResolver.getString(getBaseContext(), R.string.upload_complete));
        actionTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null until the ChooseAdapterEvent arrives, so taps before that do
                // nothing.
                if (adapter != null) {
                    selectedVideos = adapter.getSelectedVideos();
                    // An empty selection only shows a toast and keeps the screen open.
                    if (selectedVideos == null || selectedVideos.size() == 0) {
                        toast(StringResolver.getString(OrderChooseVideoActivity.this.getBaseContext(), R.string.no_add_video));
                    } else {
                        // SelectOrderVideoActivity reads this list through getExtraData in its
                        // onActivityResult.
                        setExtraData(selectedVideos);
                        finish();
                    }
                }
            }
        });
    }

    public void setupRecyclerView(){
        // The second argument sets the grid to three columns.
        layoutManager = new GridLayoutManager(OrderChooseVideoActivity.this.getBaseContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        GridItemDecoration decor = new GridItemDecoration(this.getBaseContext());
        recyclerView.addItemDecoration(decor);
    }

    @Subscribe
    public void getAdapter(ChooseAdapterEvent event) {
        adapter = (OrderChooseVideoAdapter) event.getAdapter();
        adapter.setOnVideoSelectListener(new OrderChooseVideoAdapter.OnVideoSelectListener() {
            @Override
            public void onVideoClick(String displayId ,int position ,List<VideoModel> videos) {
                // The id list below is built in the same order as videos, so the index matches;
                // for example, position 2 starts playback at the third id.
                PlayQueue.getInstance().setCurrentIndex(position);
                List<String> idList = new ArrayList<>();
                for (VideoModel videoModel : videos) {
                    idList.add(videoModel.getDisplayId());
                }
                PlayQueue.getInstance().setVideoIds(idList);
                startActivity("coachol://videoPlay");
            }
        });
        // event.getAdapter() is the same object stored in adapter above.
        recyclerView.setAdapter(event.getAdapter());
        // maxCount and alreadyOrderIds are already filled by onCreate, because the presenter is
        // created after they are read.
        adapter.setMaxCount(maxCount);
        adapter.setSelectedIds(alreadyOrderIds);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_choose_video);
        ButterKnife.bind(this);
        setupRecyclerView();
        if (getIntent() != null) {
            String id_order_detail = getIntent().getStringExtra("__!_id_order_detail");
            if (id_order_detail != null) {
                // Integer.parseInt throws NumberFormatException if the extra is not a decimal
                // number.
                maxCount = Integer.parseInt(id_order_detail);
            }
            // For example, "a,b," splits to ["a","b"], because trailing empty strings are dropped;
            // an empty extra yields one empty id.
            String[] ids = getIntent().getStringExtra("__order_already_ids").split(",");
            for (int i = 0; i < ids.length; i++) {
                alreadyOrderIds.add(ids[i]);
            }
        }
        // getAdapter reads recyclerView, maxCount and alreadyOrderIds, so these are set up before
        // the presenter that builds the adapter.
        new ChooseVideoPresenter(this, blank, textView);
    }
}
