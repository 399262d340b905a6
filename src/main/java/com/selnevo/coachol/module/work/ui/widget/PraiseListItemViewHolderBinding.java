/*
 * Binds the single image field of a PraiseListScrollView item holder to the view with id
 * simpleDraweeView under source, and clears it on unbind. Calling unbind a second time throws.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class PraiseListItemViewHolderBinding<T extends PraiseListScrollView.ItemViewHolder> implements Unbinder {
  protected T target;

  public PraiseListItemViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if the item layout lacks that id or the view there is not a SimpleDraweeView.
    target.simpleDraweeView = finder.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleDraweeView = null;

    this.target = null;
  }
}
