package com.selnevo.coachol.module.me.presenter;

import butterknife.Unbinder;

// Generated code from Butter Knife. Do not modify!
public final class SystemMessagePresenter$SystemViewHolder_ViewBinder implements butterknife.a.c<SystemMessagePresenter.SystemViewHolder> {
  /**
   * Creates the unbinder, whose constructor assigns every bound field of the holder.
   */
  @Override
  public Unbinder a(butterknife.a.b_2 finder, SystemMessagePresenter.SystemViewHolder target, Object source) {
    return new SystemMessageViewUnbinder<>(target, finder, source);
  }
}
