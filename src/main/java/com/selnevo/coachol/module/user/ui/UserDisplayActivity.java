/*
 * Shows one user's profile header above a paged list of that user's works, on top of the
 * refresh-list base class. The user id comes from the "userid" intent extra and drives both the
 * header fetch through AccountManager and the page loads through WorkRepository. Both load
 * asynchronously, and their results come back through updateHeaderData, updateData or updateError.
 * Tapping a work that flags itself for playback builds a play queue from the loaded list and opens
 * the video player route.
 */
package com.selnevo.coachol.module.user.ui;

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
import com.selnevo.coachol.module.user.ui.viewholder.UserDisplayHeaderViewHolder;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.ui.viewholder.BlankDoubleLineViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.WorkViewHolder;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserDisplayActivity extends RefreshListActivity {

    /**
     * Stays empty unless the intent has extras; if extras exist without "userid", getStringExtra
     * sets it to null.
     */
    private String userId = "";
    /**
     * Copies every loaded work that has a non-empty video path into the shared PlayQueue, then
     * opens the player at the tapped item's position within that filtered list. For items [A
     * without video, B, C] and currentIndex 2, A is skipped and index drops to 1, which points at
     * C in [B, C].
     */
    private void openVideoPlayer(int currentIndex) {
        final List<VideoDisplayModel> videos = new ArrayList<>();
        int index = currentIndex;
        for (int i = 0; i < getDataList().getData().size(); i++) {
            WorkModel item = ((WorkModel) getDataList().getData().get(i));
            if (item == null || item.getBasicStatus() == null || item.getBasicStatus().getVideo() == null ||
                    item.getBasicStatus().getVideo().getPath() == null || item.getBasicStatus().getVideo().getPath().length() == 0) {
                // items without a video are skipped, so shift the start index accordingly
                if (currentIndex > i && currentIndex > 0) {
                    index--;
                }
                continue;
            }
            VideoModel video = item.getBasicStatus().getVideo();

            VideoDisplayModel playModel = new VideoDisplayModel();
            playModel.setDisplayId(video.getDisplayId());
            playModel.setCoverOrigin(video.getCover());
            playModel.setPlayUrl(video.getPath());
            playModel.setWidth(video.getWidth());
            playModel.setHeight(video.getHeight());

            videos.add(playModel);
        }
        PlayQueue.getInstance().setCurrentIndex(index);
        PlayQueue.getInstance().setVideos(videos);
        startActivity("coachol://videoPlay");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so userId is already set when the base class's onCreate runs.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getStringExtra("userid");
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.user_info));
    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
                return UserDisplayHeaderViewHolder.create(context, parent);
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
            public void updateItemOriginData(int position, Object data) {
                // A work flagged for playback has the flag cleared first so a later update of the
                // same item does not reopen the player; any other data is written back to the list
                // at that position.
                if (data instanceof WorkModel && ((WorkModel) data).isWillSavePlayInfo()) {
                    ((WorkModel) data).setWillSavePlayInfo(false);
                    openVideoPlayer(position);
                } else {
                    UserDisplayActivity.this.updateOneData(position, (WorkModel) data);
                }
            }

            @Override
            public void updateHeadData(Object data) {

            }

            @Override
            public void updateNoneData(Object data) {

            }

            @Override
            public void updateBottomView(Object data) {

            }

            @Override
            public void addNewItemDataToTopPosition(Object data) {

            }
        };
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
    public Object loadHeadData() {
        // refreshUser always returns null, so the header starts empty and is filled only when the
        // account fetch succeeds.
        return refreshUser();
    }

    @Override
    public Object loadNoneData() {
        // Data for the BlankDoubleLineViewHolder made by createNoneViewHolder: the work icon and
        // the blank-content text.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(this, R.drawable.blank_icon_work), getString(R.string.blank_content));
    }

    /**
     * Starts an asynchronous user fetch; on success the stored user for userId is pushed into the
     * header, and on error the message is toasted. The return value is always null.
     */
    public User refreshUser () {
        AccountManager.getInstance().refreshUserInfo(userId, new AccountManager.Callback() {
            @Override
            public void error(int code, String message) {
                Toast.makeText(UserDisplayActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success() {
                updateHeaderData(AccountManager.getInstance().user(userId, User.class));
            }
        });
        return null;
    }

    @Override
    public void loadMore(final boolean isRefresh, String afterId, int count) {
        // Requests the page of this user's works after afterId; isRefresh is carried into
        // updateData with the page converted to list items. On failure the error goes to the base
        // class and is also toasted.
        WorkRepository.getInstance().loadUserWorkList(userId, afterId, new WorkRepository.DataCallback<BaseListModel<WorkModel>>() {
            @Override
            public void onSuccess(BaseListModel<WorkModel> data) {
                updateData(isRefresh, data.baseModel2TypicalModel());
            }

            @Override
            public void onError(String message) {
                updateError(message);
                Toast.makeText(UserDisplayActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onScrolledRecyclerView() {

    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }
}
