/*
 * Wires a MainActivity's views when constructed: each id is looked up in the source and stored in
 * the activity's field. Six of those views also get a debouncing click listener that calls back
 * into the activity. The private View fields keep those six views so unbind can detach their
 * listeners after nulling the activity's fields. The target is nulled last, which is why a second
 * unbind throws.
 */
package com.selnevo.coachol.module.index.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.index.widget.MyFragmentTabHost;

public class MainActivity_Unbinder<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * The views that carry click listeners are held here, not only through the target, so unbind can
   * still reach them after the target's fields are cleared.
   */
  private View delBtnView;
  private View demoBtnView;
  private View buyBtnView;
  private View addBtnView;
  private View goSearchView;
  private View uploadPercentView;

  /**
   * All lookups happen right away in the constructor. findRequiredView and its typed variant throw
   * if an id is missing from the source, so the layout must contain every id below.
   */
  public MainActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.myFragmentTabHost = finder.findRequiredViewAsType(source, R.id.myFragmentTabHost, "field 'myFragmentTabHost'", MyFragmentTabHost.class);
    // This view is only found, not cast, so myFrameLayout receives a plain View.
    target.myFrameLayout = finder.findRequiredView(source, R.id.myFrameLayout, "field 'myFrameLayout'");
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    // The view is fetched once untyped and then cast, so the same instance serves both as the
    // field and as the owner of the listener.
    view = finder.findRequiredView(source, R.id.delBtn, "field 'mDelBtn' and method 'onViewClicked'");
    target.mDelBtn = finder.castView(view, R.id.delBtn, "field 'mDelBtn'", FrameLayout.class);
    delBtnView = view;
    // The debouncing listener drops clicks that follow too closely on a previous one. The clicked
    // view is passed on so onViewClicked can tell the delete, demo, buy and upload views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.demoBtn, "field 'mDemoBtn' and method 'onViewClicked'");
    target.mDemoBtn = finder.castView(view, R.id.demoBtn, "field 'mDemoBtn'", FrameLayout.class);
    demoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buyBtn, "field 'mBuyBtn' and method 'onViewClicked'");
    target.mBuyBtn = finder.castView(view, R.id.buyBtn, "field 'mBuyBtn'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSelectedLayout = finder.findRequiredViewAsType(source, R.id.selectedLayout, "field 'mSelectedLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.addBtn, "field 'mAddBtn' and method 'onViewClicked'");
    // This view is stored uncast, and its click goes to the no-argument onViewClicked overload
    // rather than the one that takes a view.
    target.mAddBtn = view;
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mMyFragmentTabHostlayout = finder.findRequiredViewAsType(source, R.id.myFragmentTabHostlayout, "field 'mMyFragmentTabHostlayout'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.goSearch, "field 'mGoSearch' and method 'onGoSearch'");
    target.mGoSearch = finder.castView(view, R.id.goSearch, "field 'mGoSearch'", ImageView.class);
    goSearchView = view;
    // This is the only button that calls onGoSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_percent, "field 'uploadPercent' and method 'onViewClicked'");
    target.uploadPercent = finder.castView(view, R.id.upload_percent, "field 'uploadPercent'", TextView.class);
    uploadPercentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myFragmentTabHost = null;
    target.myFrameLayout = null;
    target.mTitle = null;
    target.mDelBtn = null;
    target.mDemoBtn = null;
    target.mBuyBtn = null;
    target.mSelectedLayout = null;
    target.mAddBtn = null;
    target.mMyFragmentTabHostlayout = null;
    target.mGoSearch = null;
    target.uploadPercent = null;

    // The listeners can still be removed after the fields are nulled because these views are held
    // locally. Skipping this step would leave the listeners holding the old target.
    delBtnView.setOnClickListener(null);
    delBtnView = null;
    demoBtnView.setOnClickListener(null);
    demoBtnView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    goSearchView.setOnClickListener(null);
    goSearchView = null;
    uploadPercentView.setOnClickListener(null);
    uploadPercentView = null;

    this.target = null;
  }
}
