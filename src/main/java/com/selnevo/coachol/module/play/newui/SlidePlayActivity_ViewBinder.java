/*
 * Gives Butter Knife a new SlidePlayActivityUnbinder for each bind of a SlidePlayActivity; that
 * constructor does the binding, and the returned object undoes it.
 */
package com.selnevo.coachol.module.play.newui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SlidePlayActivity_ViewBinder implements ViewBinder<SlidePlayActivity> {
  @Override
  public Unbinder bind(Finder finder, SlidePlayActivity target, Object source) {
    return new com.selnevo.coachol.module.play.newui.SlidePlayActivityUnbinder<>(target, finder, source);
  }
}
