/*
 * Looks up the list, the empty-state image and its text for an UploadListActivity and stores them
 * in its fields. unbind nulls those fields and the target, and it throws if called a second time.
 */
package com.selnevo.coachol.module.upload;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class UploadListActivityUnbinder<T extends UploadListActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already released.
   */
  protected T target;

  public UploadListActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.blankView = finder.findRequiredViewAsType(source, R.id.blank, "field 'blankView'", SimpleDraweeView.class);
    target.textView = finder.findRequiredViewAsType(source, R.id.text_blank, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.blankView = null;
    target.textView = null;

    this.target = null;
  }
}
