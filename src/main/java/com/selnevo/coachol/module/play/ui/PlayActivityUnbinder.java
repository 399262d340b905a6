/*
 * Attaches PlayActivity's videoFrame field and connects the start and pause views to the
 * activity's start() and pause() methods. It keeps those views so unbind can detach their
 * listeners and clear the field. unbind works only once; a repeat call throws because target is
 * set to null at the end.
 */
package com.selnevo.coachol.module.play.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class PlayActivityUnbinder<T extends PlayActivity> implements Unbinder {
  protected T target;

  private View startButtonView;

  private View pauseButtonView;

  public PlayActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.videoFrame = finder.findRequiredViewAsType(source, R.id.videoFrame, "field 'videoFrame'", FrameLayout.class);
    View view;
    // Only a click method is bound to this id, so the view is kept here rather than on the
    // activity.
    view = finder.findRequiredView(source, R.id.start, "method 'start'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.start();
      }
    });
    view = finder.findRequiredView(source, R.id.pause, "method 'pause'");
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pause();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoFrame = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // click handlers.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;

    this.target = null;
  }
}
