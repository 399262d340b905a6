/*
 * Bus event handing the system-message list adapter, built by SystemMessagePresenter, to a
 * subscribing view that attaches it.
 */
package com.selnevo.coachol.module.me.event;

import android.support.v7.widget.RecyclerView;

public class SystemMessageEvent {

    private RecyclerView.Adapter adapter;

    public SystemMessageEvent(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }
}
