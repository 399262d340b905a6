/*
 * Connects a header holder to its layout. The constructor resolves ten views from source by id and
 * writes them straight into the holder's fields; they include a Fresco SimpleDraweeView, several
 * layouts and several text views. unbind() reverses those writes and releases target. Because the
 * fields are assigned directly, the holder must keep all ten visible to this package.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * Fills ten view fields of the header holder from source and nulls the same ten in unbind(). Each field
 * set in the constructor needs a matching null below.
 */
public class MainFragmentHeaderViewHolderUnbinder<T extends MainFragmentHeaderViewHolder>
        implements Unbinder {
    protected T target;

    public MainFragmentHeaderViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Ids and field names differ here: R.id.useHeadImg fills mUseHeadImg, and so on. Renaming
        // a layout id means editing the id argument, not the field. A lookup throws if the view is
        // absent or of another class.
        target.mUseHeadImg = finder.findRequiredViewAsType(source, R.id.useHeadImg, "field 'mUseHeadImg'", SimpleDraweeView.class);
        target.mNameTv = finder.findRequiredViewAsType(source, R.id.nameTv, "field 'mNameTv'", TextView.class);
        target.mInfoTv = finder.findRequiredViewAsType(source, R.id.infoTv, "field 'mInfoTv'", TextView.class);
        target.mContainerLayout = finder.findRequiredViewAsType(source, R.id.containerLayout, "field 'mContainerLayout'", LinearLayout.class);
        target.mCountTv = finder.findRequiredViewAsType(source, R.id.countTv, "field 'mCountTv'", TextView.class);
        target.mShowLayout = finder.findRequiredViewAsType(source, R.id.showLayout, "field 'mShowLayout'", LinearLayout.class);
        target.mSelectedLayout = finder.findRequiredViewAsType(source, R.id.selectedLayout, "field 'mSelectedLayout'", LinearLayout.class);
        // infoLayout is requested as a FrameLayout while its neighbours are LinearLayouts.
        // Declaring another class at R.id.infoLayout in the layout makes this lookup throw during
        // construction.
        target.mInfoLayout = finder.findRequiredViewAsType(source, R.id.infoLayout, "field 'mInfoLayout'", FrameLayout.class);
        target.mSelectedBtn = finder.findRequiredViewAsType(source, R.id.selectedBtn, "field 'mSelectedBtn'", TextView.class);
        target.mFinishBtn = finder.findRequiredViewAsType(source, R.id.finishBtn, "field 'mFinishBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUseHeadImg = null;
        target.mNameTv = null;
        target.mInfoTv = null;
        target.mContainerLayout = null;
        target.mCountTv = null;
        target.mShowLayout = null;
        target.mSelectedLayout = null;
        target.mInfoLayout = null;
        target.mSelectedBtn = null;
        target.mFinishBtn = null;

        this.target = null;
    }
}
