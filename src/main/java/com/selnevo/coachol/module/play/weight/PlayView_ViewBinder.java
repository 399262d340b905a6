/*
 * Acts as the binding entry for PlayView: bind passes the finder, target and source to a new
 * PlayViewBinder and returns it as the Unbinder.
 */
package com.selnevo.coachol.module.play.weight;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayView_ViewBinder implements ViewBinder<PlayView> {
  @Override
  public Unbinder bind(Finder finder, PlayView target, Object source) {
    return new PlayViewBinder<>(target, finder, source);
  }
}
