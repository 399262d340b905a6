/*
 * Binds the search fragment's views by id into its fields. It wires three click targets (clear
 * text, back and clear history) to the fragment's methods through debouncing listeners. The finder
 * fails during construction if a required view is missing or has the wrong type. unbind later
 * nulls the fields and detaches the listeners.
 */
package com.selnevo.coachol.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SearchFragmentUnbinder<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listeners. The clear-history view has no fragment field, so this
   * is its only reference.
   */
  private View clearEditView;
  private View backView;
  private View clearHistoryView;

  public SearchFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.searchGridView = finder.findRequiredViewAsType(source, R.id.searchitems, "field 'searchGridView'", GridView.class);
    target.userGridView = finder.findRequiredViewAsType(source, R.id.useritems, "field 'userGridView'", GridView.class);
    target.hotText = finder.findRequiredView(source, R.id.hotsearch, "field 'hotText'");
    target.userText = finder.findRequiredView(source, R.id.hotusers, "field 'userText'");
    target.historyGridView = finder.findRequiredViewAsType(source, R.id.historyitems, "field 'historyGridView'", GridView.class);
    target.searchText = finder.findRequiredViewAsType(source, R.id.searchtext, "field 'searchText'", EditText.class);
    view = finder.findRequiredView(source, R.id.clearedit, "field 'clearEdit' and method 'clearEdit'");
    target.clearEdit = view;
    clearEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.backbtn, "field 'canBut' and method 'back'");
    // The back button is found once as a plain view for the listener and cast separately to
    // TextView for the field.
    target.canBut = finder.castView(view, R.id.backbtn, "field 'canBut'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.serachResultView = finder.findRequiredViewAsType(source, R.id.searchresult, "field 'serachResultView'", FrameLayout.class);
    // The clear-history view is bound only for its click and is stored in no fragment field.
    view = finder.findRequiredView(source, R.id.cleartext, "method 'clearHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchGridView = null;
    target.userGridView = null;
    target.hotText = null;
    target.userText = null;
    target.historyGridView = null;
    target.searchText = null;
    target.clearEdit = null;
    target.canBut = null;
    target.serachResultView = null;

    clearEditView.setOnClickListener(null);
    clearEditView = null;
    backView.setOnClickListener(null);
    backView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    this.target = null;
  }
}
