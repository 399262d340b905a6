/*
 * Binds PayActionActivity's views for ButterKnife. The constructor looks up each required view in
 * the source and assigns it to the matching activity field. It attaches debounced click handlers
 * that call onCouponsLayout, updateWechatLayout, updateAlipayLayout and onPayment. The four
 * clickable views are kept in fields so unbind can remove their listeners. unbind then nulls every
 * activity field and the target itself, so the binding is single-use.
 */
package com.selnevo.coachol.module.pay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class PayActionActivityBinding<T extends PayActionActivity> implements Unbinder {
  protected T target;

  private View couponsLayoutView;

  private View wechatLayoutView;

  private View alipayLayoutView;

  /**
   * The payment button gets a click handler but no activity field, so this is the only reference
   * through which unbind can clear its listener.
   */
  private View paymentView;

  public PayActionActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolBarTitle = finder.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    // previous_nav is bound as a plain field with no handler here; the activity attaches its own
    // listener to it.
    target.previous_nav = finder.findRequiredViewAsType(source, R.id.previous_nav, "field 'previous_nav'", ImageView.class);
    target.goodsName = finder.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
    target.priceNumber = finder.findRequiredViewAsType(source, R.id.priceNumber, "field 'priceNumber'", TextView.class);
    target.couponsPriceNumber = finder.findRequiredViewAsType(source, R.id.couponsPriceNumber, "field 'couponsPriceNumber'", TextView.class);
    target.resultPriceNumber = finder.findRequiredViewAsType(source, R.id.resultPriceNumber, "field 'resultPriceNumber'", TextView.class);
    target.goodsSimpleDraweeView = finder.findRequiredViewAsType(source, R.id.goodsSimpleDraweeView, "field 'goodsSimpleDraweeView'", SimpleDraweeView.class);
    // Clickable views are found and cast in separate steps, because the raw view is needed both
    // for the field and for the listener.
    view = finder.findRequiredView(source, R.id.couponsLayout, "field 'couponsLayout' and method 'onCouponsLayout'");
    target.couponsLayout = finder.castView(view, R.id.couponsLayout, "field 'couponsLayout'", LinearLayout.class);
    couponsLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCouponsLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.wechatLayout, "field 'wechatLayout' and method 'updateWechatLayout'");
    target.wechatLayout = finder.castView(view, R.id.wechatLayout, "field 'wechatLayout'", LinearLayout.class);
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.updateWechatLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.alipayLayout, "field 'alipayLayout' and method 'updateAlipayLayout'");
    target.alipayLayout = finder.castView(view, R.id.alipayLayout, "field 'alipayLayout'", LinearLayout.class);
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.updateAlipayLayout();
      }
    });
    target.selectConpousNumber = finder.findRequiredViewAsType(source, R.id.selectConpousNumber, "field 'selectConpousNumber'", TextView.class);
    target.selectConpousPrice = finder.findRequiredViewAsType(source, R.id.selectConpousPrice, "field 'selectConpousPrice'", TextView.class);
    // This is only a method binding, so the view is never cast to a type.
    view = finder.findRequiredView(source, R.id.payment, "method 'onPayment'");
    paymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPayment();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // Fails with IllegalStateException after an earlier unbind, because target is cleared at the
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarTitle = null;
    target.previous_nav = null;
    target.goodsName = null;
    target.priceNumber = null;
    target.couponsPriceNumber = null;
    target.resultPriceNumber = null;
    target.goodsSimpleDraweeView = null;
    target.couponsLayout = null;
    target.wechatLayout = null;
    target.alipayLayout = null;
    target.selectConpousNumber = null;
    target.selectConpousPrice = null;

    // Listeners are cleared before the view references are dropped, which relies on the
    // constructor having set all four.
    couponsLayoutView.setOnClickListener(null);
    couponsLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    paymentView.setOnClickListener(null);
    paymentView = null;

    this.target = null;
  }
}
