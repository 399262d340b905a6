/*
 * Attaches a WorkMessageView's messageTextView and messageDetail fields to the TextViews with
 * matching ids under source, and nulls them on unbind.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class WorkMessageViewBinding<T extends WorkMessageView> implements Unbinder {
  protected T target;

  public WorkMessageViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.messageTextView = finder.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    target.messageDetail = finder.findRequiredViewAsType(source, R.id.messageDetail, "field 'messageDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once: target is nulled at the end, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTextView = null;
    target.messageDetail = null;

    this.target = null;
  }
}
