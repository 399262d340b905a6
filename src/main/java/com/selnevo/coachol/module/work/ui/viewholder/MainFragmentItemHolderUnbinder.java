/*
 * Attaches an item holder to its row views. The constructor finds twelve views in source and
 * stores them on the holder; one is the project's MainFragmentVideoView, and another is a CheckBox
 * with its FrameLayout container. unbind() clears those same fields and releases target, after
 * which the unbinder is spent.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.work.ui.widget.MainFragmentVideoView;

/**
 * Fills twelve view fields of the item holder, and unbind() nulls the same twelve. A field added here
 * needs its null there too.
 */
public class MainFragmentItemHolderUnbinder<T extends MainFragmentItemHolder>
        implements Unbinder {
    protected T target;

    public MainFragmentItemHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Lookups run in order and each throws if its id is missing or the view is of another
        // class. Construction therefore sets the fields up to the failing one, or all twelve.
        target.mPublishTime = finder.findRequiredViewAsType(source, R.id.publishTime, "field 'mPublishTime'", TextView.class);
        target.mDeleteMoment = finder.findRequiredViewAsType(source, R.id.deleteMoment, "field 'mDeleteMoment'", TextView.class);
        // The video view is cast to MainFragmentVideoView, so the layout must declare that class
        // or a subclass at R.id.videoLayout, or construction throws.
        target.mVideoLayout = finder.findRequiredViewAsType(source, R.id.videoLayout, "field 'mVideoLayout'", MainFragmentVideoView.class);
        target.mThumbup = finder.findRequiredViewAsType(source, R.id.thumbup, "field 'mThumbup'", TextView.class);
        target.mComment = finder.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
        target.mOperationLayout = finder.findRequiredViewAsType(source, R.id.operationLayout, "field 'mOperationLayout'", LinearLayout.class);
        // mEndDivider is fetched without a class, so any View type passes. It still throws if
        // R.id.endDivider is missing.
        target.mEndDivider = finder.findRequiredView(source, R.id.endDivider, "field 'mEndDivider'");
        target.mMainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", LinearLayout.class);
        target.mMsgTv = finder.findRequiredViewAsType(source, R.id.msgTv, "field 'mMsgTv'", TextView.class);
        target.mStateTv = finder.findRequiredViewAsType(source, R.id.stateTv, "field 'mStateTv'", TextView.class);
        target.mCheckbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
        target.mCheckboxContainer = finder.findRequiredViewAsType(source, R.id.checkboxContainer, "field 'mCheckboxContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPublishTime = null;
        target.mDeleteMoment = null;
        target.mVideoLayout = null;
        target.mThumbup = null;
        target.mComment = null;
        target.mOperationLayout = null;
        target.mEndDivider = null;
        target.mMainLayout = null;
        target.mMsgTv = null;
        target.mStateTv = null;
        target.mCheckbox = null;
        target.mCheckboxContainer = null;

        this.target = null;
    }
}
