package com.selnevo.coachol.module.me.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.RefreshListActivity;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.ui.viewholder.BlankDoubleLineViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.WorkViewHolder;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyWorksActivity extends RefreshListActivity<Object, WorkModel, Object> {

    /**
     * Builds the play queue from every loaded work that has a non-empty video path, in list order,
     * and converts the tapped list position pos into an index in that filtered list. Example: with
     * works 0 to 3 where works 0 and 2 have no video, videos holds works 1 and 3 and pos 3 becomes
     * playIndex 3 - 2 = 1, which is work 3.
     */
    private void playWorkVideos(int pos){
        int playIndex = pos;
        final List<VideoDisplayModel> videos = new ArrayList<>();
        for (int i=0;i< getDataList().getData().size();i++){
            WorkModel work = (WorkModel) getDataList().getData().get(i);
            // A work is unplayable if the work, its basic status, its video or the video path is
            // null, or if the path is empty. The tapped work itself (i == pos) does not lower the
            // index, so when it is unplayable the queue starts at the playable work that follows
            // it.
            if (work==null || work.getBasicStatus()==null || work.getBasicStatus().getVideo()==null || work.getBasicStatus().getVideo().getPath()==null || work.getBasicStatus().getVideo().getPath().length()==0){
                // Works without a playable video before the tapped one shift the start index
                if (pos>i && pos>0){
                    --playIndex;
                }
                continue;
            }
            VideoModel video = work.getBasicStatus().getVideo();
            // Only the display id, cover, play URL and dimensions are copied into the display
            // model the queue holds.
            VideoDisplayModel v = new VideoDisplayModel();
            v.setDisplayId(video.getDisplayId());
            v.setCoverOrigin(video.getCover());
            v.setPlayUrl(video.getPath());
            v.setWidth(video.getWidth());
            v.setHeight(video.getHeight());
            videos.add(v);
        }
        // The shared PlayQueue singleton is filled before the player route starts. The index is
        // relative to the filtered video list, not to the adapter position.
        PlayQueue.getInstance().setCurrentIndex(playIndex);
        PlayQueue.getInstance().setVideos(videos);
        startActivity("coachol://videoPlay");
    }

    @Override
    public View getBottomPlaceHolderView() {
        return null;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public void addNewItemDataToTopPosition(Object data) {

            }

            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
                return WorkViewHolder.create(context, parent);
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
                return BlankDoubleLineViewHolder.create(context, parent);
            }

            @Override
            public void updateBottomView(Object data) {

            }

            @Override
            public void updateHeadData(Object data) {

            }

            @Override
            public void updateItemOriginData(int position, Object data) {
                if (data instanceof WorkModel){
                    WorkModel workModel = (WorkModel) data;
                    if (workModel.isWillSavePlayInfo()) {
                        workModel.setWillSavePlayInfo(false);
                        playWorkVideos(position);
                        return;
                    }
                }
                updateOneData(position,(WorkModel)data);
            }

            @Override
            public void updateNoneData(Object data) {

            }
        };
    }

    @Override
    public Object loadHeadData() {
        return null;
    }

    @Override
    public void loadMore(final boolean refresh,String cursor, final int offset) {
        if (!AccountManager.getInstance().isLogin()) {
            updateError("");
        } else {
            WorkRepository.getInstance().loadUserWorkList(AccountManager.getInstance().currentUser(User.class).getUserId(), cursor, new WorkRepository.DataCallback<BaseListModel<WorkModel>>() {
                @Override
                public void onSuccess(BaseListModel<WorkModel> workModelBaseListModel) {
                    updateData(refresh, workModelBaseListModel.baseModel2TypicalModel());
                }

                @Override
                public void onError(String error) {
                    updateError(error);
                    Toast.makeText(MyWorksActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public Object loadNoneData() {
        // Blank-state data for BlankDoubleLineViewHolder, made of the work icon and the generic
        // blank-content text.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(this, R.drawable.blank_icon_work),getString(R.string.blank_content));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.my_works));
        setBackgroundColor(ContextCompat.getColor(this,R.color.color_default_background));
        getNextNav().setImageDrawable(ContextCompat.getDrawable(this,R.drawable.btn_upload));
        getNextNav().setVisibility(View.VISIBLE);
        // Login is checked at tap time, so signing in or out while this screen is open changes
        // where the button leads.
        getNextNav().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountManager.getInstance().isLogin()){
                    startActivity("coachol://upload/angle-tip");
                }else{
                    startActivity("coachol://coachol-login");
                }
            }
        });
    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onScrolledRecyclerView() {

    }
}
