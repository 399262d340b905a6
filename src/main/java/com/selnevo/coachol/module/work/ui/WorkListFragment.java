/*
 * Shows a refreshable list of works in one of two modes: the signed-in user's own works with a
 * header that counts them, or suggested works. Pages come from WorkRepository through loadMore,
 * which feeds updateData and, for the user's works, keeps headerData's count and pushes it with
 * updateHeaderData. Bus events drive the rest: user info fills the header and clears headerDirty,
 * a selection event flips the static selectionMode, a delete success prunes the selected works and
 * flips selection back, and a WorkStub forces a refresh. Tapping an item flagged to play builds a
 * queue of the playable videos and opens the player.
 */
package com.selnevo.coachol.module.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.index.state.EmptyModel;
import com.selnevo.coachol.module.me.event.UpdateInfoEvent;
import com.selnevo.coachol.module.me.presenter.UserInfoPresenter;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.stub.WorkStub;
import com.selnevo.coachol.module.work.ui.viewholder.BlankDoubleLineViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.MainBlankViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.MainFragmentHeaderViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.MainFragmentItemHolder;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.fragment.TypicalRefreshRecyclerViewFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 作品列表
 */
public class WorkListFragment extends TypicalRefreshRecyclerViewFragment {

    View rootView;

    int workType = 1; // 1: current user's works, 2: suggested works

    /**
     * Static, so every instance of this fragment shares one flag. toggleSelectedMode inverts it
     * rather than setting it, so each SelectionModeEvent flips whatever the current state is.
     */
    public static boolean selectionMode = false;

    /**
     * Stays true until getInfo receives an UpdateInfoEvent. While it is true, onResume and
     * loadMore create a UserInfoPresenter. Signing out in loadMore sets it back to true.
     */
    boolean headerDirty = true;

    private BaseListModel<WorkModel> workList = null;

    /**
     * One header object is reused for every header update; its count is the number of works loaded
     * so far, not a server total.
     */
    MainFragmentHeaderViewHolder.HeaderData headerData = new MainFragmentHeaderViewHolder.HeaderData();

