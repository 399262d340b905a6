/*
 * Fills the twelve view fields of a VideoRecordActivity from a view source and hooks the close
 * button and the tip-close image to onViewClicked. unbind then reverses all of it. Each required
 * lookup throws an error naming the field when the id is missing or the view has the wrong type.
 */
package com.selnevo.coachol.module.upload;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class VideoRecordActivityUnbinder<T extends VideoRecordActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second call throws IllegalStateException.
   */
  protected T target;

  /**
   * Held, together with tipCloseImgView, only so that unbind can detach the click listeners.
   */
  private View closeBtnView;

  private View tipCloseImgView;

  public VideoRecordActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // An id bound both to a field and to a method is looked up once, cast to the field's type, and
    // then given the click listener. castView throws if the type does not match.
    view = finder.findRequiredView(source, R.id.closeBtn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = finder.castView(view, R.id.closeBtn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    // The listener passes the clicked view on, so onViewClicked tells close from tip-close by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These fields get no listeners here, because the activity attaches its own in onCreate and
    // surfaceCreated.
    target.mMinuteTv = finder.findRequiredViewAsType(source, R.id.minuteTv, "field 'mMinuteTv'", TextView.class);
    target.mSecondTv = finder.findRequiredViewAsType(source, R.id.ssecondTv, "field 'mSecondTv'", TextView.class);
    target.mSurfaceview = finder.findRequiredViewAsType(source, R.id.capture_surfaceview, "field 'mSurfaceview'", SurfaceView.class);
    target.mBtnStartStop = finder.findRequiredViewAsType(source, R.id.ib_stop, "field 'mBtnStartStop'", ImageButton.class);
    target.mBtnShowFile = finder.findRequiredViewAsType(source, R.id.capture_imagebutton_showfiles, "field 'mBtnShowFile'", ImageButton.class);
    target.pianoText = finder.findRequiredViewAsType(source, R.id.piano_text, "field 'pianoText'", TextView.class);
    target.celloText = finder.findRequiredViewAsType(source, R.id.cello_text, "field 'celloText'", TextView.class);
    target.violinText = finder.findRequiredViewAsType(source, R.id.violin_text, "field 'violinText'", TextView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.tip_pager, "field 'viewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.tipClosrImg, "field 'mTipClosrImg' and method 'onViewClicked'");
    target.mTipClosrImg = finder.castView(view, R.id.tipClosrImg, "field 'mTipClosrImg'", ImageView.class);
    tipCloseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTipLayout = finder.findRequiredViewAsType(source, R.id.tipLayout, "field 'mTipLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's view references. The listeners are cleared separately
    // below because nulling the fields does not remove them.
    target.mCloseBtn = null;
    target.mMinuteTv = null;
    target.mSecondTv = null;
    target.mSurfaceview = null;
    target.mBtnStartStop = null;
    target.mBtnShowFile = null;
    target.pianoText = null;
    target.celloText = null;
    target.violinText = null;
    target.viewPager = null;
    target.mTipClosrImg = null;
    target.mTipLayout = null;

    // Detaching the listeners stops later clicks from reaching a target that has been unbound.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    tipCloseImgView.setOnClickListener(null);
    tipCloseImgView = null;

    this.target = null;
  }
}
