/*
 * Fills the eight view fields of a find-list card holder from the source by resource id, and
 * clears them again on unbind. Each lookup is required, so a missing id fails during construction,
 * with the field description in the message.
 */
package com.selnevo.coachol.module.find;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class MyViewHolderUnbinder<T extends FindFragment.MyViewHolder> implements Unbinder {
  protected T target;

  public MyViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoLayout = finder.findRequiredViewAsType(source, R.id.videoLayout, "field 'mVideoLayout'", SimpleDraweeView.class);
    target.mThumbup = finder.findRequiredViewAsType(source, R.id.thumbup, "field 'mThumbup'", TextView.class);
    target.mComment = finder.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
    target.mDurationTv = finder.findRequiredViewAsType(source, R.id.durationTv, "field 'mDurationTv'", TextView.class);
    target.mMusicName = finder.findRequiredViewAsType(source, R.id.musicName, "field 'mMusicName'", TextView.class);
    target.mHeadimage = finder.findRequiredViewAsType(source, R.id.headimage, "field 'mHeadimage'", SimpleDraweeView.class);
    target.mUsername = finder.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    // The play button is kept as a plain View, so it is found without a type check.
    target.mCenterPlayButton = finder.findRequiredView(source, R.id.centerPlayButton, "field 'mCenterPlayButton'");
  }

  /**
   * Nulls every bound field and then the target, so a second call hits the null check and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mVideoLayout = null;
    target.mThumbup = null;
    target.mComment = null;
    target.mDurationTv = null;
    target.mMusicName = null;
    target.mHeadimage = null;
    target.mUsername = null;
    target.mCenterPlayButton = null;

    this.target = null;
  }
}