    /**
     * A page of the Work tab: titled, and showing the given work type (1 mine, 2 suggested).
     */
    public static WorkListFragment newInstance(String title, int workType) {
        WorkListFragment fragment = new WorkListFragment();
        // workType goes into the arguments Bundle as well as the field, so onCreate can read it
        // back when the system recreates the fragment.
        Bundle arguments = new Bundle();
        arguments.putInt("workType", workType);
        fragment.setArguments(arguments);
        fragment.setShowName(title);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its default of 1. A Bundle that lacks the key would
        // give getInt's 0, which matches neither branch in loadMore, so nothing would load.
        if (getArguments() != null) {
            this.workType = getArguments().getInt("workType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the user's own list reloads from the start (refresh true, empty cursor) on every
        // resume.
        if (this.workType == 1) {
            loadMore(true, "", 0);
        }
        // The presenter is created only for its side effect and is not kept; one is enough until the
        // header has its info.
        if (headerDirty) {
            new UserInfoPresenter(WorkListFragment.this);
        }
    }

    /**
     * Builds the play queue from each loaded work that has a non-empty video path, and turns the
     * tapped list position into an index in that shorter queue. Each skipped work before the
     * tapped one lowers the index by one. With items [A with video, B without, C with video] and
     * position 2, B lowers the index to 1, the queue is [A, C], and index 1 selects C.
     */
    private void playVideo(int position) {
        List<VideoDisplayModel> videos = new ArrayList<>();
        int index = position;
        for (int i = 0; i < getDataList().getData().size(); i++) {
            WorkModel work = (WorkModel) getDataList().getData().get(i);
            if (work == null || work.getBasicStatus() == null
                    || work.getBasicStatus().getVideo() == null
                    || work.getBasicStatus().getVideo().getPath() == null
                    || work.getBasicStatus().getVideo().getPath().length() == 0) {
                if(position>i){
                    index--;
                }
                continue;
            }

            VideoModel videoModel = work.getBasicStatus().getVideo();
            VideoDisplayModel videoDisplayModel = new VideoDisplayModel();
            videoDisplayModel.setDisplayId(videoModel.getDisplayId());
            videoDisplayModel.setCoverOrigin(videoModel.getCover());
            videoDisplayModel.setPlayUrl(videoModel.getPath());
            videoDisplayModel.setWidth(videoModel.getWidth());
            videoDisplayModel.setHeight(videoModel.getHeight());
            videos.add(videoDisplayModel);
        }

        PlayQueue.getInstance().setCurrentIndex(index);
        PlayQueue.getInstance().setVideos(videos);
        startActivity("coachol://videoPlay");
    }

    @Override
    public void onScrolledRecyclerView() {

    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and the same view is returned on later calls instead of being
        // inflated again.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void loadMore(final boolean refresh, String cursor, int position) {
        // Dispatches on workType: 1 loads the signed-in user's works by user id, 2 loads suggested
        // works, and any other value does nothing.
        if (this.workType == 1) {
            if (AccountManager.getInstance().isLogin()) {
                if (headerDirty) {
                    new UserInfoPresenter(this);
                }

                WorkRepository.getInstance().loadUserWorkList(AccountManager.getInstance().currentUser(User.class).getUserId(), cursor, new WorkRepository.DataCallback<BaseListModel<WorkModel>>() {
                    @Override
                    public void onSuccess(BaseListModel<WorkModel> t) {
                        for (WorkModel workModel : t.getData()) {
                            workModel.setHiddenNameLayout(true);
                        }
                        // A refresh restarts the header count at this page's size, and a further
                        // page adds to it: a refresh of 10 works followed by a page of 5 gives 15.
                        if (refresh) {
                            headerData.setCount(t.getData().size());
                        } else {
                            headerData.setCount(headerData.getCount() + t.getData().size());
                        }
                        updateHeaderData(headerData);
                        updateData(refresh, t.baseModel2TypicalModel());
                    }

                    @Override
                    public void onError(String error) {
                        // Returns when the fragment has no context, because loadNoneData and the
                        // Toast below both need one.
                        if (getContext() == null) {
                            return;
                        }
                        updateError(error);
                        updateNoneData(loadNoneData());
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Signed out: the list is cleared with an empty model, the header gets null, and
                // headerDirty is set so user info is fetched again after the next sign-in.
                headerDirty = true;
                updateData(true, new TypicalListModel<WorkModel>());
                updateHeaderData(null);
            }
        } else if (this.workType == 2) {
            WorkRepository.getInstance().loadSuggestWorkList(cursor, new WorkRepository.DataCallback<BaseListModel<WorkModel>>() {
                @Override
                public void onSuccess(BaseListModel<WorkModel> t) {
                    updateData(refresh, t.baseModel2TypicalModel());
                }

                @Override
                public void onError(String error) {
                    updateError(error);
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public Object loadNoneData() {
        // Empty-state data. MainBlankViewHolder, the none view holder created below, shows only
        // its drawable.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(getContext(), R.drawable.main_blank1), getString(R.string.blank_content));
    }

    @Override
    public Object loadHeadData() {
        // createHeaderData returns null, so the header starts without data and is filled only by
        // later updateHeaderData calls.
        return createHeaderData();
    }

    public MainFragmentHeaderViewHolder.HeaderData createHeaderData() {
        return null;
    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        // Supplies the view holders for the empty state, the header and the items. Only
        // updateItemOriginData acts; the other update callbacks have empty bodies.
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
                return MainBlankViewHolder.create(context, parent);
            }

            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
                return MainFragmentHeaderViewHolder.create(context, parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
                return MainFragmentItemHolder.create(context, parent);
            }

            @Override
            public void addNewItemDataToTopPosition(Object data) {

            }

            @Override
            public void updateItemOriginData(int originalIndex, Object originData) {
                // An item flagged with willSavePlayInfo is a play request. The flag is cleared
                // first so a later update of the same item does not start playback again, and then
                // the queue is built from its position. Any other update replaces that item's data
                // in the list.
                if (originData instanceof WorkModel && ((WorkModel) originData).isWillSavePlayInfo()) {
                    ((WorkModel) originData).setWillSavePlayInfo(false);
                    playVideo(originalIndex);
                }else{
                    updateOneData(originalIndex, (WorkModel) originData);
                }
            }

            @Override
            public void updateHeadData(Object headData) {

            }

            @Override
            public void updateBottomView(Object bottomData) {

            }

            @Override
            public void updateNoneData(Object noneData) {

            }
        };
    }

    /**
     * Reads the base class's dataList field by reflection, which needs the direct superclass to
     * declare a field of that name; if it does not, the exception is printed and nothing is
     * removed. For each deleted work, only the first loaded work with the same display id is
     * removed. An emptied list is replaced with an empty model; otherwise the header count is set
     * to what remains. The given set is cleared in every case, even after an exception.
     */
    private void removeDeletedWorks(Set<WorkModel> deletedWorks) {
        try {
            Field f = getClass().getSuperclass().getDeclaredField("dataList");
            f.setAccessible(true);
            TypicalListModel<WorkModel> dataList = (TypicalListModel<WorkModel>) f.get(WorkListFragment.this);
            int originalSize = dataList.getData().size();
            List<WorkModel> tempList = new ArrayList<>();
            for (WorkModel deletedWork : deletedWorks) {
                long displayId = deletedWork.getBasicStatus().getDisplayId();
                tempList.clear();
                for (WorkModel work : dataList.getData()) {
                    if (work.getBasicStatus().getDisplayId() == displayId) {
                        tempList.add(work);
                        break;
                    }
                }
                dataList.getData().removeAll(tempList);
            }

            if (dataList.getData().isEmpty()) {
                updateData(false, new TypicalListModel<WorkModel>());
            } else {
                headerData.setCount(dataList.getData().size());
                updateHeaderData(headerData);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        deletedWorks.clear();
    }

    @Subscribe
    public void toggleSelectedMode(SelectionModeEvent event) {
        // Flips the shared flag and sets the header's reset flag before pushing the header, so the
        // header is updated for the new mode.
        selectionMode = !selectionMode;
        headerData.setResetFlag(true);
        updateHeaderData(headerData);
    }

    @Subscribe
    public void delSuccess(EmptyModel model) {
        // Prunes the works selected in MainFragmentItemHolder's shared set, then posts a
        // SelectionModeEvent, the event toggleSelectedMode handles, to flip selection mode back.
        removeDeletedWorks(MainFragmentItemHolder.selectedWorks);
        FrameworkApplication.get(getActivity()).getMainBus().post(new SelectionModeEvent());
    }

    @Subscribe
    public void getInfo(UpdateInfoEvent event) {
        // A null event is ignored. Otherwise the info goes into the header and headerDirty is
        // cleared, so onResume and loadMore stop creating presenters.
        if (event != null) {
            headerData.setEvent(event);
            updateHeaderData(headerData);
            headerDirty = false;
        }
    }

    @Subscribe
    public void getRefreshWorkReuseEvent(WorkStub workStub) {
        // A WorkStub on the bus reloads the current list from the start, as a refresh with an
        // empty cursor.
        loadMore(true, "", 0);
    }
}
