/*
 * Binds a work detail holder. The constructor resolves thirty-one views from source by id and
 * assigns each one to the holder. For the two radar chart touch views it also installs debouncing
 * click listeners that call the holder's onRadarChartTouchView2 and onRadarChartTouchView. Lookups
 * run in code order, so the first missing or mistyped view stops construction with an exception;
 * fields before it stay set on the holder and later ones stay unset. unbind() nulls every bound
 * field, detaches both listeners and finally releases target, so it can run only once.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.RadarChart;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.work.ui.widget.AppraisalListView;
import com.selnevo.coachol.module.work.ui.widget.MultiImageView;
import com.selnevo.coachol.module.work.ui.widget.PraiseListScrollView;
import com.selnevo.coachol.module.work.ui.widget.WorkMessageView;
import com.selnevo.coachol.module.work.ui.widget.WorkVideoView;

/**
 * Fills the work detail holder's view fields from source and sets click handlers on the two radar
 * chart touch views. unbind() undoes both and may run only once.
 */
public class WorkDetailViewHolderUnbinder<T extends WorkDetailViewHolder> implements Unbinder {
    /**
     * Set by the constructor and nulled as the last step of unbind(). A null value marks the
     * unbinder as spent.
     */
    protected T target;
    /**
     * These two views are kept here as well as on target. That way unbind() can still reach them to
     * drop their click listeners after target's fields are nulled.
     */
    private View radarChartTouchView2;
    private View radarChartTouchView;

    /**
     * target is final so the anonymous listeners below can capture it. They call through this
     * captured parameter, not this.target, so nulling the field in unbind() does not stop them;
     * only removing the listeners does.
     */
    public WorkDetailViewHolderUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // mainLayout is fetched as a plain View, so any class at R.id.mainLayout is accepted. The
        // typed lookups throw if the view found is not of the requested class.
        target.mainLayout = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
        target.headLayout = finder.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", LinearLayout.class);
        target.headimage = finder.findRequiredViewAsType(source, R.id.headimage, "field 'headimage'", SimpleDraweeView.class);
        target.starImage = finder.findRequiredViewAsType(source, R.id.starImage, "field 'starImage'", SimpleDraweeView.class);
        target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.publishTime = finder.findRequiredViewAsType(source, R.id.publishTime, "field 'publishTime'", TextView.class);
        target.firstMessageLayout = finder.findRequiredViewAsType(source, R.id.firstMessageLayout, "field 'firstMessageLayout'", WorkMessageView.class);
        target.secondMessageLayout = finder.findRequiredViewAsType(source, R.id.secondMessageLayout, "field 'secondMessageLayout'", WorkMessageView.class);
        target.multiImageView = finder.findRequiredViewAsType(source, R.id.multiImageView, "field 'multiImageView'", MultiImageView.class);
        // Field and id names differ here: workVideoView comes from R.id.videoLayout, forwardIcon
        // from R.id.forward and workRadarChart from R.id.radarChart. Renaming an id in the layout
        // means editing these arguments.
        target.workVideoView = finder.findRequiredViewAsType(source, R.id.videoLayout, "field 'workVideoView'", WorkVideoView.class);
        target.operationLayout = finder.findRequiredViewAsType(source, R.id.operationLayout, "field 'operationLayout'", LinearLayout.class);
        target.forwardIcon = finder.findRequiredViewAsType(source, R.id.forward, "field 'forwardIcon'", TextView.class);
        target.favourite = finder.findRequiredViewAsType(source, R.id.favourite, "field 'favourite'", TextView.class);
        target.thumbup = finder.findRequiredViewAsType(source, R.id.thumbup, "field 'thumbup'", TextView.class);
        target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
        target.deleteMoment = finder.findRequiredViewAsType(source, R.id.deleteMoment, "field 'deleteMoment'", TextView.class);
        target.radarChartTitle = finder.findRequiredViewAsType(source, R.id.radarChartTitle, "field 'radarChartTitle'", TextView.class);
        target.radarChartInfo = finder.findRequiredViewAsType(source, R.id.radarChartInfo, "field 'radarChartInfo'", TextView.class);
        // Both charts must be declared as the charting library's RadarChart at R.id.radarChart and
        // R.id.radarChart2, or the cast fails.
        target.workRadarChart = finder.findRequiredViewAsType(source, R.id.radarChart, "field 'workRadarChart'", RadarChart.class);
        target.workRadarChart2 = finder.findRequiredViewAsType(source, R.id.radarChart2, "field 'workRadarChart2'", RadarChart.class);
        target.radarChart2Layout = finder.findRequiredViewAsType(source, R.id.radarChart2Layout, "field 'radarChart2Layout'", RelativeLayout.class);

        // view is reused for both touch views. Each one is stored on target and in this unbinder's
        // own field before its listener is set.
        View view;
        // The description names both the field and the handler method, so a missing view reports
        // that both bindings failed.
        view = finder.findRequiredView(source, R.id.radarChartTouchView2, "field 'radarChartTouchView2' and method 'onRadarChartTouchView2'");
        target.radarChartTouchView2 = view;
        radarChartTouchView2 = view;
        // DebouncingOnClickListener runs doClick once, then ignores clicks on every debounced view
        // until a re-enable task posted to the main thread runs. A fast double tap therefore calls
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener holds target, so the holder stays reachable from this view until
                // unbind() removes the listener.
                target.onRadarChartTouchView2();
            }
        });

        // Same steps for the second touch view; from here on view refers to
        // R.id.radarChartTouchView.
        view = finder.findRequiredView(source, R.id.radarChartTouchView, "field 'radarChartTouchView' and method 'onRadarChartTouchView'");
        target.radarChartTouchView = view;
        radarChartTouchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the first chart's handler; the listener above calls onRadarChartTouchView2
                // instead.
                target.onRadarChartTouchView();
            }
        });

        target.appraisalListView = finder.findRequiredViewAsType(source, R.id.appraisalListView, "field 'appraisalListView'", AppraisalListView.class);
        target.uploadTextView = finder.findRequiredViewAsType(source, R.id.uploadTextView, "field 'uploadTextView'", TextView.class);
        target.uploadTextViewLayout = finder.findRequiredViewAsType(source, R.id.uploadTextViewLayout, "field 'uploadTextViewLayout'", LinearLayout.class);
        target.uploadTextIcon = finder.findRequiredViewAsType(source, R.id.uploadTextIcon, "field 'uploadTextIcon'", SimpleDraweeView.class);
        // Like mainLayout, the blank divider is untyped and accepts any View.
        target.praiseListScrollViewBlankDivider = finder.findRequiredView(source, R.id.praiseListScrollViewBlankDivider, "field 'praiseListScrollViewBlankDivider'");
        target.praiseListScrollView = finder.findRequiredViewAsType(source, R.id.praiseListScrollView, "field 'praiseListScrollView'", PraiseListScrollView.class);
        target.radarChartLayout = finder.findRequiredViewAsType(source, R.id.radarChartLayout, "field 'radarChartLayout'", RelativeLayout.class);
        target.endDivider = finder.findRequiredView(source, R.id.endDivider, "field 'endDivider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All thirty-one fields set in the constructor are nulled here, and a field added above
        // needs its line here too. The listeners are removed after this, and target is released
        // last.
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

        // Setting the listener to null replaces the debouncing listener, so clicks on these views
        // no longer reach the holder after unbind().
        radarChartTouchView2.setOnClickListener(null);
        radarChartTouchView2 = null;
        radarChartTouchView.setOnClickListener(null);
        radarChartTouchView = null;

        // Cleared last; any later call to unbind() then fails at the check above.
        this.target = null;
    }
}
