/*
 * Maps an instrument id to a circle image, an icon image and a color. Id 1 is treated as piano and
 * id 2 as violin. Every other id falls back to the "other" resources.
 */
package com.telrevel.sapling.foundation.utils;

import com.telrevel.sapling.foundation.R;
import com.telrevel.sapling.foundation.style.Color;

public class InstrumentUtils {

    public static final long INSTRUMENT_ID_PIANO = 1;
    public static final long INSTRUMENT_ID_VIOLIN = 2;

    /**
     * For example id 3 returns R.mipmap.circle_other.
     */
    public static int instrumentCircle(long instrumentId) {
        if(instrumentId == INSTRUMENT_ID_PIANO) {
            return R.mipmap.circle_piano;
        } else if(instrumentId == INSTRUMENT_ID_VIOLIN) {
            return R.mipmap.circle_violin;
        } else {
            return R.mipmap.circle_other;
        }
    }

    /**
     * Other ids share Blue_Shallow with piano, so only violin gets a different color. The value is
     * read from Color at call time and is 0 if that field has not been set yet.
     */
    public static int instrumentColor(long instrumentId) {
        if(instrumentId == INSTRUMENT_ID_PIANO) {
            return Color.Blue_Shallow;
        } else if(instrumentId == INSTRUMENT_ID_VIOLIN) {
            return Color.Blue_Deep;
        } else {
            return Color.Blue_Shallow;
        }
    }

    public static int instrumentIcon(long instrumentId) {
        if(instrumentId == INSTRUMENT_ID_PIANO ) {
            return R.mipmap.icon_piano;
        } else if(instrumentId == INSTRUMENT_ID_VIOLIN) {
            return R.mipmap.icon_violin;
        } else {
            return R.mipmap.icon_other;
        }
    }

}
