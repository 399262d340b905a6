// Stand-in for the wheel-picker library's BaseDecoration (library not served by any registry).
package com.wx.wheelview.decoration;

import android.graphics.Canvas;

import com.wx.wheelview.widget.WheelView;

/**
 * Something the wheel paints behind its rows, over an area of width x height.
 */
public abstract class BaseDecoration {

    protected int width;
    protected int height;
    protected WheelView.ViewStyle style;

    public BaseDecoration(int width, int height, WheelView.ViewStyle style) {
        this.width = width;
        this.height = height;
        this.style = style;
    }

    public abstract void draw(Canvas canvas);
}
