/*
 * Abstract adapter for a wheel picker that pads or repeats a list so that one item can sit in the
 * center. Without loop it reports items.size() + visibleItems - 1 rows, with real items starting
 * after visibleItems/2 blank rows and the remaining padding at the end. With loop it reports
 * Integer.MAX_VALUE rows and maps each row to an item by modulo. Subclasses supply getItemView
 * with a real item index, and each setter that changes layout triggers a redraw through the base
 * notifyDataSetChanged.
 */
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.util.CollectionUtils;

import java.util.List;

public abstract class WheelAdapter<T> extends BaseAdapter {

    // items
    protected List<T> items = null;

    // loop
    protected boolean loop = false;

    // visible items
    protected int visibleItems = 3;

    // when set, only the selected item is enabled
    protected boolean enabled = false;

    // selected item index
    private int selectedIndex = -1;

    /***
     * Set items
     */
    public final WheelAdapter setItems(List<T> items) {
        this.items = items;
        super.notifyDataSetChanged();
        return this;
    }

    /***
     * Set enable
     */
    public final WheelAdapter setEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return this;
        }
        this.enabled = enabled;
        super.notifyDataSetChanged();
        return this;
    }

    /**
     * Set index selected
     */
    public final void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !enabled;
    }

    /***
     * Set number of visible items
     */
    public final WheelAdapter setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        super.notifyDataSetChanged();
        return this;
    }

    /***
     * Set loop
     */
    public final WheelAdapter setLoop(boolean loop) {
        if (loop == this.loop) {
            return this;
        }
        this.loop = loop;

        super.notifyDataSetChanged();
        return this;
    }

    @Override
    public final int getCount() {
        // Example: 5 items, 3 visible and no loop gives 7 rows, one blank above and one below.
        return CollectionUtils.isEmpty(items) ? 0 : (loop ? Integer.MAX_VALUE : items.size() + visibleItems - 1);
    }

    @Override
    public final T getItem(int position) {
        return CollectionUtils.isEmpty(items) ? null : items.get(position % items.size());
    }

    @Override
    public final long getItemId(int position) {
        return CollectionUtils.isEmpty(items) ? position : position % items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // With 3 visible and 5 items, positions 0 and 6 keep index -1, and positions 1 to 5 map to
        // items 0 to 4.
        int index = -1;
        if (loop) {
            index = position % items.size();
        } else {
            if (position >= visibleItems / 2 && position < visibleItems / 2 + items.size()) {
                index = position - visibleItems / 2;
            }
        }

        View itemView;
        if (index == -1) {
            // Padding rows reuse item 0's view and are made INVISIBLE, which keeps their space in
            // the layout.
            itemView = getItemView(0, convertView, parent);
        } else {
            itemView = getItemView(index, convertView, parent);
        }
        // Real rows are set back to VISIBLE because convertView may be a recycled padding row.
        if (!loop) {
            if (index == -1) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        // When enabled is set, only the row showing selectedIndex is enabled; outside loop the
        // padding offset is added, so selectedIndex 2 with 3 visible enables position 3.
        return enabled && (loop ?
                (position % items.size() == this.selectedIndex) : (position == this.selectedIndex + visibleItems / 2));
    }

    /***
     * Get item view
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Marked final so subclasses cannot override it; the setters call super directly.
     */
    @Deprecated
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Deprecated
    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
}
