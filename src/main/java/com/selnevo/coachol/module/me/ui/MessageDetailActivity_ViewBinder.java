/*
 * Lets ButterKnife bind MessageDetailActivity by returning a MessageDetailActivityBinding built
 * from the target, finder and source, which also serves as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageDetailActivity_ViewBinder implements ViewBinder<MessageDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, MessageDetailActivity target, Object source) {
        return new MessageDetailActivityBinding<>(target, finder, source);
    }
}
