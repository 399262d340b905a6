/*
 * Binds WorkDetailInputView's comment, thumbup, favourite and forward views to the layout under
 * source, and wires three views to target methods. Tapping the edit-text layout calls
 * onCommentEditTextLayout, the forward image calls onForwardImage, and the send view calls
 * onCommentSend. The three clickable views are also kept here. This lets unbind detach their
 * listeners after nulling the target's fields, releasing the listeners that capture the target.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class WorkDetailInputViewBinding<T extends WorkDetailInputView> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener; the send view has no target field, so these
   * three fields are the only references kept to it and its siblings.
   */
  private View commentEditTextLayoutView;

  private View forwardImgView;

  private View commentSendView;

  public WorkDetailInputViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The one lookup serves both the field, after a checked cast to LinearLayout, and the click
    // listener.
    view = finder.findRequiredView(source, R.id.commentEditText_layout, "field 'commentEditTextLayout' and method 'onCommentEditTextLayout'");
    target.commentEditTextLayout = finder.castView(view, R.id.commentEditText_layout, "field 'commentEditTextLayout'", LinearLayout.class);
    commentEditTextLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentEditTextLayout();
      }
    });
    target.commentTextLayout = finder.findRequiredViewAsType(source, R.id.commentText_layout, "field 'commentTextLayout'", LinearLayout.class);
    target.commentPlaceholder = finder.findRequiredViewAsType(source, R.id.commentPlaceholder, "field 'commentPlaceholder'", TextView.class);
    target.commentCountText = finder.findRequiredViewAsType(source, R.id.commentCountText, "field 'commentCountText'", TextView.class);
    target.thumbupImg = finder.findRequiredViewAsType(source, R.id.thumbupImg, "field 'thumbupImg'", ImageView.class);
    target.thumbupCount = finder.findRequiredViewAsType(source, R.id.thumbupCount, "field 'thumbupCount'", TextView.class);
    target.favouriteImg = finder.findRequiredViewAsType(source, R.id.favouriteImg, "field 'favouriteImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.forwardImg, "field 'forwardImg' and method 'onForwardImage'");
    target.forwardImg = finder.castView(view, R.id.forwardImg, "field 'forwardImg'", ImageView.class);
    forwardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardImage();
      }
    });
    target.commentEditText = finder.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    // Send is bound only to a method, so no cast or target field is needed.
    view = finder.findRequiredView(source, R.id.commentSend, "method 'onCommentSend'");
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentSend();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentEditTextLayout = null;
    target.commentTextLayout = null;
    target.commentPlaceholder = null;
    target.commentCountText = null;
    target.thumbupImg = null;
    target.thumbupCount = null;
    target.favouriteImg = null;
    target.forwardImg = null;
    target.commentEditText = null;

    // The listeners capture the target, so clearing them stops late clicks from reaching a target
    // whose view fields are already null.
    commentEditTextLayoutView.setOnClickListener(null);
    commentEditTextLayoutView = null;
    forwardImgView.setOnClickListener(null);
    forwardImgView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;

    this.target = null;
  }
}
