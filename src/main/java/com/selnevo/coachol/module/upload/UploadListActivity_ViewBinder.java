package com.selnevo.coachol.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds an UploadListActivity by returning a new UploadListActivityUnbinder built from the target,
 * finder and source.
 */
public final class UploadListActivity_ViewBinder implements ViewBinder<UploadListActivity> {
    @Override
    public Unbinder bind(Finder finder, UploadListActivity target, Object source) {
        return new UploadListActivityUnbinder<>(target, finder, source);
    }
}
