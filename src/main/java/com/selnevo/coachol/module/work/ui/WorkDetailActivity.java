/*
 * Shows one moment as a list header, its comments as list rows, and a bottom input bar for liking,
 * favouriting and commenting. onCreate reads the moment id, the scroll flag and the meta string
 * from the intent before the base class is set up. The header comes from WorkRepository.loadWork
 * and the comments from loadCommentList, and both answer through asynchronous callbacks. A request
 * to jump to the comments is honoured only by whichever callback finishes second, once both flags
 * are set. After a load, workModel and currentMoment point to the same model, and the like,
 * favourite and comment handlers change that model and push it back into inputView.
 */
package com.selnevo.coachol.module.work.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.RefreshListActivity;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.model.work.CommentConfig;
import com.selnevo.coachol.model.work.CommentModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.ui.viewholder.CommentViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.TextViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.WorkDetailViewHolder;
import com.selnevo.coachol.module.work.ui.widget.WorkDetailInputView;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 * <p/>
 */
public class WorkDetailActivity extends RefreshListActivity {
    /**
     * Created in getBottomPlaceHolderView; the load callbacks and the scroll handler call into it
     * without a null check, so they rely on that method having run first.
     */
    WorkDetailInputView inputView;

    /**
     * Replaced on every successful load; the like handler reads it, while the favourite and
     * comment handlers read currentMoment, which is set to the same object.
     */
    WorkModel workModel;
    private long momentId;
    /**
     * Taken from the scrollToComment extra and cleared after the first scroll, so a later reload
     * does not jump the list again.
     */
    private boolean scrollPending;
    private boolean headerLoaded;
    private boolean commentsLoaded;
    private WorkModel currentMoment;
    /**
     * Stays "" when the intent has no extras; otherwise it takes the decoded meta extra, which is
     * null if that extra is absent.
     */
    private String metaStr = "";


    /**
     * Builds a one-item play queue from the moment's video and opens the player by URI, so the
     * player always starts at index 0 of that single entry.
     */
    private void playVideo(WorkModel workModel) {
        List<VideoDisplayModel> videoDisplayModelList = new ArrayList<>();
        VideoModel model = workModel.getBasicStatus().getVideo();
        VideoDisplayModel videoDisplayModel = new VideoDisplayModel();
        videoDisplayModel.setDisplayId(model.getDisplayId());
        videoDisplayModel.setCoverOrigin(model.getCover());
        videoDisplayModel.setPlayUrl(model.getPath());
        videoDisplayModel.setWidth(model.getWidth());
        videoDisplayModel.setHeight(model.getHeight());
        videoDisplayModelList.add(videoDisplayModel);
        PlayQueue.getInstance().setCurrentIndex(0);
        PlayQueue.getInstance().setVideos(videoDisplayModelList);
        startActivity("coachol://videoPlay");
    }

