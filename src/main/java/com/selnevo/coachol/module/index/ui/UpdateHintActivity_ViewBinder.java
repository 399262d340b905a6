/*
 * Binds an UpdateHintActivity by creating its unbinder, whose constructor does the view lookup and
 * listener setup at once.
 */
package com.selnevo.coachol.module.index.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UpdateHintActivity_ViewBinder implements butterknife.internal.ViewBinder<UpdateHintActivity> {
    @Override
    public Unbinder bind(Finder finder, UpdateHintActivity target, Object source) {
        return new UpdateHintActivity_Unbinder<>(target, finder, source);
    }
}
