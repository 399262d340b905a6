/*
 * ButterKnife binder for UploadListViewHolder; bind does the lookups by constructing an
 * UploadListViewHolderUnbinder, which fills the holder's fields and later clears them.
 */
package com.selnevo.coachol.module.upload.presenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UploadListPresenter$UploadListViewHolder_ViewBinder implements ViewBinder<UploadListPresenter.UploadListViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, UploadListPresenter.UploadListViewHolder target, Object source) {
    return new UploadListViewHolderUnbinder<>(target, finder, source);
  }
}
