/*
 * Renders one work post, either as a list row or as the header of a detail screen, from a
 * WorkModel. bindItem runs a fixed chain: author info, message text, media, upload control with
 * radar charts, and main click, then switches operation buttons, divider height and control
 * visibility by isHeaderMode. Forwarded posts show the origin post's media and message in tinted,
 * separately clickable views. Like, favourite and delete calls go through WorkRepository, and the
 * login check comes first for each of them. On success, like and favourite change the shared
 * WorkModel in place and pass it to updateItemOriginData and updateHeaderData; a successful delete
 * passes null to updateItemOriginData instead.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.model.work.AppraisalModel;
import com.selnevo.coachol.model.work.BasicStatusModel;
import com.selnevo.coachol.model.work.BasicUserModel;
import com.selnevo.coachol.model.work.ImageModel;
import com.selnevo.coachol.model.work.TopicIndexModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.share.WorkShareDialogHelper;
import com.selnevo.coachol.module.work.ui.widget.AppraisalListView;
import com.selnevo.coachol.module.work.ui.widget.MultiImageView;
import com.selnevo.coachol.module.work.ui.widget.PraiseListScrollView;
import com.selnevo.coachol.module.work.ui.widget.WorkMessageView;
import com.selnevo.coachol.module.work.ui.widget.WorkVideoView;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.util.DensityUtils;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailViewHolder extends TypicalItemViewHolder {

    @BindView(R.id.headLayout)
    LinearLayout headLayout;

    @BindView(R.id.headimage)
    SimpleDraweeView headimage;

    @BindView(R.id.starImage)
    SimpleDraweeView starImage;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.publishTime)
    TextView publishTime;

    @BindView(R.id.deleteMoment)
    TextView deleteMoment;

    @BindView(R.id.multiImageView)
    MultiImageView multiImageView;

    @BindView(R.id.videoLayout)
    WorkVideoView workVideoView;

    @BindView(R.id.operationLayout)
    LinearLayout operationLayout;

    @BindView(R.id.forward)
    TextView forwardIcon;

    @BindView(R.id.favourite)
    TextView favourite;

    @BindView(R.id.thumbup)
    TextView thumbup;

    @BindView(R.id.comment)
    TextView comment;

    @BindView(R.id.appraisalListView)
    AppraisalListView appraisalListView;

    @BindView(R.id.praiseListScrollView)
    PraiseListScrollView praiseListScrollView;

    @BindView(R.id.praiseListScrollViewBlankDivider)
    View praiseListScrollViewBlankDivider;

    @BindView(R.id.radarChartLayout)
    RelativeLayout radarChartLayout;

    @BindView(R.id.radarChart)
    RadarChart workRadarChart;

    @BindView(R.id.radarChartTitle)
    TextView radarChartTitle;

    @BindView(R.id.radarChartInfo)
    TextView radarChartInfo;

    @BindView(R.id.radarChartTouchView)
    View radarChartTouchView;

    @BindView(R.id.radarChart2Layout)
    RelativeLayout radarChart2Layout;

    @BindView(R.id.radarChart2)
    RadarChart workRadarChart2;

    @BindView(R.id.radarChartTouchView2)
    View radarChartTouchView2;

    @BindView(R.id.endDivider)
    View endDivider;

    @BindView(R.id.uploadTextViewLayout)
    LinearLayout uploadTextViewLayout;

    @BindView(R.id.uploadTextIcon)
    SimpleDraweeView uploadTextIcon;

    @BindView(R.id.uploadTextView)
    TextView uploadTextView;

    @BindView(R.id.firstMessageLayout)
    WorkMessageView firstMessageLayout;

    @BindView(R.id.secondMessageLayout)
    WorkMessageView secondMessageLayout;

    /**
     * Root of the row; radar touch views and the first message forward their taps here through
     * callOnClick, so they do whatever bindMainClick set, or nothing when it cleared the listener.
     */
    @BindView(R.id.mainLayout)
    View mainLayout;

    /**
     * Used for resources, toasts, dialogs and every route started through FrameworkApplication.
     */
    private Context context;

    /**
     * The parent only supplies layout params, because attachToRoot is false, and the caller stays
     * responsible for adding the view.
     */
    public static WorkDetailViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewdetailholder_work, parent, false);
        WorkDetailViewHolder viewHolder = new WorkDetailViewHolder(context, view);
        return viewHolder;
    }

    public WorkDetailViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // All @BindView fields are null until this runs, so every bind method depends on the
        // constructor having finished.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only bindHeader sets this. It picks the header layout in bindItem, the play callback,
     * bindUploadControl, setRadarChartVisible and the message views.
     */
    private boolean isHeaderMode;

    /**
     * A null model returns early and leaves the views showing whatever was bound before.
     */
    public void bindItem(int position, final WorkModel model) {
        if (model == null) {
            return;
        }
        bindUserInfo(model);
        bindMessages(model);
        bindStatus(model, false);
        bindUploadControl(model);
        bindMainClick(model);
        // Header mode hides the operation bar and uses a 1 px end divider. List mode shows counts
        // and actions and uses a 10 dp gap. Both modes hide the praise list.
        if (isHeaderMode) {
            bindOperations(null);
            hidePraiseList(model);
            endDivider.getLayoutParams().height = 1;
            endDivider.requestLayout();
            uploadTextViewLayout.setVisibility(View.VISIBLE);
        } else {
            bindOperations(model);
            hidePraiseList(null);
            endDivider.getLayoutParams().height = DensityUtils.dip2px(context, 10f);
            endDivider.requestLayout();
            uploadTextViewLayout.setVisibility(View.GONE);
        }
        // This check runs last and decides the final visibility of the control row, whichever
        // value the mode branch above set: the row stays visible only when the control title
        // equals one of these two strings.
        if (model.getControl() != null
                && ("我要测评".equals(model.getControl().getTitle()) || "查看报告".equals(model.getControl().getTitle()))) {
            uploadTextViewLayout.setVisibility(View.VISIBLE);
        } else {
            uploadTextViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the mode before binding because several bind steps read isHeaderMode while they run.
     */
    public void bindHeader(WorkModel model) {
        isHeaderMode = true;
        bindItem(0, model);
    }

    /**
     * Binds images and video for the post, then calls itself once with isOriginContent true when
     * the post forwards another one. The second call sees isOriginContent true and so cannot
     * recurse again.
     */
    private void bindStatus(final WorkModel model, boolean isOriginContent) {
        // In the origin pass the media comes from the forwarded status, so a forward's media views
        // end up showing the origin's images and video.
        BasicStatusModel statusModel = isOriginContent ? model.getBasicStatus().getOriginStatus() : model.getBasicStatus();
        final List<ImageModel> imageList = statusModel.getStatusImages();
        multiImageView.setList(imageList);
        VideoModel videoModel = statusModel.getVideo();

        List<AppraisalModel> appraisalData = model.getAppraisals();
        // The video view is told whether radar data exists: a null or empty appraisal list gives
        // false, one or more entries give true.
        if (appraisalData == null || appraisalData.size() == 0) {
            videoModel.setHasRadar(false);
        } else {
            videoModel.setHasRadar(true);
        }
        workVideoView.setVideo(videoModel,
                model.getBasicStatus().getReason(), "", "");
        // A play tap marks the model so play info gets saved, then pushes it through the update
        // path that matches the current mode.
        workVideoView.setOnWorkVideoViewListener(new WorkVideoView.OnWorkVideoViewListener() {
            @Override
            public void onPlayClick() {
                model.setWillSavePlayInfo(true);
                if (isHeaderMode) {
                    updateHeaderData(model);

                } else {
                    updateItemOriginData(model);

                }
            }
        });

        // Origin media is tinted with the comment background, and a tap on it opens the origin
        // post's detail scrolled to comments.
        if (isOriginContent) {
            // 原创作品
            if (model == null || model.getBasicStatus() == null || model.getBasicStatus().getOriginStatus() == null) {
                return;
            }
            multiImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_comment_bg));
            workVideoView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_comment_bg));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMomentDetail(model.getBasicStatus().getOriginStatus().getDisplayId(), model.getMetaStr(), true);
                }
            };
            multiImageView.setOnClickListener(clickListener);
            workVideoView.setOnClickListener(clickListener);
        } else {
            // Listeners are cleared explicitly so that a reused holder does not keep an origin
            // click handler from a forwarded post it showed earlier.
            multiImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            workVideoView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            multiImageView.setOnClickListener(null);
            multiImageView.setClickable(false);
            workVideoView.setOnClickListener(null);
            workVideoView.setClickable(false);
        }

        if (!isOriginContent && statusModel.getOriginStatus() != null) {
            bindStatus(model, true);
        }
    }

    private void navigateToLogin() {
        FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);
    }

    /**
     * Returns true when logged in. Otherwise it opens the login route and returns false, so the
     * callers toggleThumbUp, toggleFavourite and requestDeleteMoment stop without calling the
     * repository.
     */
    private boolean checkLogin() {
        if (AccountManager.getInstance().isLogin()) {
            return true;
        }
        navigateToLogin();
        return false;
    }

    /**
     * Disabled on the detail screen itself and for posts that have a reason. Otherwise a tap opens
     * the detail without scrolling to comments, using getMeta of the status rather than
     * getMetaStr.
     */
    private void bindMainClick(WorkModel model) {
        if (model.isMomentDetial() || model.getBasicStatus().hasReason()) {
            mainLayout.setOnClickListener(null);
            mainLayout.setClickable(false);
            return;
        }
        mainLayout.setClickable(true);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMomentDetail(model.getBasicStatus().getDisplayId(), model.getBasicStatus().getMeta(), false);
            }
        });
    }

    /**
     * A null model, which is what header mode passes, hides the whole operation bar and binds
     * nothing else.
     */
    private void bindOperations(final WorkModel model) {
        if (model == null) {
            operationLayout.setVisibility(View.GONE);
            return;
        }
        operationLayout.setVisibility(View.VISIBLE);
        int forward_count = model.getForwardCount();
        // Each count is shown in full up to 999 and capped above that: 999 shows "999", 1500 shows
        // "999+".
        if (forward_count > 999) {
            forwardIcon.setText("999+");
        } else {
            forwardIcon.setText("" + forward_count);
        }

        int favourite_count = model.getFavouriteCount();
        if (favourite_count > 999) {
            favourite.setText("999+");
        } else {
            favourite.setText("" + favourite_count);
        }

        int thumbup_count = model.getThumbUpCount();
        if (thumbup_count > 999) {
            thumbup.setText("999+");
        } else {
            thumbup.setText("" + thumbup_count);
        }

        int comment_count = model.getCommentCount();
        if (comment_count > 999) {
            comment.setText("999+");
        } else {
            comment.setText("" + comment_count);
        }

        // The delete action appears only when a user is logged in, the current user object is
        // present, and the author's LeappId equals that user's id.
        if (!AccountManager.getInstance().isLogin() || AccountManager.getInstance().currentUser(User.class) == null ||
                !model.getUserInfo().getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId())) {
            deleteMoment.setVisibility(View.GONE);
        } else {
            deleteMoment.setVisibility(View.VISIBLE);
            deleteMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(model.getBasicStatus().getDisplayId());
                }
            });
        }

        // A post with a reason has all four actions dimmed to 25% alpha, and each click handler
        // below returns early for it.
        if (model.getBasicStatus().hasReason()) {
            forwardIcon.setAlpha(0.25f);
            favourite.setAlpha(0.25f);
            thumbup.setAlpha(0.25f);
            comment.setAlpha(0.25f);
        } else {
            forwardIcon.setAlpha(1f);
            favourite.setAlpha(1f);
            thumbup.setAlpha(1f);
            comment.setAlpha(1f);
        }

        // Comment opens the detail scrolled to the comment section, using getMetaStr.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getBasicStatus().hasReason()) {
                    return;
                }
                startMomentDetail(model.getBasicStatus().getDisplayId(), model.getMetaStr(), true);
            }
        });

        forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getBasicStatus().hasReason()){
                    return;
                }
                WorkShareDialogHelper.showShareDialog(model, context);
            }
        });

        // The selected state reflects the flag, where 1 means set. The toggle methods read the
        // same flag to choose between adding and removing.
        favourite.setSelected(model.getFavourite() == 1);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getBasicStatus().hasReason()){
                    return;
                }
                toggleFavourite(model);
            }
        });

        thumbup.setSelected(model.getThumbUp() == 1);
        thumbup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getBasicStatus().hasReason()){
                    return;
                }
                toggleThumbUp(model);
            }
        });

    }

    /**
     * Hides the praise divider and list in both modes; the model argument is not read.
     */
    private void hidePraiseList(WorkModel model) {
        praiseListScrollViewBlankDivider.setVisibility(View.GONE);
        praiseListScrollView.setVisibility(View.GONE);
    }

    /**
     * Likes when getThumbUp is 0 and unlikes otherwise. The model is changed only inside
     * onSuccess, so a failed request leaves it as it was and just shows the error toast.
     */
    private void toggleThumbUp(final WorkModel work) {
        if (!checkLogin()) {
            return;
        }
        if (work.getThumbUp() == 0) {
            // 提交点赞
            WorkRepository.getInstance().likeWork(work.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    work.setThumbUp(1);
                    BasicUserModel userModel = new BasicUserModel();
                    User user = AccountManager.getInstance().currentUser(User.class);
                    userModel.setLeappId(user.getUserId());
                    userModel.setNickName(user.getNickname());
                    userModel.setAvatarImage(user.getAvatarImage());
                    // The current user goes in at index 0 of the thumb-up list, so the newest
                    // liker comes first.
                    work.getRealThumbUpList().add(0, userModel);
                    work.setThumbUpCount(work.getThumbUpCount() + 1);
                    // 刷新
                    updateItemOriginData(work);
                    updateHeaderData(work);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //取消点赞
            WorkRepository.getInstance().dislikeWork(work.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    work.setThumbUp(0);
                    // Builds a new list without every entry whose LeappId matches the current
                    // user, then swaps it in, so duplicate entries for this user are removed as
                    // well.
                    List<BasicUserModel> list = new ArrayList<>();
                    for (BasicUserModel userModel : work.getRealThumbUpList()) {
                        if (!userModel.getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId())) {
                            list.add(userModel);
                        }
                    }
                    work.setThumbUpCount(work.getThumbUpCount() - 1);
                    work.setRealThumbUpList(list);
                    // 刷新
                    updateItemOriginData(work);
                    updateHeaderData(work);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Adds when getFavourite is 0 and removes otherwise. As with likes, the flag and count change
     * only after the repository reports success.
     */
    private void toggleFavourite(final WorkModel work) {
        if (!checkLogin()) {
            return;
        }

        if (work.getFavourite() == 0) {
            WorkRepository.getInstance().addFavourite(work.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    work.setFavourite(1);
                    work.setFavouriteCount(work.getFavouriteCount() + 1);
                    // 刷新
                    updateItemOriginData(work);
                    updateHeaderData(work);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            WorkRepository.getInstance().removeFavourite(work.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    work.setFavourite(0);

                    // Removing clamps the count at zero: 5 becomes 4, 1 becomes 0, and 0 stays 0
                    // because -1 is not above 0.
                    work.setFavouriteCount(work.getFavouriteCount() - 1 > 0 ? work.getFavouriteCount() - 1 : 0);
                    // 刷新
                    updateItemOriginData(work);
                    updateHeaderData(work);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Single updates always rebind in header mode; the object must be a WorkModel.
     */
    @Override
    public void updateSingle(Object model) {
        bindHeader((WorkModel) model);
    }

    /**
     * List updates use the position and mode as they are now. The object must be a WorkModel.
     */
    @Override
    public void updateItem(int position, Object model) {
        bindItem(position, (WorkModel) model);
    }

    /**
     * Without a control object the title, icon and click handler are left untouched. The radar
     * section is decided separately from the appraisal list.
     */
    private void bindUploadControl(WorkModel model) {
        if (model.getControl() != null) {
            uploadTextView.setText(model.getControl().getTitle());
            ImageLoader.Builder.of(uploadTextIcon).setUri(model.getControl().getIcon()).into();
            uploadTextViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameworkApplication.get(context).startActivity(context, model.getControl().getUrl(), null);
                }
            });
        }

        List<AppraisalModel> appraisalData = model.getAppraisals();
        if (appraisalData != null && appraisalData.size() != 0) {
            setRadarChartVisible(model.getUserInfo().getLeappId(), true);
            setupRadarChart(appraisalData);
            // Only the header passes appraisal data to the list view; list rows give it null.
            if (isHeaderMode) {
                appraisalListView.setAppraisalData(appraisalData);
            } else {
                appraisalListView.setAppraisalData(null);
            }
        } else {
            setRadarChartVisible(model.getUserInfo().getLeappId(), false);
        }
    }

    /**
     * Builds a single radar data set from the appraisals of type 0 and puts it on both charts. The
     * first chart shows axis labels, the second has its X axis turned off.
     */
    private void setupRadarChart(List<AppraisalModel> appraisalData) {
        List<AppraisalModel> list = new ArrayList<>();
        for (AppraisalModel m : appraisalData) {
            if (m.getType() == 0) {
                list.add(m);
            }
        }
        int count = list.size();

        ArrayList<Entry> radarEntries = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // Each kept appraisal becomes one spoke in list order. Its count is the value and its
            // position i is the x index.
            radarEntries.add(new Entry(list.get(i).getCount(), i));
        }

        ArrayList<String> xValsRadar = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            // Labels join name and count, so an appraisal named "Speed" with count 80 gives the
            // label "Speed 80".
            xValsRadar.add(list.get(i).getName() + " " + list.get(i).getCount());
        }
        RadarDataSet radarDataSet = new RadarDataSet(radarEntries, "Set");
        radarDataSet.setColor(ContextCompat.getColor(context, R.color.color_default_classic));
        radarDataSet.setFillColor(ContextCompat.getColor(context, R.color.color_default_classic_alpha));
        radarDataSet.setDrawFilled(true);
        radarDataSet.setDrawValues(false);
        radarDataSet.setLineWidth(.5f);

        ArrayList<RadarDataSet> radarDataSets = new ArrayList<RadarDataSet>();
        radarDataSets.add(radarDataSet);
        // The same RadarData object is set on both charts below.
        RadarData radarData = new RadarData(xValsRadar, radarDataSets);

        radarData.setValueTextSize(15f);
        radarData.setDrawValues(false);
        radarData.setHighlightEnabled(false);

        workRadarChart.setWebColor(ContextCompat.getColor(context, R.color.color_default_text_info));
        workRadarChart.getLegend().setEnabled(false);

        workRadarChart.getXAxis().setTextSize(13f);
        workRadarChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.sixsixsix));
        workRadarChart.getXAxis().setSpaceBetweenLabels(3);

        workRadarChart.setWebLineWidthInner(1f);
        workRadarChart.setWebColorInner(ContextCompat.getColor(context, R.color.sixsixsix));
        // The hidden Y axis is fixed at a maximum of 100, so each count is drawn as a share of
        // 100.
        workRadarChart.getYAxis().setAxisMaxValue(100f);
        workRadarChart.getYAxis().setEnabled(false);

        workRadarChart.setRotationEnabled(false);
        workRadarChart.setDescription("");
        workRadarChart.setData(radarData);
        workRadarChart.invalidate();

        workRadarChart2.setWebColor(ContextCompat.getColor(context, R.color.color_default_text_info));
        workRadarChart2.getLegend().setEnabled(false);

        // The compact chart draws no labels at all; the header chart shows them at 13 sp.
        workRadarChart2.getXAxis().setEnabled(false);

        workRadarChart2.setWebLineWidthInner(1f);
        workRadarChart2.setWebColorInner(ContextCompat.getColor(context, R.color.sixsixsix));
        workRadarChart2.getYAxis().setAxisMaxValue(100f);
        workRadarChart2.getYAxis().setEnabled(false);

        workRadarChart2.setRotationEnabled(false);
        workRadarChart2.setDescription("");
        workRadarChart2.setData(radarData);
        workRadarChart2.invalidate();
    }

    /**
     * When visible, header mode shows the first chart layout and list mode shows the second. The
     * title, info link and touch view are shown in both modes; the userId argument is not read.
     */
    private void setRadarChartVisible(String userId, boolean visible) {
        if (visible) {
            workRadarChart.setVisibility(View.VISIBLE);
            radarChartTouchView.setVisibility(View.VISIBLE);
            // This listener replaces the one the @OnClick binding put on the same view, and it
            // does the same thing.
            radarChartTouchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainLayout.callOnClick();
                }
            });
            radarChartTitle.setVisibility(View.VISIBLE);
            radarChartInfo.setVisibility(View.VISIBLE);
            radarChartInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameworkApplication.get(context).startActivity(context, "coachol://me/aboutus", null);
                }
            });
            radarChartTitle.setText(context.getString(R.string.radarChartTitle));
            radarChartTitle.setTextColor(ContextCompat.getColor(context, R.color.color_default_text));
            if (isHeaderMode) {
                radarChartLayout.setVisibility(View.VISIBLE);
                workRadarChart2.setVisibility(View.GONE);
                radarChart2Layout.setVisibility(View.GONE);
            } else {
                radarChartLayout.setVisibility(View.GONE);
                workRadarChart2.setVisibility(View.VISIBLE);
                radarChart2Layout.setVisibility(View.VISIBLE);
            }
        } else {
            radarChartInfo.setVisibility(View.GONE);
            radarChartTitle.setVisibility(View.GONE);
            radarChartTouchView.setVisibility(View.GONE);
            workRadarChart.setVisibility(View.GONE);
            workRadarChart2.setVisibility(View.GONE);

            radarChart2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the post detail through an app route. A null meta becomes an empty string, and meta is
     * URL-encoded so spaces and symbols survive in the query.
     */
    private void startMomentDetail(Long workId, String meta, boolean isScrollToComment) {
        if (meta == null) {
            meta = "";
        }
        String mUrl = "coachol://moment/detail?id=" + workId + "&scrollToComment=" + isScrollToComment + "&meta=" + Uri.encode(meta);
        FrameworkApplication.get(context).startActivity(context, mUrl, null);
    }

    /**
     * Fills avatar, decoration image, name and time. The header row is hidden when the model asks
     * for it.
     */
    private void bindUserInfo(WorkModel model) {
        BasicUserModel user = model.getUserInfo();
        ImageLoader.Builder.of(headimage)
                .setPlaceholder(ContextCompat.getDrawable(context, R.drawable.placeholder_headimage_40dp))
                .setUri(user.getAvatarImage()).into();

        ImageLoader.Builder.of(starImage)
                .setUri(user.getDecoration()).into();

        username.setText(user.getNickNameOrAlias());
        Integer visibleRole = model.getBasicStatus().getVisible();
        // A visibility value of 4 adds the prefix in front of the formatted time; every other
        // value shows the time alone.
        if (visibleRole == 4) {
            publishTime.setText("私密·" + TextHelper.formatTime(model.getBasicStatus().getTime()));
        } else {
            publishTime.setText(TextHelper.formatTime(model.getBasicStatus().getTime()));
        }

        // Posts with a reason get the time dimmed to match the dimmed actions and message.
        if (model.getBasicStatus().hasReason()) {
            publishTime.setAlpha(0.25f);
        } else {
            publishTime.setAlpha(1.0f);
        }

        if (model.isHiddenNameLayout()) {
            headLayout.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the post's own text and, for a forward, the origin text. Topic data is passed along so
     * the message view can mark topics.
     */
    private void bindMessages(@NonNull WorkModel model) {
        BasicStatusModel statusModel = model.getBasicStatus();
        if (statusModel != null) {
            final String messageText = statusModel.getMessage();
            // If the message is null, neither message view is touched, including the second one.
            if (messageText != null) {
                firstMessageLayout.setMessage(messageText, isHeaderMode, statusModel.getTopicDatas());
                firstMessageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first message forwards its taps to the main layout, but not for
                        // posts with a reason.
                        if (model.getBasicStatus().hasReason()) {
                            return;
                        }
                        mainLayout.callOnClick();
                    }
                });
                if (model.getBasicStatus().hasReason()) {
                    firstMessageLayout.setAlpha(0.25f);
                } else {
                    firstMessageLayout.setAlpha(1f);
                }

                // For a forward the origin text is shown in the second view, and tapping it opens
                // the origin detail scrolled to comments.
                if (statusModel.getOriginStatus() != null) {
                    String originMessageText = statusModel.getOriginStatus().getMessage();
                    List<TopicIndexModel> topicDatas = statusModel.getOriginStatus().getTopicDatas();
                    secondMessageLayout.setVisibility(View.VISIBLE);
                    secondMessageLayout.setMessage(originMessageText, isHeaderMode, topicDatas);
                    secondMessageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMomentDetail(statusModel.getOriginStatus().getDisplayId(), model.getMetaStr(), true);
                        }
                    });
                } else {
                    // The listener is cleared as well as the view hidden, so a reused holder does
                    // not keep the previous origin's handler.
                    secondMessageLayout.setOnClickListener(null);
                    secondMessageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Confirms before deleting. The text is set and the dialog shown first, and the two listeners
     * follow the button order given to btnText.
     */
    private void showDeleteDialog(final Long workId) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.content(context.getString(R.string.delete_moment_hint))
                .style(1)
                .cornerRadius(5f)
                .title(" ")
                .btnText(context.getString(R.string.cancel), context.getString(R.string.confirm))
                .show();
        // The first listener belongs to cancel and only dismisses; the second starts the delete
        // and then dismisses.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                requestDeleteMoment(workId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks login again here, because the dialog can be confirmed after the session has changed.
     */
    private void requestDeleteMoment(final Long workId) {
        if (checkLogin()) {
            WorkRepository.getInstance().deleteWork(workId, new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    // After a successful delete, null is passed to the item update rather than a
                    // model.
                    updateItemOriginData(null);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * ButterKnife wires this at bind time, so the touch overlays forward taps to the main layout
     * even before setRadarChartVisible runs.
     */
    @OnClick(R.id.radarChartTouchView)
    public void onRadarChartTouchView() {
        mainLayout.callOnClick();
    }

    @OnClick(R.id.radarChartTouchView2)
    public void onRadarChartTouchView2() {
        mainLayout.callOnClick();
    }
}
