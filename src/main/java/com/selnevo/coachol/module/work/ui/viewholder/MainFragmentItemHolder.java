/*
 * Binds one posted work into a list row, or into a header through updateSingle. A work can carry a
 * video, a reposted origin status, likes and comments. bindWork is the entry point. It first ties
 * the row's checkbox to the static selectedWorks set, which holds at most three works. It then
 * fills the text, video, main click and the like, comment and delete controls. Like, unlike and
 * delete go through WorkRepository callbacks, which change the WorkModel and hand it back through
 * updateItemOriginData and updateHeaderData. headerMode, once set by bindAsHeader, hides the
 * operations row and sends play clicks to updateHeaderData.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.model.work.AppraisalModel;
import com.selnevo.coachol.model.work.BasicStatusModel;
import com.selnevo.coachol.model.work.BasicUserModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.ui.WorkListFragment;
import com.selnevo.coachol.module.work.ui.widget.MainFragmentVideoView;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainFragmentItemHolder extends TypicalItemViewHolder {

    private Context context;

    /**
     * Set only by bindAsHeader and never reset in this class, so a holder bound once as a header
     * keeps header behaviour.
     */
    private boolean headerMode;

    /**
     * Static, so every row holder and the header share one selection; membership relies on
     * WorkModel's equals and hashCode, and the three-item cap lives in the checkbox listener in
     * bindWork.
     */
    public static Set<WorkModel> selectedWorks = new HashSet<>();

    @BindView(R.id.mainLayout)
    LinearLayout mMainLayout;
    @BindView(R.id.videoLayout)
    MainFragmentVideoView mVideoLayout;
    @BindView(R.id.operationLayout)
    LinearLayout mOperationLayout;
    @BindView(R.id.thumbup)
    TextView mThumbup;
    @BindView(R.id.comment)
    TextView mComment;
    @BindView(R.id.endDivider)
    View mEndDivider;
    @BindView(R.id.msgTv)
    TextView mMsgTv;
    @BindView(R.id.publishTime)
    TextView mPublishTime;
    @BindView(R.id.deleteMoment)
    TextView mDeleteMoment;
    @BindView(R.id.stateTv)
    TextView mStateTv;

    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.checkboxContainer)
    FrameLayout mCheckboxContainer;

    public static MainFragmentItemHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mainfragment_item_work, parent, false);
        return new MainFragmentItemHolder(context, itemView);
    }

    public MainFragmentItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void updateItem(int position, Object data) {
        bindWork(position, (WorkModel) data);
    }

    @Override
    public void updateSingle(Object data) {
        bindAsHeader((WorkModel) data);
    }

    /**
     * Binds the video of the work's own status, or of its reposted origin status when isOrigin is
     * true, into the same video view.
     */
    private void bindVideo(final WorkModel model, final boolean isOrigin) {
        BasicStatusModel statusModel;

        if (isOrigin) {
            statusModel = model.getBasicStatus().getOriginStatus();
        } else {
            statusModel = model.getBasicStatus();
        }

        statusModel.getStatusImages();
        VideoModel videoModel = statusModel.getVideo();
        List<AppraisalModel> appraisalModel = model.getAppraisals();
        // The radar flag is set on the video being bound: true when the work has at least one
        // appraisal, false for a null or empty list.
        if (appraisalModel != null && appraisalModel.size() != 0) {
            videoModel.setHasRadar(true);
        } else {
            videoModel.setHasRadar(false);
        }

        // The reason text always comes from the work's own status, even when the video comes from
        // the origin status.
        mVideoLayout.setVideoData(videoModel, model.getBasicStatus().getReason(), "", "");
        mVideoLayout.setOnWorkVideoViewListener(new MainFragmentVideoView.OnWorkVideoViewListener() {
            @Override
            public void onPlayClick() {

                // Marks the model before pushing it back, so the adapter's stored copy carries the
                // flag; header holders update header data, row holders update their item.
                model.setWillSavePlayInfo(true);

                if (headerMode) {
                    updateHeaderData(model);
                } else {
                    updateItemOriginData(model);
                }
            }
        });
        if (isOrigin) {
            if (model == null || model.getBasicStatus() == null || model.getBasicStatus().getOriginStatus() == null) {
                return;
            }

            // Reposted content gets a tinted background, and tapping it opens the origin status's
            // detail scrolled to its comments.
            mVideoLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_comment_bg));
            View.OnClickListener showComment = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(model.getBasicStatus().getOriginStatus().getDisplayId(), model.getMetaStr(), true);
                }
            };
            mVideoLayout.setOnClickListener(showComment);
        } else {
            // The non-origin path clears the tint and click listener, because recycled holders may
            // still carry them from an earlier origin binding.
            mVideoLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            mVideoLayout.setOnClickListener(null);
        }

        // Recurses at most once, since the nested call has isOrigin true; as that call runs last,
        // a repost ends up showing the origin's video and listener.
        if (!isOrigin && statusModel.getOriginStatus() != null) {
            bindVideo(model, true);
        }
    }

    /**
     * Shows a two-button dialog; only the second (confirm) button triggers deleteMoment, and both
     * dismiss it.
     */
    private void confirmDelete(final Long id) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.content(context.getString(R.string.delete_moment_hint))
                .style(1)
                .cornerRadius(5.0f)
                .title(" ")
                .btnText(context.getString(R.string.cancel), context.getString(R.string.confirm))
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                deleteMoment(id);
                dialog.dismiss();
            }
        });
    }

    private void openDetail(Long displayId, String metaStr, boolean openComment) {
        if (metaStr == null) {
            metaStr = "";
        }

        FrameworkApplication.get(context).startActivity(context, "coachol://moment/detail?id=" + displayId + "&scrollToComment=" + openComment + "&meta=" + Uri.encode(metaStr), null);
    }

    /**
     * Returns false and opens the login route when nobody is logged in, so callers simply stop.
     */
    private boolean ensureLogin() {
        if (AccountManager.getInstance().isLogin()) {
            return true;
        } else {
            openLogin();
            return false;
        }
    }

    private void openLogin() {
        FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);
    }

    private void bindBasicInfo(final WorkModel model) {
        model.getUserInfo();
        mPublishTime.setText(TextHelper.formatTime(model.getBasicStatus().getTime()));
        mMsgTv.setText(model.getBasicStatus().getMessage());
        // Any visibility value other than 4 shows the "公开" label; 4 hides it.
        if (model.getBasicStatus().getVisible() != 4) {
            mStateTv.setVisibility(View.VISIBLE);
            mStateTv.setText("公开");
        } else {
            mStateTv.setVisibility(View.GONE);
        }

        // Works with a reason are dimmed to a quarter opacity; the else branch restores full
        // opacity for recycled views.
        if (model.getBasicStatus().hasReason()) {
            mPublishTime.setAlpha(0.25f);
        } else {
            mPublishTime.setAlpha(1f);
        }
    }

    /**
     * Deletes only after a login check; on success the item's data is replaced with null, and on
     * failure the server's message is toasted.
     */
    private void deleteMoment(Long id) {
        if (ensureLogin()) {
            WorkRepository.getInstance().deleteWork(id, new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {

                    updateItemOriginData(null);
                }

                @Override
                public void onError(String errorMsg) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void prefetchOriginContent(@NonNull final WorkModel startMoment) {
        BasicStatusModel currentStatus = startMoment.getBasicStatus();
        if (currentStatus == null || currentStatus.getMessage() == null) {
            return;
        }

        BasicStatusModel originStatus = currentStatus.getOriginStatus();
        if (originStatus != null) {
            originStatus.getMessage();
            originStatus.getTopicDatas();
        }
    }

    /**
     * A null model, as passed in header mode, hides the whole like, comment and delete row.
     */
    private void bindOperations(final WorkModel model) {
        if (model == null) {
            mOperationLayout.setVisibility(View.GONE);
        } else {
            mOperationLayout.setVisibility(View.VISIBLE);
            int thumbUpCount = model.getThumbUpCount();
            // Counts above 999 are capped for display: 1200 shows "999+", while 999 shows "999".
            if (thumbUpCount > 999) {
                mThumbup.setText("999+");
            } else {
                mThumbup.setText(thumbUpCount + "");
            }
            int commentCount = model.getCommentCount();
            if (commentCount > 999) {
                mComment.setText("999+");
            } else {
                mComment.setText(commentCount + "");
            }

            // Delete is offered only to the logged-in author, matched by comparing the work's user
            // leappId with the current user's id.
            if (AccountManager.getInstance().isLogin()
                    && AccountManager.getInstance().currentUser(User.class) != null
                    && model.getUserInfo().getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId())) {
                mDeleteMoment.setVisibility(View.VISIBLE);
                mDeleteMoment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(model.getBasicStatus().getDisplayId());
                    }
                });
            } else {
                mDeleteMoment.setVisibility(View.GONE);
            }

            // A work with a reason is dimmed here, and the like and comment listeners below ignore
            // taps on it.
            if (model.getBasicStatus().hasReason()) {
                mThumbup.setAlpha(0.25f);
                mComment.setAlpha(0.25f);
            } else {
                mThumbup.setAlpha(1f);
                mComment.setAlpha(1f);
            }

            mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.getBasicStatus().hasReason()) {
                        openDetail(model.getBasicStatus().getDisplayId(), model.getMetaStr(), true);
                    }
                }
            });

            // Selected state marks the like as active only when thumbUp is exactly 1.
            mThumbup.setSelected(model.getThumbUp() == 1);
            mThumbup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.getBasicStatus().hasReason()) {
                        toggleThumbUp(model);
                    }
                }
            });
        }
    }

    /**
     * Sends a like when thumbUp is 0 and an unlike otherwise. Only after the server succeeds is
     * the model changed locally: the flag flips, the current user is added to or filtered out of
     * the like list, and the count moves by one. Both item and header data are then refreshed.
     */
    private void toggleThumbUp(final WorkModel workModel) {
        if (!ensureLogin()) return;

        if (workModel.getThumbUp() == 0) {
            WorkRepository.getInstance().likeWork(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    workModel.setThumbUp(1);

                    BasicUserModel user = new BasicUserModel();
                    User currentUserInfo = AccountManager.getInstance().currentUser(User.class);
                    user.setLeappId(currentUserInfo.getUserId());
                    user.setNickName(currentUserInfo.getNickname());
                    user.setAvatarImage(currentUserInfo.getAvatarImage());

                    // The current user is put at the front of the like list so they appear first.
                    workModel.getRealThumbUpList().add(0, user);
                    workModel.setThumbUpCount(workModel.getThumbUpCount() + 1);

                    updateItemOriginData(workModel);
                    updateHeaderData(workModel);
                }

                @Override
                public void onError(String errorMsg) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            WorkRepository.getInstance().dislikeWork(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    workModel.setThumbUp(0);

                    List<BasicUserModel> newLikeInformation = new ArrayList<>();
                    // Every entry whose leappId matches the current user is dropped, which also
                    // removes duplicates of that user.
                    for (BasicUserModel userModel : workModel.getRealThumbUpList()) {
                        if (!userModel.getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId())) {
                            newLikeInformation.add(userModel);
                        }
                    }

                    workModel.setThumbUpCount(workModel.getThumbUpCount() - 1);
                    workModel.setRealThumbUpList(newLikeInformation);

                    updateItemOriginData(workModel);
                    updateHeaderData(workModel);
                }

                @Override
                public void onError(String errorMsg) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * In selection mode, with the checkbox visible, tapping the row toggles the checkbox instead
     * of opening the detail; works with a reason never open.
     */
    private void bindMainClick(final WorkModel model) {
        mMainLayout.setClickable(true);
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCheckbox.getVisibility() == View.VISIBLE) {
                    mCheckbox.setChecked(!mCheckbox.isChecked());
                } else {
                    if (!model.getBasicStatus().hasReason()) {
                        openDetail(model.getBasicStatus().getDisplayId(), model.getBasicStatus().getMeta(), false);
                    }
                }

            }
        });
    }

    /**
     * Ignores a null model. Listeners are attached before the checked state is restored, so that
     * restore runs through the cap logic below.
     */
    public void bindWork(int position, final WorkModel model) {
        if (model == null) return;

        // Tapping the container toggles the checkbox and updates the set directly; the
        // checked-change listener also fires on that toggle.
        mCheckboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckbox.toggle();
                if (mCheckbox.isChecked()) {
                    selectedWorks.add(model);
                } else {
                    selectedWorks.remove(model);
                }
            }
        });

        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Caps the selection at three: with three works chosen, checking a fourth
                    // toasts "最多只能选择三项" and unchecks it. That uncheck re-enters this listener with
                    // false, and removing a work that is not in the set changes nothing.
                    if (selectedWorks.size() == 3 && !selectedWorks.contains(model)) {
                        Toast.makeText(context, "最多只能选择三项", Toast.LENGTH_SHORT).show();
                        mCheckbox.setChecked(false);
                    } else {
                        selectedWorks.add(model);
                    }
                } else {
                    selectedWorks.remove(model);
                    Log.d("", "");
                }
            }
        });

        // Recycled holders must reflect the shared set; a model already in the set passes the cap
        // check because contains is true, so re-adding it is a no-op.
        if (selectedWorks.contains(model)) {
            mCheckbox.setChecked(true);
        } else {
            mCheckbox.setChecked(false);
        }

        bindBasicInfo(model);
        prefetchOriginContent(model);
        bindVideo(model, false);
        bindMainClick(model);

        // Header mode hides the operations row by passing null.
        if (headerMode) {
            bindOperations(null);
        } else {
            bindOperations(model);
        }

        // Checkbox visibility follows the static selectionMode flag on WorkListFragment, read at
        // bind time.
        if (WorkListFragment.selectionMode) {
            mCheckbox.setVisibility(View.VISIBLE);
        } else {
            mCheckbox.setVisibility(View.GONE);
        }
    }

    /**
     * Switches this holder to header mode for good, then binds as a normal row at position 0.
     */
    public void bindAsHeader(WorkModel dataWorkModel) {
        headerMode = true;
        bindWork(0, dataWorkModel);
    }
}
