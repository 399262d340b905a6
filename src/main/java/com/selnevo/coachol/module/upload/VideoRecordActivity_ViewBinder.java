/*
 * Lets ButterKnife bind a VideoRecordActivity. Each bind call builds a new unbinder whose
 * constructor does all lookups and wiring, and returns it for a later unbind.
 */
package com.selnevo.coachol.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRecordActivity_ViewBinder implements ViewBinder<VideoRecordActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoRecordActivity target, Object source) {
    return new VideoRecordActivityUnbinder<>(target, finder, source);
  }
}
