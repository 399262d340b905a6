/*
 * Looks up the required crop view in the source and stores it on the CropImageActivity. unbind
 * clears that view and the held activity, so it can run only once.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageActivityUnbinder<T extends CropImageActivity> implements Unbinder {
  protected T target;

  public CropImageActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropimageview, "field 'cropImageView'", CropImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropImageView = null;

    this.target = null;
  }
}
