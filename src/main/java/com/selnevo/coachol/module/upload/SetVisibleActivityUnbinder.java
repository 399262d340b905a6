/*
 * Binds a SetVisibleActivity's two image fields and its two click targets from a view source, and
 * undoes that binding in unbind. The constructor looks up each view by id and stores the images on
 * the target. It keeps the clickable views in its own fields so that unbind can detach their
 * listeners. unbind may run only once, because it leaves target null.
 */
package com.selnevo.coachol.module.upload;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SetVisibleActivityUnbinder<T extends SetVisibleActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws IllegalStateException.
   */
  protected T target;

  /**
   * Kept only so that unbind can clear the listener set below, because the target holds no
   * reference to this view.
   */
  private View setSelfView;

  private View setPublicView;

  public SetVisibleActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.selfImage = finder.findRequiredViewAsType(source, R.id.self, "field 'selfImage'", ImageView.class);
    target.publicImage = finder.findRequiredViewAsType(source, R.id.image_public, "field 'publicImage'", ImageView.class);
    setSelfView = finder.findRequiredView(source, R.id.set_self, "method 'setSelf'");
    // The library's debouncing listener passes each click it accepts to doClick, which calls
    // setSelf on the target.
    setSelfView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSelf();
      }
    });
    setPublicView = finder.findRequiredView(source, R.id.set_public, "method 'setPublic'");
    setPublicView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPublic();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selfImage = null;
    target.publicImage = null;

    setSelfView.setOnClickListener(null);
    setSelfView = null;
    setPublicView.setOnClickListener(null);
    setPublicView = null;

    this.target = null;
  }
}
