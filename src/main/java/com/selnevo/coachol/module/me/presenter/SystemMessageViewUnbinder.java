/*
 * Butter Knife binding for SystemViewHolder: the constructor looks up each annotated view by id in
 * the source and assigns it to the holder, and unbind nulls those fields and drops the holder.
 */
package com.selnevo.coachol.module.me.presenter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

// Generated code from Butter Knife. Do not modify!
public class SystemMessageViewUnbinder<T extends SystemMessagePresenter.SystemViewHolder> implements Unbinder {
  protected T target;

  public SystemMessageViewUnbinder(T target,Finder finder,Object source) {
    this.target = target;

    // A required lookup fails with an exception when the id is missing or of another type, naming
    // the field in the message.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.clickView = finder.findRequiredView(source, R.id.click_view, "field 'clickView'");
    target.unRead = finder.findRequiredView(source, R.id.unread, "field 'unRead'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nickName = null;
    target.content = null;
    target.time = null;
    target.clickView = null;
    target.unRead = null;

    this.target = null;
  }
}
