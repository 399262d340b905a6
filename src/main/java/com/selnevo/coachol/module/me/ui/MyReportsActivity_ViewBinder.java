/*
 * Lets ButterKnife bind MyReportsActivity by returning a MyReportsActivityBinding built from the
 * target, finder and source, which also serves as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyReportsActivity_ViewBinder implements ViewBinder<MyReportsActivity> {
    @Override
    public Unbinder bind(Finder finder, MyReportsActivity target, Object source) {
        return new MyReportsActivityBinding<>(target, finder, source);
    }
}
