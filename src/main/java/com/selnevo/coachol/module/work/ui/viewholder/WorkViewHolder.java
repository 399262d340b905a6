/*
 * Renders one post (a "work") into a feed row or into a detail header, and sends the user's
 * actions on it (like, favourite, delete, share, open detail) to the repository. Adapters call
 * updateItem for list rows and updateSingle for the header. Both lead to bindItem, which runs the
 * bind* helpers in a fixed order and then shows or hides parts by mode. The inHeaderMode flag is
 * shared by those helpers and picks the header or list layout. Toggle actions change the bound
 * WorkModel only after the repository reports success, then pass it to updateItemOriginData and
 * updateHeaderData.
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

/**
 * One holder instance is reused for many models, so every bind helper sets the visibility, alpha
 * and listeners of its views on each call instead of relying on the inflated defaults.
 */
public class WorkViewHolder extends TypicalItemViewHolder {

    /**
     * The context given at creation; it is used for resources, dialogs, toasts and route
     * navigation.
     */
    private Context context;
    /**
     * Set to true by bindHeader and read by the bind helpers to choose the header layout over the
     * list layout; no method here sets it back to false.
     */
    private boolean inHeaderMode;

    @BindView(R.id.headimage)
    SimpleDraweeView headimage;
    @BindView(R.id.starImage)
    SimpleDraweeView starImage;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.publishTime)
    TextView publishTime;

    @BindView(R.id.headLayout)
    LinearLayout headLayout;

    @BindView(R.id.mainLayout)
    View mainLayout;

    @BindView(R.id.firstMessageLayout)
    WorkMessageView firstMessageLayout;

    @BindView(R.id.multiImageView)
    MultiImageView multiImageView;

    @BindView(R.id.videoLayout)
    WorkVideoView workVideoView;

    @BindView(R.id.secondMessageLayout)
    WorkMessageView secondMessageLayout;

    @BindView(R.id.radarChart)
    RadarChart workRadarChart;

    /**
     * Click target over the first radar chart; its clicks are forwarded to mainLayout so tapping
     * the chart acts like tapping the post body.
     */
    @BindView(R.id.radarChartTouchView)
    View radarChartTouchView;

    @BindView(R.id.radarChartLayout)
    RelativeLayout radarChartLayout;

    @BindView(R.id.radarChart2Layout)
    RelativeLayout radarChart2Layout;
    @BindView(R.id.radarChart2)
    RadarChart workRadarChart2;

    @BindView(R.id.radarChartTitle)
    TextView radarChartTitle;

    @BindView(R.id.appraisalListView)
    AppraisalListView appraisalListView;

    @BindView(R.id.radarChartTouchView2)
    View radarChartTouchView2;

    @BindView(R.id.forward)
    TextView forwardIcon;
    @BindView(R.id.favourite)
    TextView favourite;
    @BindView(R.id.thumbup)
    TextView thumbup;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.deleteMoment)
    TextView deleteMoment;
    @BindView(R.id.endDivider)
    View endDivider;

    @BindView(R.id.praiseListScrollView)
    PraiseListScrollView praiseListScrollView;
    @BindView(R.id.praiseListScrollViewBlankDivider)
    View praiseListScrollViewBlankDivider;


    @BindView(R.id.uploadTextViewLayout)
    LinearLayout uploadTextViewLayout;
    @BindView(R.id.uploadTextIcon)
    SimpleDraweeView uploadTextIcon;
    @BindView(R.id.uploadTextView)
    TextView uploadTextView;

    @BindView(R.id.operationLayout)
    LinearLayout operationLayout;

    @BindView(R.id.radarChartInfo)
    TextView radarChartInfo;



    /**
     * Inflates viewholder_work without attaching it, since the RecyclerView-style parent attaches
     * rows itself, then wraps it in a holder.
     */
    public static WorkViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_work, parent, false);

       return new WorkViewHolder(context,view);
    }

    public WorkViewHolder(Context context,View itemView) {
        super(itemView);
        this.context=context;
        // Binds every @BindView field to its view in itemView, so this must run before any bind
        // method touches a field.
        ButterKnife.bind(this, itemView);
    }


    /**
     * Fills the shared image grid and video view from the post's own status and, for a forward,
     * from the original status. The second, recursive pass overwrites the first, so a forward
     * shows the original's media on a grey background and taps open the original's detail.
     */
    private void bindVideoAndImages(final WorkModel model, boolean isOrigin) {
        // With isOrigin true this reads getOriginStatus(), which the recursive call only reaches
        // when that origin is non-null.
        final BasicStatusModel basicStatusModel = isOrigin?model.getBasicStatus().getOriginStatus():model.getBasicStatus();
        List<ImageModel> statusImages = basicStatusModel.getStatusImages();
        multiImageView.setList(statusImages);
        final VideoModel video = basicStatusModel.getVideo();

        // Tells the video widget whether appraisal data (the radar charts) exists for the post; a
        // null list counts as empty.
        List<AppraisalModel> appraisals = model.getAppraisals();
        if (appraisals == null || appraisals.size() == 0){
            video.setHasRadar(false);
        } else {
            video.setHasRadar(true);
        }

        workVideoView.setVideo(video,model.getBasicStatus().getReason(),"","");
        workVideoView.setOnWorkVideoViewListener(new WorkVideoView.OnWorkVideoViewListener() {
            @Override
            public void onPlayClick() {
                // Flags the model so the play position is kept, then passes it to the header or
                // the list row update, depending on the current mode.
                model.setWillSavePlayInfo(true);
                if (inHeaderMode) {
                    updateHeaderData(model);
                } else {
                    updateItemOriginData(model);
                }
            }
        });



        // Origin media sits on the comment background colour and opens the original post's detail,
        // scrolled to comments, when tapped.
        if (isOrigin) {
            if (model == null || model.getBasicStatus() == null || model.getBasicStatus().getOriginStatus() == null) return;
            multiImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_comment_bg));
            workVideoView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_comment_bg));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMomentDetail(model.getBasicStatus().getOriginStatus().getDisplayId(), model.getMetaStr(), true);
                }
            };
            multiImageView.setOnClickListener(clickListener);
            workVideoView.setOnClickListener(clickListener);
        } else {
            // A post's own media gets a transparent background and no click handling, so taps fall
            // through to the surrounding layout.
            multiImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            workVideoView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            multiImageView.setOnClickListener(null);
            multiImageView.setClickable(false);
            workVideoView.setOnClickListener(null);
            workVideoView.setClickable(false);
        }

        //递归调用
        if (!isOrigin && basicStatusModel.getOriginStatus() != null) {
            // The recursion goes at most one level deep because the inner call passes isOrigin
            // true, which skips this branch.
            bindVideoAndImages(model, true);
        }
    }

    /**
     * Asks for confirmation before deleting; the title is a single space, so only the hint text
     * stands out.
     */
    private void showDeleteDialog(final Long displayId) {
        final NormalDialog dialog = new NormalDialog(context);
            dialog.content(context.getString(R.string.delete_moment_hint)).style(1).cornerRadius(5f).title(" ")
                    .btnText(context.getString(R.string.cancel),context.getString(R.string.confirm)).show();
        // The first listener belongs to the cancel button and only dismisses. The second belongs
        // to confirm: it starts the delete and then dismisses, without waiting for the result.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                deleteMoment(displayId);
                dialog.dismiss();
            }
        });
    }




    private void openMomentDetail(Long displayId, String meta, boolean scrollToComment) {
        if (meta == null){
            meta = "";
        }
        FrameworkApplication.get(context).startActivity(context, "coachol://moment/detail?id=" + displayId + "&scrollToComment=" + scrollToComment+"&meta="+Uri.encode(meta), null);
    }

    /**
     * Shows or hides the radar chart group. When shown, header mode uses the first chart layout
     * and list mode uses the second chart layout.
     */
    private void setRadarChartVisible(final String leappId,boolean visible) {
        if (visible) {
            workRadarChart.setVisibility(View.VISIBLE);
            radarChartTouchView.setVisibility(View.VISIBLE);
            // This listener replaces the one ButterKnife attached through @OnClick; both forward
            // the tap to mainLayout.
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
                    // The info text under the chart opens the about-us route.
                    FrameworkApplication.get(context).startActivity(context,"coachol://me/aboutus",null);
                }
            });
            radarChartTitle.setText(context.getString(R.string.radarChartTitle));
            radarChartTitle.setTextColor(ContextCompat.getColor(context, R.color.color_default_text));
            // The two layouts are exclusive: the header shows the labelled chart and the list
            // shows the compact one.
            if (inHeaderMode) {
                radarChartLayout.setVisibility(View.VISIBLE);
                workRadarChart2.setVisibility(View.GONE);
                radarChart2Layout.setVisibility(View.GONE);
            } else {
                radarChartLayout.setVisibility(View.GONE);
                workRadarChart2.setVisibility(View.VISIBLE);
                radarChart2Layout.setVisibility(View.VISIBLE);
            }
        } else {
            // In the hidden case radarChartLayout keeps its last visibility; only the charts,
            // title, info and touch view are hidden.
            radarChartInfo.setVisibility(View.GONE);
            radarChartTitle.setVisibility(View.GONE);
            radarChartTouchView.setVisibility(View.GONE);
            workRadarChart.setVisibility(View.GONE);
            workRadarChart2.setVisibility(View.GONE);
            radarChart2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one radar data set from the appraisals and puts it into both charts; with no type-0
     * appraisals the set has no entries.
     */
    private void setupRadarChart(List<AppraisalModel> datas) {
        List<AppraisalModel> realDatas = new ArrayList<>();
        for (AppraisalModel data : datas) {
            // Only appraisals of type 0 become chart axes; others are dropped, so the axis index i
            // refers to realDatas, not to datas.
            if (data.getType() == 0) {
                realDatas.add(data);
            }
        }
        int count = realDatas.size();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // Each axis value is the appraisal's count, placed at x index i in filtered order.
            float val = (float) realDatas.get(i).getCount();
            entries.add(new Entry(val, i));
        }
        List<String> xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Axis labels join the name and the count, so an appraisal named "Speed" with count 80
            // gets the label "Speed 80" at index 0.
            xVals.add(realDatas.get(i).getName() + " " + realDatas.get(i).getCount());
        }
        RadarDataSet set1 = new RadarDataSet(entries, "Set");
        set1.setColor(ContextCompat.getColor(context, R.color.color_default_classic));
        set1.setFillColor(ContextCompat.getColor(context, R.color.color_default_classic_alpha));
        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        set1.setLineWidth(0.5f);
        ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
        sets.add(set1);
        // The same RadarData instance is set on both charts below; values and highlights are off,
        // so only the filled shape and labels show.
        RadarData data = new RadarData(xVals, sets);
        data.setValueTextSize(15f);
        data.setDrawValues(false);
        data.setHighlightEnabled(false);

        workRadarChart.setWebColor(ContextCompat.getColor(context, R.color.color_default_text_info));
        workRadarChart.getLegend().setEnabled(false);
        workRadarChart.getXAxis().setTextSize(13f);
        workRadarChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.sixsixsix));
        workRadarChart.getXAxis().setSpaceBetweenLabels(3);
        workRadarChart.setWebLineWidthInner(1f);
        workRadarChart.setWebColorInner(ContextCompat.getColor(context, R.color.sixsixsix));
        // Fixes the radial scale at 100, so a count of 50 reaches half the radius whatever the
        // other counts are.
        workRadarChart.getYAxis().setAxisMaxValue(100f);
        workRadarChart.getYAxis().setEnabled(false);
        workRadarChart.setRotationEnabled(false);
        workRadarChart.setDescription("");
        workRadarChart.setData(data);
        workRadarChart.invalidate();

        // The second chart is styled like the first but hides X-axis labels, giving the compact
        // list variant.
        workRadarChart2.setWebColor(ContextCompat.getColor(context, R.color.color_default_text_info));
        workRadarChart2.getLegend().setEnabled(false);
        workRadarChart2.getXAxis().setEnabled(false);
        workRadarChart2.setWebLineWidthInner(1f);
        workRadarChart2.setWebColorInner(ContextCompat.getColor(context,R.color.sixsixsix));
        workRadarChart2.getYAxis().setAxisMaxValue(100f);
        workRadarChart2.getYAxis().setEnabled(false);
        workRadarChart2.setRotationEnabled(false);
        workRadarChart2.setDescription("");
        workRadarChart2.setData(data);
        workRadarChart2.invalidate();
    }

    /**
     * 判断是否登录
     */
    private boolean checkLogin() {
        // Returns the current login state and, as a side effect, opens the login route when the
        // user is not logged in, so callers just stop on false.
        boolean isLogin=AccountManager.getInstance().isLogin();
        if(!isLogin)
            navigateToLogin();
        return isLogin;
    }

    /**
     * 跳转登录
     */
    private void navigateToLogin() {
        // Uses the app's route scheme rather than an explicit Intent; FrameworkApplication
        // resolves the URI to a screen.
        FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);
    }

    /**
     * Fills the author header: avatar with a placeholder, decoration badge, display name and
     * publish time.
     */
    private void bindUserInfo(final WorkModel model) {
        final BasicUserModel userInfo = model.getUserInfo();
        ImageLoader.Builder.of(headimage)
                .setPlaceholder(ContextCompat.getDrawable(context, R.drawable.placeholder_headimage_40dp))
                .setUri(userInfo.getAvatarImage())
                .into();
        ImageLoader.Builder.of(starImage).setUri(userInfo.getDecoration()).into();
        username.setText(userInfo.getNickNameOrAlias());
        // Visibility value 4 gets the "私密·" prefix in front of the formatted time; every other
        // value shows the time alone.
        if (model.getBasicStatus().getVisible() == 4) {
            publishTime.setText("私密·" + TextHelper.formatTime(model.getBasicStatus().getTime()));
        } else {
            publishTime.setText(TextHelper.formatTime(model.getBasicStatus().getTime()));
        }

        // A post with a reason is shown dimmed (alpha 0.25); the same rule is used for the message
        // and the operation buttons.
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
     * Deletes after a login check. On success it calls updateItemOriginData with null, and on
     * failure it shows the repository's message as a short toast.
     */
    private void deleteMoment(final Long displayId) {
        if (checkLogin()) {
            WorkRepository.getInstance().deleteWork(displayId, new WorkRepository.CompletionCallback() {
                @Override
                public void onSuccess() {
                    updateItemOriginData(null);
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Binds the post text and, for a forward, the original's text in the second message view.
     */
    private void bindMessages(@NonNull final WorkModel model) {
        final BasicStatusModel basicStatus = model.getBasicStatus();
        if (basicStatus != null) {
            String message = basicStatus.getMessage();
            // A null message skips the whole block, so the message views keep whatever a previous
            // bind left in them.
            if (message != null) {
                firstMessageLayout.setMessage(message, inHeaderMode, basicStatus.getTopicDatas());
                firstMessageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reason check runs at click time, so a post with a reason ignores
                        // taps on its text instead of opening detail.
                        if (!model.getBasicStatus().hasReason()) {
                            mainLayout.callOnClick();
                        }
                    }
                });
                if (model.getBasicStatus().hasReason()) {
                    firstMessageLayout.setAlpha(0.25f);
                } else {
                    firstMessageLayout.setAlpha(1.0f);
                }
                // Only a forward has an origin status; its text opens the original's detail with
                // scrollToComment set to true.
                if (basicStatus.getOriginStatus() != null) {
                    String message2 = basicStatus.getOriginStatus().getMessage();
                    List<TopicIndexModel> topicDatas2 = basicStatus.getOriginStatus().getTopicDatas();
                    secondMessageLayout.setVisibility(View.VISIBLE);
                    secondMessageLayout.setMessage(message2, inHeaderMode, topicDatas2);
                    secondMessageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMomentDetail(basicStatus.getOriginStatus().getDisplayId(), model.getMetaStr(), true);
                        }
                    });
                } else {
                    secondMessageLayout.setOnClickListener(null);
                    secondMessageLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Binds the control entry (title, icon, route URL) and the appraisal charts.
     */
    private void bindControlAndAppraisals(final WorkModel model) {
        // When getControl() is null the upload views keep their previous text, icon and listener;
        // bindItem then hides the layout.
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
        List<AppraisalModel> appraisals = model.getAppraisals();
        if (appraisals != null && appraisals.size() != 0) {
            // Visibility is set before the data so the mode-dependent layout is chosen before the
            // charts are filled.
            setRadarChartVisible(model.getUserInfo().getLeappId(), true);
            setupRadarChart(appraisals);
            // The appraisal list gets data only in header mode; list rows pass null.
            if (inHeaderMode) {
                appraisalListView.setAppraisalData(appraisals);
            } else {
                appraisalListView.setAppraisalData(null);
            }
        } else {
            setRadarChartVisible(model.getUserInfo().getLeappId(), false);
        }
    }

    /**
     * A null model hides the whole operation bar; bindItem passes null in header mode.
     */
    private void bindOperations(final WorkModel model) {
        if (model == null) {
            operationLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);

            int forwardCount = model.getForwardCount();
            // Counts above 999 show as "999+", so 1000 shows "999+" and 999 shows "999". The same
            // cap applies to all four counters.
            if (forwardCount > 999) {
                forwardIcon.setText("999+");
            } else {
                forwardIcon.setText(forwardCount + "");
            }
            int favouriteCount = model.getFavouriteCount();
            if (favouriteCount > 999) {
                favourite.setText("999+");
            } else {
                favourite.setText(favouriteCount + "");
            }
            int thumbUpCount = model.getThumbUpCount();
            if (thumbUpCount > 999) {
                thumbup.setText("999+");
            } else {
                thumbup.setText(thumbUpCount + "");
            }
            int commentCount = model.getCommentCount();
            if (commentCount > 999) {
                comment.setText("999+");
            } else {
                comment.setText(commentCount + "");
            }

            // Delete is offered only when a user is logged in and the post author's leappId equals
            // the current user's id.
            if (AccountManager.getInstance().isLogin() && AccountManager.getInstance().currentUser(User.class) != null && (model.getUserInfo().getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId()))) {
                deleteMoment.setVisibility(View.VISIBLE);
                deleteMoment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(model.getBasicStatus().getDisplayId());
                    }
                });
            } else {
                deleteMoment.setVisibility(View.GONE);
            }

            // Dimming here is only visual; each click handler below checks hasReason() again and
            // ignores the tap.
            if (model.getBasicStatus().hasReason()) {
                forwardIcon.setAlpha(0.25f);
                favourite.setAlpha(0.25f);
                thumbup.setAlpha(0.25f);
                comment.setAlpha(0.25f);
            } else {
                forwardIcon.setAlpha(1.0f);
                favourite.setAlpha(1.0f);
                thumbup.setAlpha(1.0f);
                comment.setAlpha(1.0f);
            }

            // The comment button opens detail scrolled to comments. The share button opens the
            // share dialog for this model.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.getBasicStatus().hasReason()) {
                        openMomentDetail(model.getBasicStatus().getDisplayId(), model.getMetaStr(), true);
                    }
                }
            });
            forwardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.getBasicStatus().hasReason()) {
                        WorkShareDialogHelper.showShareDialog(model, context);
                    }
                }
            });

            // A value of 1 marks the favourite as active; any other value shows it inactive.
            favourite.setSelected(model.getFavourite() == 1);
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.getBasicStatus().hasReason()) {
                        toggleFavourite(model);
                    }
                }
            });

            thumbup.setSelected(model.getThumbUp() == 1);
            thumbup.setOnClickListener(new View.OnClickListener() {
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
     * The praise list appears only in header mode; a null model hides it together with its blank
     * divider.
     */
    private void bindPraiseList(final WorkModel model) {
        if (model == null) {
            praiseListScrollViewBlankDivider.setVisibility(View.GONE);
            praiseListScrollView.setVisibility(View.GONE);
        } else {
            // Applies the same 999+ cap as the operation bar, e.g. 1500 likes is passed as "999+".
            int thumbUpCount = model.getThumbUpCount();
            String thumbUpCountStr;
            if (thumbUpCount > 999) {
                thumbUpCountStr = "999+";
            } else {
                thumbUpCountStr = thumbUpCount + "";
            }
            boolean thumbUp = model.getThumbUp() == 1;
            praiseListScrollView.setPraiseData(model, thumbUpCountStr, thumbUp);
            // The listener ignores the toggled flag it receives, because toggleThumbUp decides
            // between like and unlike from the model.
            praiseListScrollView.setOnPraiseListScrollViewListener(new PraiseListScrollView.OnPraiseListScrollViewListener() {
                @Override
                public void onThumbUpToggled(boolean thumbUp) {
                    toggleThumbUp(model);
                }
            });
            praiseListScrollViewBlankDivider.setVisibility(View.VISIBLE);
            praiseListScrollView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Likes or unlikes according to the model's thumbUp value. The model changes only in the
     * success callback, so a failed request leaves the UI unchanged apart from a toast.
     */
    private void toggleThumbUp(final WorkModel workModel) {
        if(checkLogin()) {
            // A thumbUp value of 0 means not yet liked; any other value takes the unlike path.
            if (workModel.getThumbUp() == 0) {
                WorkRepository.getInstance().likeWork(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        workModel.setThumbUp(1);
                        // Builds a minimal user entry (id, nickname, avatar) from the logged-in
                        // account so the praise list shows the new like without a reload.
                        BasicUserModel thumbUpUser = new BasicUserModel();
                        User currentUser = AccountManager.getInstance().currentUser(User.class);
                        thumbUpUser.setLeappId(currentUser.getUserId());
                        thumbUpUser.setNickName(currentUser.getNickname());
                        thumbUpUser.setAvatarImage(currentUser.getAvatarImage());
                        // Inserting at index 0 puts the current user first in the praise list.
                        workModel.getRealThumbUpList().add(0, thumbUpUser);
                        workModel.setThumbUpCount(workModel.getThumbUpCount() + 1);
                        // Both update hooks are called because the same model may be shown as a
                        // list row and as the detail header.
                        updateItemOriginData(workModel);
                        updateHeaderData(workModel);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                WorkRepository.getInstance().dislikeWork(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        // Unlike removes every entry whose leappId matches the current user id and
                        // lowers the count by one.
                        workModel.setThumbUp(0);
                        List<BasicUserModel> oldUserList = workModel.getRealThumbUpList();
                        List<BasicUserModel> newUserList = new ArrayList<>();
                        // A new list is built and set on the model rather than removing entries
                        // while iterating over the old list.
                        for (BasicUserModel old : oldUserList) {
                            if (!old.getLeappId().equals(AccountManager.getInstance().currentUser(User.class).getUserId())) {
                                newUserList.add(old);
                            }
                        }
                        workModel.setThumbUpCount(workModel.getThumbUpCount() - 1);
                        workModel.setRealThumbUpList(newUserList);
                        updateItemOriginData(workModel);
                        updateHeaderData(workModel);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    /**
     * Adds or removes the post from favourites, based on the favourite flag, and updates the model
     * only after the repository succeeds.
     */
    private void toggleFavourite(final WorkModel workModel) {
        if(checkLogin()) {
            if (workModel.getFavourite() == 0) {
                WorkRepository.getInstance().addFavourite(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        workModel.setFavourite(1);
                        workModel.setFavouriteCount(workModel.getFavouriteCount() + 1);
                        updateItemOriginData(workModel);
                        updateHeaderData(workModel);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                WorkRepository.getInstance().removeFavourite(workModel.getBasicStatus().getDisplayId(), new WorkRepository.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        workModel.setFavourite(0);
                        // The count never goes below zero: a count of 1 becomes 0, and a count of
                        // 0 also stays 0.
                        workModel.setFavouriteCount(workModel.getFavouriteCount() - 1 > 0 ? (workModel.getFavouriteCount() - 1) : 0);
                        updateItemOriginData(workModel);
                        updateHeaderData(workModel);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The post body opens detail only in a feed (not already on the detail screen) and only when
     * there is no reason. Otherwise the body is made non-clickable, so the forwarded clicks from
     * message and chart views do nothing.
     */
    private void bindMainClick(final WorkModel model) {
        if (!model.isMomentDetial() && !model.getBasicStatus().hasReason()) {
            mainLayout.setClickable(true);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the status meta rather than getMetaStr(), and opens detail without
                    // scrolling to comments.
                    openMomentDetail(model.getBasicStatus().getDisplayId(), model.getBasicStatus().getMeta(), false);
                }
            });
        } else {
            mainLayout.setOnClickListener(null);
            mainLayout.setClickable(false);
        }
    }

    @Override
    public void updateItem(int adapterPostion, Object data) {
        // Casts without a check, so data of another type throws ClassCastException.
        WorkModel model = (WorkModel) data;
        bindItem(adapterPostion, model);
    }

    @Override
    public void updateSingle(Object data) {
        WorkModel model = (WorkModel) data;
        // The single, non-list slot is always bound in header mode.
        bindHeader(model);
    }
    public void bindHeader(WorkModel model) {
        // The flag is set before binding, since every helper bindItem calls reads it.
        inHeaderMode = true;
        bindItem(0, model);
    }
    public void bindItem(int adapterPostion, final WorkModel model) {
        // A null model leaves the views as they are.
        if (model == null) return;
        // The order matters: bindControlAndAppraisals reads inHeaderMode to pick the chart layout,
        // and bindMainClick sets the mainLayout listener that the message and chart views forward
        // to.
        bindUserInfo(model);
        bindMessages(model);
        bindVideoAndImages(model, false);
        bindControlAndAppraisals(model);
        bindMainClick(model);
        // Header mode hides the operation bar, shows the praise list and uses a 1px divider. List
        // mode does the reverse, with a 10dp divider between rows.
        if (inHeaderMode) {
            bindOperations(null);
            bindPraiseList(model);
            endDivider.getLayoutParams().height = 1;
            endDivider.requestLayout();
            uploadTextViewLayout.setVisibility(View.VISIBLE);
        } else {
            bindOperations(model);
            bindPraiseList(null);
            endDivider.getLayoutParams().height = DensityUtils.dip2px(context, 10f);
            endDivider.requestLayout();
            uploadTextViewLayout.setVisibility(View.GONE);
        }
        // This check runs last and overrides both branches: the upload layout shows only when the
        // control's title is one of the two listed report titles.
        if(model.getControl() != null && ("购买报告".equals(model.getControl().getTitle())||"查看报告".equals(model.getControl().getTitle()))){
            uploadTextViewLayout.setVisibility(View.VISIBLE);
        }else{
            uploadTextViewLayout.setVisibility(View.GONE);
        }


    }

    /**
     * ButterKnife attaches this at bind time, but setRadarChartVisible later replaces it with an
     * equivalent listener.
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
