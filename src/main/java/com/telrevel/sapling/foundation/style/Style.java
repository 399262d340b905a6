package com.telrevel.sapling.foundation.style;

/**
 * Colours the sapling screens paint with: mainColor for toolbars, icons and input text,
 * barTintColor for what sits on a mainColor bar. Read from Color on first use, after the
 * application has loaded the Color values; the app may assign its own.
 */
public final class Style {

    public static int mainColor = Color.Blue_Main;
    public static int barTintColor = Color.White_Standard;
}
