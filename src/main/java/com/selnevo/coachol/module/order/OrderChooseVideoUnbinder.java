/*
 * Assigns OrderChooseVideoActivity's three @BindView fields from their layout ids in the
 * constructor and nulls them in unbind. It keeps the target so a repeated unbind can be detected.
 */
package com.selnevo.coachol.module.order;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class OrderChooseVideoUnbinder<T extends OrderChooseVideoActivity> implements Unbinder {
  protected T target;

  public OrderChooseVideoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another class; the quoted field
    // name appears in that error.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.blank = finder.findRequiredViewAsType(source, R.id.blank, "field 'blank'", SimpleDraweeView.class);
    target.textView = finder.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.blank = null;
    target.textView = null;

    this.target = null;
  }
}
