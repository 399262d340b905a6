/*
 * Binds MessageDetailActivity's messageText to the TextView with id message_text, and unbind sets
 * it back to null.
 */
package com.selnevo.coachol.module.me.ui;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class MessageDetailActivityBinding<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  public MessageDetailActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.messageText = finder.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
  }

   @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call leaves target null, so a repeat throws
    // instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageText = null;

    this.target = null;
  }
}
