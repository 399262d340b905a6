// Stand-in for the wheel-picker library's WheelDefaults (library not served by any registry).
package com.wx.wheelview.common;

public class WheelDefaults {

    // light grey lines around the centre row
    public static final int DIVIDER_COLOR = 0xFFB5B5B5;

    // height of one row, in dp
    public static final int ITEM_HEIGHT = 40;
}
