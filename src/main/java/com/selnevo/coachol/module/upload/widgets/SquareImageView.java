/*
 * Sizes an image view as a fixed square, a quarter of the screen width minus a 5dp margin,
 * computed once in the constructor.
 */
package com.selnevo.coachol.module.upload.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnevo.coachol.helper.UiUtil;

public class SquareImageView extends ImageView {
    Context context;
    int squareSize;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // four squares per row, sharing a 5dp margin
        squareSize = (UiUtil.getScreenWidth(this.context) - UiUtil.dpToPx(this.context, 5.0F)) / 4;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so the parent never changes the size; e.g. width 1080 with a
        // 15-pixel margin gives (1080 - 15) / 4 = 266 after integer division.
        setMeasuredDimension(squareSize, squareSize);
    }
}
