/*
 * Wires FeedBackActivity's messageView and emailText fields to the EditTexts with ids message and
 * email through ButterKnife's Finder; unbind clears both fields and can run only once.
 */
package com.selnevo.coachol.module.me.ui;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class FeedBackActivityBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  public FeedBackActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.messageView = finder.findRequiredViewAsType(source, R.id.message, "field 'messageView'", EditText.class);
    target.emailText = finder.findRequiredViewAsType(source, R.id.email, "field 'emailText'", EditText.class);
  }

   @Override
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of a successful unbind, so a second call fails here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageView = null;
    target.emailText = null;

    this.target = null;
  }
}
