/*
 * Looks up seven views of an AppraisalView by id in the constructor and assigns them to the
 * target's fields, without any click handlers. unbind() nulls those fields and the target, so a
 * second call throws IllegalStateException.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class AppraisalViewUnbinder<T extends AppraisalView> implements Unbinder {
  protected T target;

  public AppraisalViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.count = finder.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // These three are bound as plain View with no cast, so any view type with these ids is
    // accepted.
    target.processLayout = finder.findRequiredView(source, R.id.processLayout, "field 'processLayout'");
    target.fullProcess = finder.findRequiredView(source, R.id.fullProcess, "field 'fullProcess'");
    target.countProcess = finder.findRequiredView(source, R.id.countProcess, "field 'countProcess'");
    target.simpleDraweeView = finder.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The second and later calls fail here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.count = null;
    target.content = null;
    target.processLayout = null;
    target.fullProcess = null;
    target.countProcess = null;
    target.simpleDraweeView = null;

    this.target = null;
  }
}
