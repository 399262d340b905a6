/*
 * Connects a work holder to its views. The constructor looks up thirty-one views in source and
 * writes each into a holder field. It also gives both radar chart touch views debouncing click
 * listeners that forward to the holder's onRadarChartTouchView2 and onRadarChartTouchView. Lookups
 * proceed top to bottom, so an exception from a missing or wrongly typed view leaves earlier
 * fields set and later ones unset. unbind() nulls all thirty-one fields, clears both listeners
 * through the unbinder's private copies of the touch views, and releases target last, after which
 * another call throws.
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
 * Fills the work holder's view fields from source and attaches click handlers to both radar chart
 * touch views. unbind() reverses both and may run only once.
 */
public class WorkViewHolderUnbinder<T extends WorkViewHolder> implements Unbinder {
    /**
     * Non-null from construction until the last step of unbind(). That single null is the one-shot
     * guard checked at the top of unbind().
     */
    protected T target;
    /**
     * Copies of the touch views on target. unbind() needs them to remove the click listeners once
     * target's fields are already null.
     */
    private View radarChartTouchView2;
    private View radarChartTouchView;

    /**
     * The parameter is final because both listener classes capture it. They hold this parameter
     * rather than reading this.target, so only clearing the listeners in unbind() stops clicks
     * from reaching the holder.
     */
    public WorkViewHolderUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // This is an untyped lookup, so whatever View sits at R.id.mainLayout is accepted. Each
        // findRequiredViewAsType call also throws when the view's class does not match.
        target.mainLayout = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
        target.headLayout = finder.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", LinearLayout.class);
        target.headimage = finder.findRequiredViewAsType(source, R.id.headimage, "field 'headimage'", SimpleDraweeView.class);
        target.starImage = finder.findRequiredViewAsType(source, R.id.starImage, "field 'starImage'", SimpleDraweeView.class);
        target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.publishTime = finder.findRequiredViewAsType(source, R.id.publishTime, "field 'publishTime'", TextView.class);
        target.firstMessageLayout = finder.findRequiredViewAsType(source, R.id.firstMessageLayout, "field 'firstMessageLayout'", WorkMessageView.class);
        target.secondMessageLayout = finder.findRequiredViewAsType(source, R.id.secondMessageLayout, "field 'secondMessageLayout'", WorkMessageView.class);
        target.multiImageView = finder.findRequiredViewAsType(source, R.id.multiImageView, "field 'multiImageView'", MultiImageView.class);
        // Ids do not always follow field names: workVideoView reads R.id.videoLayout and
        // forwardIcon reads R.id.forward. A layout id change has to be mirrored in these
        // arguments.
        target.workVideoView = finder.findRequiredViewAsType(source, R.id.videoLayout, "field 'workVideoView'", WorkVideoView.class);
        target.operationLayout = finder.findRequiredViewAsType(source, R.id.operationLayout, "field 'operationLayout'", LinearLayout.class);
        target.forwardIcon = finder.findRequiredViewAsType(source, R.id.forward, "field 'forwardIcon'", TextView.class);
        target.favourite = finder.findRequiredViewAsType(source, R.id.favourite, "field 'favourite'", TextView.class);
        target.thumbup = finder.findRequiredViewAsType(source, R.id.thumbup, "field 'thumbup'", TextView.class);
        target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
        target.deleteMoment = finder.findRequiredViewAsType(source, R.id.deleteMoment, "field 'deleteMoment'", TextView.class);
        target.radarChartTitle = finder.findRequiredViewAsType(source, R.id.radarChartTitle, "field 'radarChartTitle'", TextView.class);
        target.radarChartInfo = finder.findRequiredViewAsType(source, R.id.radarChartInfo, "field 'radarChartInfo'", TextView.class);
        // workRadarChart and workRadarChart2 come from R.id.radarChart and R.id.radarChart2, and
        // both must be the charting library's RadarChart.
        target.workRadarChart = finder.findRequiredViewAsType(source, R.id.radarChart, "field 'workRadarChart'", RadarChart.class);
        target.workRadarChart2 = finder.findRequiredViewAsType(source, R.id.radarChart2, "field 'workRadarChart2'", RadarChart.class);
        target.radarChart2Layout = finder.findRequiredViewAsType(source, R.id.radarChart2Layout, "field 'radarChart2Layout'", RelativeLayout.class);

        // One local serves both touch views. Each is written to the holder and to this unbinder's
        // own field before its listener is attached.
        View view;
        // The description mentions both the field and the method onRadarChartTouchView2, so a
        // failed lookup reports both bindings.
        view = finder.findRequiredView(source, R.id.radarChartTouchView2, "field 'radarChartTouchView2' and method 'onRadarChartTouchView2'");
        target.radarChartTouchView2 = view;
        radarChartTouchView2 = view;
        // After one click, the debouncing listener turns clicks off for all debounced views. It
        // turns them back on from a task posted to the main thread, so a rapid second tap is
        // dropped before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This listener keeps a reference to target alive until unbind() sets the listener to
                // null.
                target.onRadarChartTouchView2();
            }
        });

        // The second touch view is handled exactly like the first; view now points at
        // R.id.radarChartTouchView.
        view = finder.findRequiredView(source, R.id.radarChartTouchView, "field 'radarChartTouchView' and method 'onRadarChartTouchView'");
        target.radarChartTouchView = view;
        radarChartTouchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwards to the first chart's handler; the other listener forwards to
                // onRadarChartTouchView2.
                target.onRadarChartTouchView();
            }
        });

        target.appraisalListView = finder.findRequiredViewAsType(source, R.id.appraisalListView, "field 'appraisalListView'", AppraisalListView.class);
        target.uploadTextView = finder.findRequiredViewAsType(source, R.id.uploadTextView, "field 'uploadTextView'", TextView.class);
        target.uploadTextViewLayout = finder.findRequiredViewAsType(source, R.id.uploadTextViewLayout, "field 'uploadTextViewLayout'", LinearLayout.class);
        target.uploadTextIcon = finder.findRequiredViewAsType(source, R.id.uploadTextIcon, "field 'uploadTextIcon'", SimpleDraweeView.class);
        target.praiseListScrollViewBlankDivider = finder.findRequiredView(source, R.id.praiseListScrollViewBlankDivider, "field 'praiseListScrollViewBlankDivider'");
        target.praiseListScrollView = finder.findRequiredViewAsType(source, R.id.praiseListScrollView, "field 'praiseListScrollView'", PraiseListScrollView.class);
        target.radarChartLayout = finder.findRequiredViewAsType(source, R.id.radarChartLayout, "field 'radarChartLayout'", RelativeLayout.class);
        // Like mainLayout and praiseListScrollViewBlankDivider, endDivider is looked up by findRequiredView
        // without a class argument.
        target.endDivider = finder.findRequiredView(source, R.id.endDivider, "field 'endDivider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is nulled here, thirty-one in all. A field added
        // above needs its line here too.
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

        // Replacing each listener with null means later clicks on these views no longer call into
        // the holder. The unbinder then lets go of both views.
        radarChartTouchView2.setOnClickListener(null);
        radarChartTouchView2 = null;
        radarChartTouchView.setOnClickListener(null);
        radarChartTouchView = null;

        // Nulled last; a later unbind() call then hits the IllegalStateException above.
        this.target = null;
    }
}
