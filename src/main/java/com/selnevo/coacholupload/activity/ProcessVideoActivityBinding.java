/*
 * Binds views for ProcessVideoActivity: the constructor looks up each required view by id in
 * source through the Finder and writes it straight into the activity's fields, so those fields
 * cannot be private. It also wires the next button to the activity's next() through a debouncing
 * listener. unbind reverses this by nulling every bound field and the listener, and can run once;
 * a second call throws. A required lookup fails with the quoted field name in its message when the
 * id is absent.
 */
package com.selnevo.coacholupload.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.widget.CustomHorizontalScrollView;
import com.selnevo.support.video.VideoView;

public class ProcessVideoActivityBinding<T extends ProcessVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Held here so unbind can detach the click listener; the activity has no field for this view.
   */
  private View nextButton;

  public ProcessVideoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType also casts to the given class, so a layout view of another type fails
    // here rather than at first use.
    target.frameContainer = finder.findRequiredViewAsType(source, R.id.framecontainer, "field 'frameContainer'", LinearLayout.class);
    target.cover = finder.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    // These views are bound as plain View, with no type check.
    target.startThumbView = finder.findRequiredView(source, R.id.startposition, "field 'startThumbView'");
    target.endThumbView = finder.findRequiredView(source, R.id.endposition, "field 'endThumbView'");
    target.startMask = finder.findRequiredView(source, R.id.startmask, "field 'startMask'");
    target.endMask = finder.findRequiredView(source, R.id.endmask, "field 'endMask'");
    target.startTimeText = finder.findRequiredViewAsType(source, R.id.start, "field 'startTimeText'", TextView.class);
    target.endTimeText = finder.findRequiredViewAsType(source, R.id.end, "field 'endTimeText'", TextView.class);
    target.durationText = finder.findRequiredViewAsType(source, R.id.time, "field 'durationText'", TextView.class);
    target.playButton = finder.findRequiredViewAsType(source, R.id.playbutton, "field 'playButton'", ImageButton.class);
    target.pauseButton = finder.findRequiredViewAsType(source, R.id.pausebutton, "field 'pauseButton'", ImageButton.class);
    target.videoViewParent = finder.findRequiredViewAsType(source, R.id.videoholder, "field 'videoViewParent'", ViewGroup.class);
    target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.processView = finder.findRequiredView(source, R.id.process, "field 'processView'");
    target.infoView = finder.findRequiredViewAsType(source, R.id.info, "field 'infoView'", TextView.class);
    target.progressView = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", CustomHorizontalScrollView.class);
    // The description names the method because this view is bound only for its click.
    nextButton = finder.findRequiredView(source, R.id.next_button, "method 'next'");
    // Clicks that arrive before the listener's pending re-enable has run are dropped, so a quick
    // double tap calls next() once.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy serves both the guard and the resets below.
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameContainer = null;
    target.cover = null;
    target.startThumbView = null;
    target.endThumbView = null;
    target.startMask = null;
    target.endMask = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.durationText = null;
    target.playButton = null;
    target.pauseButton = null;
    target.videoViewParent = null;
    target.videoView = null;
    target.processView = null;
    target.infoView = null;
    target.progressView = null;
    target.scrollView = null;

    // Removing the listener drops the anonymous class, which holds the activity as target.
    nextButton.setOnClickListener(null);
    nextButton = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
