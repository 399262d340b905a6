/*
 * Binds a SetVisibleActivity by returning a new SetVisibleActivityUnbinder built from the target,
 * finder and source.
 */
package com.selnevo.coachol.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetVisibleActivity_ViewBinder implements ViewBinder<SetVisibleActivity> {
    @Override
    public Unbinder bind(Finder finder, SetVisibleActivity target, Object source) {
        return new SetVisibleActivityUnbinder<>(target, finder, source);
    }
}
