/*
 * Wraps one RecyclerView adapter, fixed at construction, so it can be passed around as a single
 * object.
 */
package com.selnevo.coachol.module.search.model;

import android.support.v7.widget.RecyclerView;

public class RecyclerAdapterHolder {
    private RecyclerView.Adapter adapter;

    public RecyclerAdapterHolder(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
