/*
 * Butter Knife binder for CropImageActivity: bind builds a CropImageActivityUnbinder from the
 * target, finder and source and returns it.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CropImageActivity_ViewBinder implements ViewBinder<CropImageActivity> {
    @Override
    public Unbinder bind(Finder finder, CropImageActivity target, Object source) {
        return new CropImageActivityUnbinder<>(target, finder, source);
    }
}
