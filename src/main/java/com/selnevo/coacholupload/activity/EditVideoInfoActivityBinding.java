/*
 * Binds an EditVideoInfoActivity's cover image, summary editor, counter text, cover layout and
 * visibility views through ButterKnife. It wires three debounced click handlers to setVisible,
 * editSummary and changeCover. The views that carry listeners are also kept in this object, so
 * unbind can clear both the activity fields and the listeners. unbind may run only once.
 */
package com.selnevo.coacholupload.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coacholupload.R;

public class EditVideoInfoActivityBinding<T extends EditVideoInfoActivity> implements Unbinder {
  protected T target;

  private View setVisibleView;

  private View editSummaryView;

  private View changeCoverView;

  public EditVideoInfoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.coverImage = finder.findRequiredViewAsType(source, R.id.cover, "field 'coverImage'", ImageView.class);
    target.summaryEdit = finder.findRequiredViewAsType(source, R.id.summaryedit, "field 'summaryEdit'", EditText.class);
    target.countTextView = finder.findRequiredViewAsType(source, R.id.count, "field 'countTextView'", TextView.class);
    target.changeCoverLay = finder.findRequiredView(source, R.id.change_cover_lay, "field 'changeCoverLay'");
    // The set_visible view is both stored on the activity and wired to its setVisible method,
    // whereas item3 and change_cover only receive click handlers.
    View view = finder.findRequiredView(source, R.id.set_visible, "field 'setVisible' and method 'setVisible'");
    target.setVisible = view;
    setVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVisible();
      }
    });
    target.visible = finder.findRequiredViewAsType(source, R.id.visible_, "field 'visible'", TextView.class);
    // The local view variable is reused for each click target, but each view is also kept in its
    // own field for unbind.
    view = finder.findRequiredView(source, R.id.item3, "method 'editSummary'");
    editSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSummary();
      }
    });
    view = finder.findRequiredView(source, R.id.change_cover, "method 'changeCover'");
    changeCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCover();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverImage = null;
    target.summaryEdit = null;
    target.countTextView = null;
    target.changeCoverLay = null;
    target.setVisible = null;
    target.visible = null;

    // The three click views are detached here through this object's own references; the activity's
    // setVisible field was already cleared above.
    setVisibleView.setOnClickListener(null);
    setVisibleView = null;

    editSummaryView.setOnClickListener(null);
    editSummaryView = null;

    changeCoverView.setOnClickListener(null);
    changeCoverView = null;

    this.target = null;
  }
}
