/*
 * Attaches a BannerCoverView's simpleDraweeView and name fields to the views with matching ids
 * under source, and detaches both on unbind. Each binding instance serves one target and supports
 * a single unbind call.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class BannerCoverViewBinding<T extends BannerCoverView> implements Unbinder {
  protected T target;

  public BannerCoverViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.simpleDraweeView = finder.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleDraweeView = null;
    target.name = null;

    this.target = null;
  }
}
