/*
 * ButterKnife entry point for ProcessVideoActivity: each bind call builds a new
 * ProcessVideoActivityBinding for the target and source.
 */
package com.selnevo.coacholupload.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcessVideoActivity_ViewBinder implements ViewBinder<ProcessVideoActivity> {
  @Override public Unbinder bind(Finder finder, ProcessVideoActivity target, Object source) {
    return new ProcessVideoActivityBinding<>(target, finder, source);
  }
}
