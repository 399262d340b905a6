/*
 * Wraps a PagerAdapter so a presenter can hand it over the event bus to whichever subscriber
 * displays it.
 */
package com.selnevo.coachol.module.upload.event;

import android.support.v4.view.PagerAdapter;

public class TipPagerEvent {
  private PagerAdapter adapter;

  public TipPagerEvent(PagerAdapter adapter) {
    this.adapter = adapter;
  }

  public PagerAdapter getAdapter() {
    return adapter;
  }
}
