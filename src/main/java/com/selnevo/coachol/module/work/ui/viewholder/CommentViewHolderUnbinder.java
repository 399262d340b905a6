/*
 * Binds a comment row. The constructor looks up eight views in source by id and stores each one on
 * the holder. unbind() later nulls those eight fields and drops target. Construction comes first,
 * and unbind() is the only other call; it works once.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * Fills the comment holder's eight view fields from source on construction; unbind() nulls them all and
 * may run only once.
 */
public class CommentViewHolderUnbinder<T extends CommentViewHolder> implements Unbinder {
    /**
     * Holds the holder from construction until unbind(). It is null afterwards, and that null is
     * how unbind() detects a repeat call.
     */
    protected T target;

    public CommentViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view found is not of the
        // given class, so a layout lacking any of these eight views cannot be bound. The quoted
        // text only names the field in that error.
        target.mainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.headimage = finder.findRequiredViewAsType(source, R.id.headimage, "field 'headimage'", SimpleDraweeView.class);
        target.messageLayout = finder.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", LinearLayout.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.reply = finder.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
        target.origin = finder.findRequiredViewAsType(source, R.id.origin, "field 'origin'", TextView.class);
        target.deleteMoment = finder.findRequiredViewAsType(source, R.id.deleteMoment, "field 'deleteMoment'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayout = null;
        target.headimage = null;
        target.messageLayout = null;
        target.name = null;
        target.time = null;
        target.reply = null;
        target.origin = null;
        target.deleteMoment = null;

        // Cleared last, so any later call to unbind() fails at the check above.
        this.target = null;
    }
}
