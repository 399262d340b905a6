/*
 * Shows suggested works as a two-column grid of video cards, with pull-to-refresh and paging on
 * scroll. loadWorks asks WorkRepository for the page after a given last id. The result either
 * replaces the adapter's list or is added to it, and a shared loading flag keeps only one request
 * in flight. The play button queues every playable video in PlayQueue and opens the player, while
 * the cover opens the moment's detail screen.
 */
package com.selnevo.coachol.module.find;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.base.BaseView;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.helper.UiUtil;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.model.work.BasicUserModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.support.framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseView{

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private FindAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Set when a request starts and cleared in both callbacks. The refresh listener, loadWorks
     * itself and the scroll listener all check it so loads never overlap.
     */
    private boolean loading;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view is inflated and bound only on the first call; later calls return the
        // same view without doing either again.
        if (getContentView() == null) {
            setContentView(inflater.inflate(R.layout.fragment_find, null));
            ButterKnife.bind(this, getContentView());
            initRecyclerView();
        }
        return getContentView();
    }
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private int divider = 1;
        private Paint paint;

        public final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        public DividerItemDecoration(Context context){
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            a.recycle();
        }

        public DividerItemDecoration(Context context, int dividerSize, int color) {
            this(context);
            divider = dividerSize;
            paint = new Paint();
            paint.setColor(color);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // With two spans, odd positions sit in the right column and get only top and right
            // gaps, while even positions also get a left gap. With a divider of 10 px, position 3
            // gets top and right 10, and position 2 gets left, top and right 10.
            int position = parent.getChildAdapterPosition(view);
            if (position%2 == 1) {
                outRect.top = divider;
                outRect.right = divider;
            } else {
                outRect.left = divider;
                outRect.top = divider;
                outRect.right = divider;
            }
        }
    }

    /**
     * Holds the current page model and binds each WorkModel to a card. It needs the hosting
     * BaseActivity to inflate items, load drawables and start screens.
     */
    static class FindAdapter extends RecyclerView.Adapter {

        public FindAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Starts as an empty model. setData and prependData replace it, and hasMore and lastWorkId
         * read its paging fields.
         */
        BaseListModel<WorkModel> data = new BaseListModel<>();
        private BaseActivity activity;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MyViewHolder)holder, position);
        }
        @Override
        public int getItemCount()
        {
            return data.getData() != null ? data.getData().size() : 0;
        }

        /**
         * Builds the queue from every item whose video has a non-empty path, in list order, so the
         * clicked position is lowered once per skipped item before it. For items [video, no video,
         * video] and position 2, the item at 1 lowers index to 1, which is the clicked video's
         * slot in the two-entry queue.
         */
        private void playVideo(int position) {
            List<VideoDisplayModel> list = new ArrayList<>();
            // index within the playable list: skip items without a video before the clicked one
            int index = position;
            for (int i = 0; i < data.getData().size(); i ++) {
                WorkModel item = data.getData().get(i);
                if ( item != null && item.getBasicStatus() != null && item.getBasicStatus().getVideo() != null
                        && item.getBasicStatus().getVideo().getPath() != null && item.getBasicStatus().getVideo().getPath().length() != 0) {
                    VideoModel videoModel = item.getBasicStatus().getVideo();
                    VideoDisplayModel aVideo = new VideoDisplayModel();
                    aVideo.setDisplayId(videoModel.getDisplayId());
                    aVideo.setCoverOrigin(videoModel.getCover());
                    aVideo.setPlayUrl(videoModel.getPath());
                    aVideo.setWidth(videoModel.getWidth());
                    aVideo.setHeight(videoModel.getHeight());
                    list.add(aVideo);
                } else {
                    if (position > i && position > 0) {
                        index --;
                    }
                }
            }
            PlayQueue.getInstance().setCurrentIndex(index);
            PlayQueue.getInstance().setVideos(list);
            activity.startActivity("coachol://videoPlay");
        }

        private void openMomentDetail(Long momentId, String meta , boolean showComment) {
            // A null meta becomes empty, so the URI carries "meta=" rather than the text "null".
            if (meta == null) {
                meta = "";
            }
            // Uri.encode keeps the meta text as a single query value. For id 42, showComment false
            // and meta "a b", the URI ends in ?id=42&scrollToComment=false&meta=a%20b.
            FrameworkApplication.get(activity).startActivity(activity,
                    "coachol://moment/detail?id=" + momentId + "&scrollToComment=" + showComment + "&meta=" + Uri.encode(meta), null);
        }


        public MyViewHolder inflateViewHolder(ViewGroup parent, int type) {
            return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_find_item, parent, false));
        }

        /**
         * A null model is ignored, and the current list stays in place.
         */
        public void setData(BaseListModel<WorkModel> data) {
            if (data != null) {
                this.data = data;
                this.notifyDataSetChanged();
            }
        }

        /**
         * Expects the item to have a basic status with a video, plus a user info. The listeners
         * capture the position and the model at bind time.
         */
        public void bindItem(MyViewHolder holder, final int position) {
            final WorkModel model = this.data.getData().get(position);
            // Counts are turned into text by string concatenation, because an int passed to
            // setText would be read as a resource id.
            holder.mComment.setText(model.getCommentCount() + "");
            holder.mThumbup.setText(model.getThumbUpCount() + "");
            holder.mDurationTv.setText(model.getBasicStatus().getVideo().getDurationStr() + "");
            holder.mMusicName.setText(model.getBasicStatus().getMessage());
            holder.mUsername.setText(model.getUserInfo().getNickName());
            BasicUserModel basicUserModel = model.getUserInfo();
            ImageLoader.Builder.of(holder.mHeadimage)
                    .setPlaceholder(ContextCompat.getDrawable(activity, R.drawable.placeholder_headimage_40dp))
                    .setUri(basicUserModel.getAvatarImage()).into();
            ImageLoader.Builder.of(holder.mVideoLayout)
                    .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setUri(model.getBasicStatus().getVideo().getCover()).into();
            holder.mCenterPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(position);
                }
            });
            holder.mVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMomentDetail(model.getBasicStatus().getDisplayId(), model.getBasicStatus().getMeta(), false);
                }
            });
        }

        /**
         * True when no model is set or when the last page reported hasMore as 1; any other value
         * stops scroll paging.
         */
        public boolean hasMore() {
            return data == null || data.getHasMore() == 1;
        }

        public String lastWorkId() {
            return data != null ? data.getLastId() : "";
        }

        /**
         * The new page's model becomes current, so its hasMore and lastId drive the next request.
         * The items already shown are inserted ahead of the new ones, so the list reads old items
         * first, then the new page.
         */
        public void prependData(BaseListModel<WorkModel> m) {
            List<WorkModel> list = data.getData();
            this.data = m;
            this.data.getData().addAll(0, list);
            this.notifyDataSetChanged();
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.videoLayout)
        SimpleDraweeView mVideoLayout;
        @BindView(R.id.thumbup)
        TextView mThumbup;
        @BindView(R.id.comment)
        TextView mComment;
        @BindView(R.id.durationTv)
        TextView mDurationTv;
        @BindView(R.id.musicName)
        TextView mMusicName;
        @BindView(R.id.headimage)
        SimpleDraweeView mHeadimage;
        @BindView(R.id.username)
        TextView mUsername;
        @BindView(R.id.centerPlayButton)
        View mCenterPlayButton;
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds a two-column grid with a 10 dp gap. Pull-to-refresh reloads from the start with
     * refresh set to true, so the adapter's list is replaced.
     */
    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), UiUtil.dpToPx(getContext(), 10.0F),
                getResources().getColor(R.color.color_default_divide_line)));
        adapter = new FindAdapter((BaseActivity)this.getActivity());
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loadWorks(true, "");
                }
            }
        });
    }

    /**
     * A null or empty lastId is sent as an empty string. Both callbacks clear loading and stop the
     * refresh spinner. On error, the list stays as it was and the message is shown as a toast.
     */
    public void loadWorks(final boolean refresh, String lastId) {
        if (!loading) {
            loading = true;
            if (TextUtils.isEmpty(lastId)){
                lastId = "";
            }
            WorkRepository.getInstance().loadSuggestWorkList(lastId, new WorkRepository.DataCallback<BaseListModel<WorkModel>>() {
                @Override
                public void onSuccess(BaseListModel<WorkModel> data) {
                    handleResult(refresh, data);
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(String errorMessage) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Refresh replaces the adapter's model; otherwise the page is added after the current items
     * through prependData.
     */
    private void handleResult(boolean refresh, BaseListModel<WorkModel> data) {
        if (refresh) {
            adapter.setData(data);
        } else {
            adapter.prependData(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page only when the list is empty, so returning to the fragment keeps
        // what was already loaded.
        if (adapter.getItemCount() == 0) {
            loadWorks(false, "");
        }
        // A new listener is added on each resume. onPause clears all scroll listeners, which keeps
        // them from piling up.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when scrolling down while the last visible item is within four of the end.
                // For example, with 20 items, reaching position 16 or later loads the page after
                // the model's lastId.
                if (layoutManager.findLastVisibleItemPosition() >= (layoutManager.getItemCount() - 4) && dy > 0) {
                    if (!loading && adapter.hasMore()) {
                        loadWorks(false, adapter.lastWorkId());
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.clearOnScrollListeners();
    }

}
