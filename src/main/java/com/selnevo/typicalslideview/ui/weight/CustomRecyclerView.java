/*
 * RecyclerView that notifies one registered OnScrollListener each time the view's onScrollChanged
 * fires, passing only the view itself, so the listener reads whatever scroll state it needs from
 * it. Setting a new listener replaces the old one, and setting null stops the reports.
 */
package com.selnevo.typicalslideview.ui.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * monitor the RecyclerView  onScroll
 */
public class CustomRecyclerView extends RecyclerView {

    private OnScrollListener customListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the listener sees the view after it has processed the
        // change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (customListener != null) {
            customListener.onScrollChanged(CustomRecyclerView.this);
        }
    }

    public void setCustomListener(OnScrollListener customListener) {
        this.customListener = customListener;
    }

    public interface OnScrollListener {
        void onScrollChanged (CustomRecyclerView recyclerView);
    }
}
