// Stand-in for the wheel-picker library's WheelView (library not served by any registry).
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.WheelAdapter;
import com.wx.wheelview.common.WheelDefaults;
import com.wx.wheelview.decoration.BaseDecoration;
import com.wx.wheelview.decoration.WheelDivider;

import java.util.List;
import java.util.Map;

/**
 * A vertical picker showing WHEEL_SIZE rows; the selected item is the one in the centre row.
 * Row i of the adapter (padded by WheelAdapter) shows item i - WHEEL_SIZE / 2, so the selected
 * item's index is the position of the top row once the wheel has settled.
 */
public class WheelView<T> extends ListView {

    private static final int WHEEL_SIZE = 3;

    public enum Skin {
        Holo
    }

    /**
     * -1 leaves a value unset.
     */
    public static class ViewStyle {
        public int backgroundColor = -1;
        public int dividerColor = -1;
        public float dividerWidth = -1;
        // text size (sp) of the other rows
        public int textSize = -1;
        // text size (sp) of the centre row
        public int selectedTextSize = -1;
    }

    private WheelAdapter<T> wheelAdapter;
    private List<T> list;
    private Skin skin;
    private ViewStyle style = new ViewStyle();
    private BaseDecoration decoration;
    private int itemHeight;
    private int selection = 0;

    // the wheel whose list follows this wheel's selected item
    private WheelView joinWheelView;
    private Map<String, ? extends List<?>> joinMap;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (WheelDefaults.ITEM_HEIGHT * context.getResources().getDisplayMetrics().density + 0.5f);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
                    return;
                }
                // settle on the row nearest the centre
                int position = getFirstVisiblePosition();
                if (-getChildAt(0).getTop() > itemHeight / 2) {
                    position++;
                }
                setSelection(position);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshTextSizes();
            }
        });
    }

    public void setWheelAdapter(WheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        wheelAdapter.setVisibleItems(WHEEL_SIZE);
        if (list != null) {
            wheelAdapter.setItems(list);
        }
        setAdapter(wheelAdapter);
    }

    public void setWheelData(List<T> list) {
        this.list = list;
        if (wheelAdapter != null) {
            wheelAdapter.setItems(list);
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        decoration = null;
        invalidate();
    }

    public void setStyle(ViewStyle style) {
        this.style = style;
        decoration = null;
        refreshTextSizes();
        invalidate();
    }

    /**
     * Selects the item at position (clamped to the list), showing it in the centre row.
     */
    @Override
    public void setSelection(int position) {
        int size = list == null ? 0 : list.size();
        if (position > size - 1) {
            position = size - 1;
        }
        if (position < 0) {
            position = 0;
        }
        boolean changed = position != selection;
        selection = position;
        super.setSelection(position);
        if (changed) {
            refreshJoin();
        }
    }

    public int getSelection() {
        return selection;
    }

    public int getCurrentPosition() {
        return selection;
    }

    /**
     * The joined wheel shows the list that joinDatas keys by this wheel's selected item.
     */
    public void join(WheelView wheelView) {
        joinWheelView = wheelView;
    }

    public void joinDatas(Map<String, ? extends List<?>> map) {
        joinMap = map;
    }

    @SuppressWarnings("unchecked")
    private void refreshJoin() {
        if (joinWheelView == null || joinMap == null || list == null || list.isEmpty()) {
            return;
        }
        joinWheelView.setWheelData(joinMap.get(String.valueOf(list.get(selection))));
        joinWheelView.setSelection(0);
    }

    private void refreshTextSizes() {
        int centre = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            boolean selected = child.getTop() <= centre && child.getBottom() > centre;
            int size = selected ? style.selectedTextSize : style.textSize;
            if (size != -1) {
                ((TextView) child).setTextSize(size);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        decoration = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // the decoration goes behind the rows
        if (skin == Skin.Holo) {
            if (decoration == null) {
                decoration = new WheelDivider(getWidth(), getHeight(), style, WHEEL_SIZE, itemHeight);
            }
            decoration.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
