// Stand-in for the wheel-picker library's ArrayWheelAdapter (library not served by any registry).
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wx.wheelview.common.WheelDefaults;

/**
 * One TextView row per item, showing the item's text.
 */
public class ArrayWheelAdapter<T> extends WheelAdapter<T> {

    private Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int height = (int) (WheelDefaults.ITEM_HEIGHT * mContext.getResources().getDisplayMetrics().density + 0.5f);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
        }
        textView.setText(String.valueOf(items.get(position)));
        return textView;
    }
}
