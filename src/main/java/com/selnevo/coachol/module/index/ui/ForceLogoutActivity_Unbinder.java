/*
 * Binds the confirm and content text views of a ForceLogoutActivity when constructed, and clears
 * them again in unbind. Each required lookup fails at construction if the view is missing from the
 * source.
 */
package com.selnevo.coachol.module.index.ui;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class ForceLogoutActivity_Unbinder<T extends ForceLogoutActivity> implements Unbinder {
  protected T target;

  public ForceLogoutActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.confirm = finder.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.confirm = null;
    target.content = null;

    this.target = null;
  }
}