    /**
     * The moment arrives only through the callback, so this always returns null, and the header is
     * filled inside onSuccess through updateHeaderData.
     */
    public WorkModel loadWorkDetail() {
        WorkRepository.getInstance().loadWork(momentId, new WorkRepository.DataCallback<WorkModel>() {
            @Override
            public void onSuccess(WorkModel data) {
                WorkDetailActivity.this.workModel = data;
                workModel.setMomentDetial(true);
                data.setMetaStr(metaStr);
                setCurrentMoment(data);
                inputView.setCurrentMomentModel(currentMoment);
                updateNoneData(getString(R.string.blank_comment));
                updateHeaderData(data);
                headerLoaded = true;
                // Position 1 is the first row under the header; for example, if comments arrived
                // first, commentsLoaded is already true and this is the callback that scrolls.
                if (scrollPending && commentsLoaded && headerLoaded) {
                    scrollRecyclerViewToPosition(1);
                    scrollPending = false;
                }
            }

            @Override
            public void onError(String message) {
                // On failure headerLoaded stays false, so a pending scroll cannot fire from the
                // comment callback either.
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }

    public void setCurrentMoment(WorkModel currentMoment) {
        this.currentMoment = currentMoment;
    }

    /**
     * Gives the blank-comment hint only for a moment whose isPublic is 1; before the moment has
     * loaded, currentMoment is null and the result is null.
     */
    public String getNoneHint() {
        if (null != currentMoment && currentMoment.getIsPublic() == 1) {
            return getString(R.string.blank_comment);
        }
        return null;
    }

    @Override
    public View getBottomPlaceHolderView() {
        // Each call makes a new input bar and replaces the field, so listeners stay tied to the
        // newest view.
        inputView = new WorkDetailInputView(this);
        inputView.setMomentId(momentId);
        inputView.setOnMomentInputViewListener(new WorkDetailInputView.OnMomentInputListener() {

            @Override
            public void onThumbUpClick() {
                if (null == workModel) {
                    return;
                }
                // 0 means not yet liked, so a like is sent; any other value sends an unlike. The
                // local count changes only after the server succeeds, e.g. 5 becomes 6 after a
                // like.
                if (0 == workModel.getThumbUp()) {
                    WorkRepository.getInstance().likeWork(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            workModel.setThumbUp(1);
                            workModel.setThumbUpCount(workModel.getThumbUpCount() + 1);
                            inputView.updateThumbUp(workModel);
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(WorkDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    WorkRepository.getInstance().dislikeWork(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            workModel.setThumbUp(0);
                            workModel.setThumbUpCount(workModel.getThumbUpCount() - 1);
                            inputView.updateThumbUp(workModel);
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(WorkDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onCommentSent(CommentConfig config, CommentModel data) {
                // The new comment goes in at row index 0, becomes the paging cursor through
                // updateLastId, and raises the count by one, e.g. 3 to 4; it is ignored until the
                // moment has loaded.
                if (null != currentMoment) {
                    addOneData(0, data);
                    updateLastId(0, "" + data.getDisplayId());
                    currentMoment.setCommentCount(currentMoment.getCommentCount() + 1);
                    inputView.setCurrentMomentModel(currentMoment);
                }
            }

            @Override
            public void onFavouriteClick() {
                if (null == currentMoment) {
                    return;
                }
                // After either call succeeds, the whole moment is reloaded instead of flipping the
                // flag locally, so the favourite state shown comes from the server.
                if (currentMoment.getFavourite() == 0) {
                    WorkRepository.getInstance().addFavourite(momentId, new WorkRepository.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            loadWorkDetail();
                        }

                        @Override
                        public void onError(String message) {
                            toast(message);
                        }
                    });
                } else {
                    WorkRepository.getInstance().removeFavourite(momentId, new WorkRepository.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            loadWorkDetail();
                        }

                        @Override
                        public void onError(String message) {
                            toast(message);
                        }
                    });
                }

            }

            @Override
            public void onCommentPlaceholderClick() {
                CommentConfig config = new CommentConfig(momentId, "", 0, currentMoment);
                inputView.setInputMode(config, View.VISIBLE);
            }
        });
        return inputView;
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
                return WorkDetailViewHolder.create(context, parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
                CommentViewHolder commentViewHolder = CommentViewHolder.create(context, parent);
                commentViewHolder.setReplyListener(new CommentViewHolder.ReplyStateListener() {
                    @Override
                    public String onReplyPrepare() {
                        // Replies are tied to this moment by its id in string form; the meta
                        // string falls back to "" while the moment has not loaded.
                        return "" + momentId;
                    }

                    @Override
                    public String onReplyFinish() {
                        return (null != currentMoment) ? currentMoment.getMetaStr() : "";
                    }
                });
                return commentViewHolder;
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
                return TextViewHolder.create(context, parent);
            }

            @Override
            public void updateBottomView(Object data) {
                if (data instanceof CommentConfig) {
                    final CommentConfig config = (CommentConfig) data;
                    config.setMomentId(momentId);
                    // The +1 skips the header row, and the 300 ms delay lets the scroll run before
                    // the input bar opens for that comment.
                    scrollRecyclerViewToPosition(config.getPositionInList() + 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputView.setInputMode(config, View.VISIBLE);
                        }
                    }, 300);
                } else {
                    // Any data that is not a CommentConfig, null included, hides the input bar.
                    inputView.setInputMode(null, View.GONE);
                }
            }

            @Override
            public void updateHeadData(Object data) {
                // The flag is cleared before playing, so the next update of the same model
                // refreshes the header instead of opening the player again.
                if (data instanceof WorkModel && ((WorkModel) data).isWillSavePlayInfo()) {
                    ((WorkModel) data).setWillSavePlayInfo(false);
                    playVideo((WorkModel) data);
                } else {
                    updateHeaderData((WorkModel) data);
                }
            }

            @Override
            public void updateItemOriginData(int position, Object data) {
                // Reloads the moment so its counts follow the change, then replaces only the row
                // at position with the given comment.
                loadWorkDetail();
                CommentModel model = (CommentModel) data;
                updateOneData(position, model);
            }

            @Override
            public void updateNoneData(Object data) {

            }
        };
    }

    @Override
    public Object loadHeadData() {
        // Passes on the null from loadWorkDetail; the real header data arrives later through its
        // callback.
        return loadWorkDetail();
    }

    @Override
    public Object loadNoneData() {
        return getNoneHint();
    }

    @Override
    public void loadMore(boolean isRefresh, String lastId, int offset) {
        WorkRepository.getInstance().loadCommentList(momentId, lastId, new WorkRepository.DataCallback<BaseListModel<CommentModel>>() {
            @Override
            public void onSuccess(BaseListModel<CommentModel> commentModelBaseListModel) {
                TypicalListModel tm = commentModelBaseListModel.baseModel2TypicalModel();
                // Stamps every fetched comment with this screen's log name and info before the
                // rows are shown.
                for (int i = 0; i < tm.getData().size(); i++) {
                    ((CommentModel) tm.getData().get(i)).setLogName(getLogName());
                    ((CommentModel) tm.getData().get(i)).setLogInfo(getLogInfo());
                }
                updateData(isRefresh, tm);
                commentsLoaded = true;
                // Same check as in the header callback; whichever of the two loads finishes last
                // does the pending scroll.
                if (scrollPending && commentsLoaded && headerLoaded) {
                    scrollRecyclerViewToPosition(1);
                    scrollPending = false;
                }
            }

            @Override
            public void onError(String message) {
                // The failure goes both to the list, through updateError, and to a toast.
                updateError(message);
                Toast.makeText(WorkDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        updateError("");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so that momentId, scrollPending and metaStr are set before
        // the base class's setup runs; momentid falls back to 0 when missing.
        if (this.getIntent().getExtras() != null) {
            momentId = this.getIntent().getLongExtra("momentid", 0L);
            scrollPending = this.getIntent().getBooleanExtra("scrollToComment", false);
            //如果存在meta,需要解码
            metaStr = this.getIntent().getStringExtra("meta");
            if (metaStr != null) {
                // Uri.decode turns percent-escapes back into characters; a null meta is left as
                // null.
                metaStr = Uri.decode(metaStr);
            }
        }

        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.work));
    }

    @Override
    public void onRecyclerViewScrollStateChanged() {
        // Any change in scroll state closes the input bar, so it never stays open over rows that
        // have moved.
        inputView.setInputMode(null, View.GONE);
    }

    @Override
    public void onScrolledRecyclerView() {
    }
}
