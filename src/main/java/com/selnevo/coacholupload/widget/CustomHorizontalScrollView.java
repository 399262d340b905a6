/*
 * Horizontal scroll view that reports every change of scroll offset to a listener. Once the finger
 * lifts, it polls getScrollX every 100 ms until two readings match, then reports that scrolling
 * has come to rest. The poll chain runs only while a listener is set and ends at the first
 * unchanged reading.
 */
package com.selnevo.coacholupload.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

  private ScrollListener scrollListener;
  /**
   * Position from the previous poll; reset to -1 when the finger lifts so the first check compares
   * against that value rather than a position left from an earlier gesture.
   */
  private int lastScrollX = -1;

  public CustomHorizontalScrollView(Context context) {
    super(context);
  }

  public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * For example, lifted at x=120 during a fling: 120 differs from -1 and is saved, 100 ms later
   * 340 is saved, then 400, and the next 400 matches, so onScrollIdle fires once.
   */
  private void checkScrollIdle() {
    if (scrollListener == null) {
      return;
    }
    if (lastScrollX == getScrollX()) {
      //Stop
      scrollListener.onScrollIdle();
    } else {
      lastScrollX = getScrollX();
      // A new Handler binds to the calling thread's looper, so each later check runs on the same
      // thread that handled the touch.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          checkScrollIdle();
        }
      }, 100);
    }
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (scrollListener != null) {
      scrollListener.onScrolled(l, t, oldl, oldt);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      lastScrollX = -1;
      checkScrollIdle();
    }
    // Always defers to the parent, so normal scrolling and flinging still happen.
    return super.onTouchEvent(ev);
  }

  public void setCustomOnScrollListener(ScrollListener listener) {
    scrollListener = listener;
  }

  public interface ScrollListener {

    void onScrollIdle();

    void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
  }
}
