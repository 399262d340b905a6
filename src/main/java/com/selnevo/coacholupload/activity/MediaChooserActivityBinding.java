/*
 * Binds the grid view of a MediaChooserActivity through ButterKnife and clears it on unbind.
 * Unbinding twice throws IllegalStateException.
 */
package com.selnevo.coacholupload.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coacholupload.R;

public class MediaChooserActivityBinding<T extends MediaChooserActivity> implements Unbinder {
  protected T target;

  public MediaChooserActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The Finder fails if grid_view is missing or is not a GridView.
    target.gridView = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;

    this.target = null;
  }
}
