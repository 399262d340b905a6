/*
 * Generated ButterKnife binder for TextViewHolder; bind hands the target, finder and source to a
 * new TextViewHolderUnbinder and returns it.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextViewHolder_ViewBinder implements ViewBinder<TextViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TextViewHolder target, Object source) {
    return new TextViewHolderUnbinder<>(target, finder, source);
  }
}
