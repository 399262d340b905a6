/*
 * Hands ButterKnife a binder for UserDisplayHeaderViewHolder; each bind call creates a
 * UserDisplayHeaderUnbinder, which looks up and assigns the header views.
 */
package com.selnevo.coachol.module.user.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserDisplayHeaderViewHolder_ViewBinder implements ViewBinder<UserDisplayHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UserDisplayHeaderViewHolder target,
      Object source) {
    return new UserDisplayHeaderUnbinder<>(target, finder, source);
  }
}
