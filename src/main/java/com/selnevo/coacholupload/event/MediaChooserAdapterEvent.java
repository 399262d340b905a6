/*
 * Wraps a list adapter so it can be handed along as one event object.
 */
package com.selnevo.coacholupload.event;

import android.widget.BaseAdapter;

public class MediaChooserAdapterEvent {
    private BaseAdapter adapter;

    public MediaChooserAdapterEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}
