/*
 * Wraps a RecyclerView adapter so UploadListPresenter can post it on the event bus for whichever
 * subscriber shows the upload list.
 */
package com.selnevo.coachol.module.upload.event;

import android.support.v7.widget.RecyclerView;

public class UploadListAdapterEvent {
  private RecyclerView.Adapter adapter;

  public UploadListAdapterEvent(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
  }

  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }
}
