package com.selnevo.coachol.module.order.event;

import android.support.v7.widget.RecyclerView;

/**
 * Carries the video grid's adapter from ChooseVideoPresenter to OrderChooseVideoActivity.
 */
public class ChooseAdapterEvent {
    private RecyclerView.Adapter adapter;

    public ChooseAdapterEvent(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
