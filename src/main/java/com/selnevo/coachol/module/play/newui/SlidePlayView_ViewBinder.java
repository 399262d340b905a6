/*
 * Lets Butter Knife bind a SlidePlayView by creating a SlidePlayViewBinder for the given target,
 * finder and source and returning it as the Unbinder.
 */
package com.selnevo.coachol.module.play.newui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SlidePlayView_ViewBinder implements ViewBinder<SlidePlayView> {
  @Override
  public Unbinder bind(Finder finder, SlidePlayView target, Object source) {
    return new com.selnevo.coachol.module.play.newui.SlidePlayViewBinder<>(target, finder, source);
  }
}
