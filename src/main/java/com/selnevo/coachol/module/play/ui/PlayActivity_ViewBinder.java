/*
 * Acts as the binding entry for PlayActivity: bind builds a PlayActivityUnbinder, whose
 * constructor does every view lookup, and returns it so the caller can undo the bindings later.
 */
package com.selnevo.coachol.module.play.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayActivity_ViewBinder implements ViewBinder<PlayActivity> {
  @Override
  public Unbinder bind(Finder finder, PlayActivity target, Object source) {
    return new PlayActivityUnbinder<>(target, finder, source);
  }
}
