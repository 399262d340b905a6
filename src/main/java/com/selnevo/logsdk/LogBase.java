/*
 * Base for log events that fills from and fromDetail, the source tags sent with each event, either
 * from the explicit constructor or from the top activity's log name and info. They stay null when
 * the stack is empty or the top activity is not a BaseActivity.
 */
package com.selnevo.logsdk;

import android.app.Activity;

import com.selnevo.support.ui.base.ActivityStack;
import com.selnevo.support.ui.base.BaseActivity;

public class LogBase {

  protected String from;
  protected String fromDetail;

  public LogBase() {
    if (!ActivityStack.getInstance().isEmpty()) {
      Activity topActivity = ActivityStack.getInstance().peek();
      if (topActivity instanceof BaseActivity) {
        from = ((BaseActivity) topActivity).getLogName();
        fromDetail = ((BaseActivity) topActivity).getLogInfo();
      }
    }
  }

  public LogBase(String from, String fromDetail) {
    this.from = from;
    this.fromDetail = fromDetail;
  }
}
