package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * Fills the comment holder's eight view fields from source on construction; a() nulls them all and
 * may run only once.
 */
public class CommentViewHolderUnbinder<T extends CommentViewHolder> implements Unbinder {
    protected T target;

    public CommentViewHolderUnbinder(T target, b_2 finder, Object source) {
        this.target = target;

        // Each quoted text names the field assigned on the same line; keep the two in step when
        // renaming.
        target.mainLayout = finder.a(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.headimage = finder.a(source, R.id.headimage, "field 'headimage'", SimpleDraweeView.class);
        target.messageLayout = finder.a(source, R.id.messageLayout, "field 'messageLayout'", LinearLayout.class);
        target.name = finder.a(source, R.id.name, "field 'name'", TextView.class);
        target.time = finder.a(source, R.id.time, "field 'time'", TextView.class);
        target.reply = finder.a(source, R.id.reply, "field 'reply'", TextView.class);
        target.origin = finder.a(source, R.id.origin, "field 'origin'", TextView.class);
        target.deleteMoment = finder.a(source, R.id.deleteMoment, "field 'deleteMoment'", TextView.class);
    }

    @Override
    public void a() {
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

        // Cleared last, so any later call to a() fails at the check above.
        this.target = null;
    }
}
