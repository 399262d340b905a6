/*
 * Fills an UploadListViewHolder's view fields from a source through ButterKnife's Finder and can
 * clear them again. The constructor does all nine lookups as required views, casting most to
 * ImageView or TextView and keeping the two background views as plain View; each description
 * string names the field in a missing-view error. unbind nulls every field and then the stored
 * target, so it works once; a second call throws IllegalStateException.
 */
package com.selnevo.coachol.module.upload.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class UploadListViewHolderUnbinder<T extends UploadListPresenter.UploadListViewHolder> implements Unbinder {
  protected T target;

  public UploadListViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.cover = finder.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.upload_title, "field 'title'", TextView.class);
    target.grayBack = finder.findRequiredView(source, R.id.gray_background, "field 'grayBack'");
    // The blue_background view goes into the field named progress.
    target.progress = finder.findRequiredView(source, R.id.blue_background, "field 'progress'");
    target.progressText = finder.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.uploading = finder.findRequiredViewAsType(source, R.id.image_upload_, "field 'uploading'", ImageView.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.retry = finder.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
    target.failed = finder.findRequiredViewAsType(source, R.id.image_failed, "field 'failed'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.grayBack = null;
    target.progress = null;
    target.progressText = null;
    target.uploading = null;
    target.cancel = null;
    target.retry = null;
    target.failed = null;

    this.target = null;
  }
}
