/*
 * Butter Knife entry point for SystemViewHolder: bind returns a SystemMessageViewUnbinder, whose
 * constructor fills the holder's view fields and whose unbind clears them.
 */
package com.selnevo.coachol.module.me.presenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SystemMessagePresenter$SystemViewHolder_ViewBinder implements ViewBinder<SystemMessagePresenter.SystemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SystemMessagePresenter.SystemViewHolder target, Object source) {
    return new SystemMessageViewUnbinder<>(target, finder, source);
  }
}
