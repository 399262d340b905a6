package com.selnevo.coachol.module.work.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.RadarChart;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.work.ui.widget.AppraisalListView;
import com.selnevo.coachol.module.work.ui.widget.MultiImageView;
import com.selnevo.coachol.module.work.ui.widget.PraiseListScrollView;
import com.selnevo.coachol.module.work.ui.widget.WorkMessageView;
import com.selnevo.coachol.module.work.ui.widget.WorkVideoView;

/**
 * Fills the work holder's view fields from source and attaches click handlers to both radar chart
 * touch views. a() reverses both and may run only once.
 */
public class WorkViewHolderUnbinder<T extends WorkViewHolder> implements Unbinder {
    protected T target;
    /**
     * Copies of the touch views on target. a() needs them to remove the click listeners once
     * target's fields are already null.
     */
    private View radarChartTouchView2;
    private View radarChartTouchView;

    /**
     * Declared final because the click listeners below capture target.
     */
    public WorkViewHolderUnbinder(final T target, b_2 finder, Object source) {
        this.target = target;

        target.mainLayout = finder.a(source, R.id.mainLayout, "field 'mainLayout'");
        target.headLayout = finder.a(source, R.id.headLayout, "field 'headLayout'", LinearLayout.class);
        target.headimage = finder.a(source, R.id.headimage, "field 'headimage'", SimpleDraweeView.class);
        target.starImage = finder.a(source, R.id.starImage, "field 'starImage'", SimpleDraweeView.class);
        target.username = finder.a(source, R.id.username, "field 'username'", TextView.class);
        target.publishTime = finder.a(source, R.id.publishTime, "field 'publishTime'", TextView.class);
        target.firstMessageLayout = finder.a(source, R.id.firstMessageLayout, "field 'firstMessageLayout'", WorkMessageView.class);
        target.secondMessageLayout = finder.a(source, R.id.secondMessageLayout, "field 'secondMessageLayout'", WorkMessageView.class);
        target.multiImageView = finder.a(source, R.id.multiImageView, "field 'multiImageView'", MultiImageView.class);
        // workVideoView is filled from R.id.videoLayout and forwardIcon from R.id.forward, so the
        // id names do not follow the field names.
        target.workVideoView = finder.a(source, R.id.videoLayout, "field 'workVideoView'", WorkVideoView.class);
        target.operationLayout = finder.a(source, R.id.operationLayout, "field 'operationLayout'", LinearLayout.class);
        target.forwardIcon = finder.a(source, R.id.forward, "field 'forwardIcon'", TextView.class);
        target.favourite = finder.a(source, R.id.favourite, "field 'favourite'", TextView.class);
        target.thumbup = finder.a(source, R.id.thumbup, "field 'thumbup'", TextView.class);
        target.comment = finder.a(source, R.id.comment, "field 'comment'", TextView.class);
        target.deleteMoment = finder.a(source, R.id.deleteMoment, "field 'deleteMoment'", TextView.class);
        target.radarChartTitle = finder.a(source, R.id.radarChartTitle, "field 'radarChartTitle'", TextView.class);
        target.radarChartInfo = finder.a(source, R.id.radarChartInfo, "field 'radarChartInfo'", TextView.class);
        target.workRadarChart = finder.a(source, R.id.radarChart, "field 'workRadarChart'", RadarChart.class);
        target.workRadarChart2 = finder.a(source, R.id.radarChart2, "field 'workRadarChart2'", RadarChart.class);
        target.radarChart2Layout = finder.a(source, R.id.radarChart2Layout, "field 'radarChart2Layout'", RelativeLayout.class);

        View view;
        // Stored on target and on this unbinder before the listener is attached. view is reused
        // for the second touch view.
        view = finder.a(source, R.id.radarChartTouchView2, "field 'radarChartTouchView2' and method 'onRadarChartTouchView2'");
        target.radarChartTouchView2 = view;
        radarChartTouchView2 = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                // This listener keeps a reference to target alive until a() sets the listener to
                // null.
                target.onRadarChartTouchView2();
            }
        });

        view = finder.a(source, R.id.radarChartTouchView, "field 'radarChartTouchView' and method 'onRadarChartTouchView'");
        target.radarChartTouchView = view;
        radarChartTouchView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onRadarChartTouchView();
            }
        });

        target.appraisalListView = finder.a(source, R.id.appraisalListView, "field 'appraisalListView'", AppraisalListView.class);
        target.uploadTextView = finder.a(source, R.id.uploadTextView, "field 'uploadTextView'", TextView.class);
        target.uploadTextViewLayout = finder.a(source, R.id.uploadTextViewLayout, "field 'uploadTextViewLayout'", LinearLayout.class);
        target.uploadTextIcon = finder.a(source, R.id.uploadTextIcon, "field 'uploadTextIcon'", SimpleDraweeView.class);
        target.praiseListScrollViewBlankDivider = finder.a(source, R.id.praiseListScrollViewBlankDivider, "field 'praiseListScrollViewBlankDivider'");
        target.praiseListScrollView = finder.a(source, R.id.praiseListScrollView, "field 'praiseListScrollView'", PraiseListScrollView.class);
        target.radarChartLayout = finder.a(source, R.id.radarChartLayout, "field 'radarChartLayout'", RelativeLayout.class);
        // Like mainLayout and praiseListScrollViewBlankDivider, endDivider is passed to finder.a
        // without a class argument.
        target.endDivider = finder.a(source, R.id.endDivider, "field 'endDivider'");
    }

    @Override
    public void a() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayout = null;
        target.headLayout = null;
        target.headimage = null;
        target.starImage = null;
        target.username = null;
        target.publishTime = null;
        target.firstMessageLayout = null;
        target.secondMessageLayout = null;
        target.multiImageView = null;
        target.workVideoView = null;
        target.operationLayout = null;
        target.forwardIcon = null;
        target.favourite = null;
        target.thumbup = null;
        target.comment = null;
        target.deleteMoment = null;
        target.radarChartTitle = null;
        target.radarChartInfo = null;
        target.workRadarChart = null;
        target.workRadarChart2 = null;
        target.radarChart2Layout = null;
        target.radarChartTouchView2 = null;
        target.radarChartTouchView = null;
        target.appraisalListView = null;
        target.uploadTextView = null;
        target.uploadTextViewLayout = null;
        target.uploadTextIcon = null;
        target.praiseListScrollViewBlankDivider = null;
        target.praiseListScrollView = null;
        target.radarChartLayout = null;
        target.endDivider = null;

        // Done after target's fields are nulled, so the views come from this unbinder's own copies
        // rather than from target.
        radarChartTouchView2.setOnClickListener(null);
        radarChartTouchView2 = null;
        radarChartTouchView.setOnClickListener(null);
        radarChartTouchView = null;

        // Nulled last; a later a() call then hits the IllegalStateException above.
        this.target = null;
    }
}
