/*
 * Lists the logged-in user's favourite works in a refreshable list built on RefreshListActivity,
 * filling its hooks for data loading and view holders. loadMore pages through WorkRepository's
 * favourite list and hands results to updateData, or errors to updateError plus a toast. Rows use
 * WorkViewHolder, and the empty state uses BlankDoubleLineViewHolder with the icon and text from
 * loadNoneData. When a row reports back a WorkModel flagged to save play info, openPlayer fills
 * PlayQueue with every playable video in the list and opens the player route.
 */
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

public class MyFavouriteActivity extends RefreshListActivity<Object, WorkModel, Object> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.my_favourite));
        setBackgroundColor(ContextCompat.getColor(this, R.color.color_default_background));
    }

    /**
     * No bottom bar or placeholder is used; both bottom hooks return null.
     */
    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getBottomPlaceHolderView() {
        return null;
    }

    @Override
    public void onScrolledRecyclerView() {

    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    public Object loadHeadData() {
        // Null head data, together with createHeadViewHolder returning null, means the list has no
        // header.
        return null;
    }

    @Override
    public Object loadNoneData() {
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(this, R.drawable.blank_icon_favourite),
                getString(R.string.blank_favourite));
    }

    @Override
    public void loadMore(final boolean refresh, String loadTag, int loadCount) {
        // When logged out, nothing is requested, and neither updateData nor updateError is called.
        if (AccountManager.getInstance().isLogin()) {
            WorkRepository.getInstance().loadFavouriteList(loadCount, new WorkRepository.DataCallback<BaseListModel<WorkModel>>() {
                @Override
                public void onSuccess(BaseListModel<WorkModel> data) {
                    // The refresh flag is captured as final so the callback can forward it; the
                    // page is converted with baseModel2TypicalModel before it reaches the list.
                    MyFavouriteActivity.this.updateData(refresh, data.baseModel2TypicalModel());
                }

                @Override
                public void onError(String error) {
                    MyFavouriteActivity.this.updateError(error);
                    Toast.makeText(MyFavouriteActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup viewGroup) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup viewGroup) {
                return WorkViewHolder.create(context, viewGroup);
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup viewGroup) {
                return BlankDoubleLineViewHolder.create(context, viewGroup);
            }

            @Override
            public void updateHeadData(Object headData) {

            }

            @Override
            public void updateNoneData(Object noneData) {

            }

            @Override
            public void updateBottomView(Object footData) {

            }

            @Override
            public void updateItemOriginData(int originPosition, Object originData) {
                // Clearing the flag first means a later update of the same work goes to
                // updateOneData instead of opening the player again.
                if (originData instanceof WorkModel && ((WorkModel)originData).isWillSavePlayInfo()) {
                    ((WorkModel) originData).setWillSavePlayInfo(false);
                    MyFavouriteActivity.this.openPlayer(originPosition);
                } else {
                    // Any other change replaces the row at originPosition with the updated work.
                    MyFavouriteActivity.this.updateOneData(originPosition, (WorkModel) originData);
                }

            }

            @Override
            public void addNewItemDataToTopPosition(Object newData) {

            }
        };
    }

    /**
     * Builds the play queue from the whole list, not only the tapped work, so the player can move
     * between favourites.
     */
    private void openPlayer(int originPosition) {
        List<VideoDisplayModel> videos = new ArrayList<>();

        int index = originPosition;

        for (int i = 0; i < getDataList().getData().size(); i++) {
            WorkModel work = (WorkModel) getDataList().getData().get(i);
            // A work counts as playable only when the work, its basic status, its video and a
            // non-empty path all exist.
            if (work == null || work.getBasicStatus() == null || work.getBasicStatus().getVideo()
                    == null || work.getBasicStatus().getVideo().getPath() == null ||
                    work.getBasicStatus().getVideo().getPath().length() == 0) {
                // Works without a playable video are skipped, so the start index moves back
                if (originPosition > i) {
                    // Take the list A, B, C, D where only B lacks a video, and D (position 3) is
                    // tapped: B is skipped and 3 > 1, so index drops to 2, which is D's slot in
                    // the queue [A, C, D].
                    index--;
                }

            } else {

                VideoModel videoModel = work.getBasicStatus().getVideo();
                VideoDisplayModel video = new VideoDisplayModel();
                video.setDisplayId(videoModel.getDisplayId());
                video.setCoverOrigin(videoModel.getCover());
                video.setPlayUrl(videoModel.getPath());
                video.setWidth(videoModel.getWidth());
                video.setHeight(videoModel.getHeight());
                videos.add(video);
            }
        }

        // The adjusted index is stored together with the filtered list, so the player starts on
        // the tapped work.
        PlayQueue.getInstance().setCurrentIndex(index);
        PlayQueue.getInstance().setVideos(videos);

        startActivity("coachol://videoPlay");
    }
}
