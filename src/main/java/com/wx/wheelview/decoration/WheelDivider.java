/*
 * Decoration that fills the wheel's background and draws two horizontal divider lines around the
 * middle visible row. Colors and stroke width come from the view style, with fallbacks when a
 * value is unset.
 */
package com.wx.wheelview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wx.wheelview.common.WheelDefaults;
import com.wx.wheelview.widget.WheelView;

public class WheelDivider extends BaseDecoration {

    private Paint fillPaint;
    private Paint linePaint;
    private int visibleCount;
    private int itemHeight;

    public WheelDivider(int width, int height, WheelView.ViewStyle viewStyle, int visibleCount, int itemHeight) {
        super(width, height, viewStyle);
        this.visibleCount = visibleCount;
        this.itemHeight = itemHeight;
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        // A style value of -1 means unset; the background fallback is also -1, which as an ARGB
        // int is opaque white.
        fillPaint.setColor(style.backgroundColor != -1 ? style.backgroundColor : -1);
        linePaint = new Paint();
        // An unset divider width falls back to a 3-pixel stroke.
        linePaint.setStrokeWidth(style.dividerWidth != -1 ? style.dividerWidth : 3.0F);
        linePaint.setColor(style.dividerColor != -1 ? style.dividerColor : WheelDefaults.DIVIDER_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        // fill background of content view
        canvas.drawRect(0, 0, width, height, fillPaint);

        // A zero itemHeight skips the lines and leaves only the background.
        if (itemHeight != 0) {
            // draw the two dividers around the center item
            canvas.drawLine(0, itemHeight * (visibleCount / 2),
                    width, itemHeight * (visibleCount / 2), linePaint);
            // Example: 5 visible rows of 40 px put the lines at y=80 and y=120, above and below
            // the middle row.
            canvas.drawLine(0, itemHeight * (visibleCount / 2 + 1),
                    width, itemHeight * (visibleCount / 2 + 1), linePaint);
        }
    }
}
