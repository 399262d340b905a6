/*
 * Shows a row of large star images as a rating input. drawStars clears every child and rebuilds
 * the row, filling stars up to the selected count, and records that count for
 * getSelectedStarNumber. Each star's click calls setSelectedNumber with its 1-based position. That
 * call redraws only when touch has been enabled. init draws every star filled.
 */
package com.selnevo.coachol.module.goods.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selnevo.coachol.R;

public class GoodsCommentBigStar extends LinearLayout {

    private View rootView;
    /**
     * Defaults to 5; setAllStarNumber changes it without redrawing, so a new count appears only at
     * the next accepted setSelectedNumber.
     */
    private int allStarNumber = 5;
    private int selectedStarNumber;
    private Context context;
    /**
     * False by default, so star clicks do nothing until setCanTouch(true).
     */
    private boolean canTouch;

    public GoodsCommentBigStar(Context context) {
        super(context);
        init(context);
    }

    public GoodsCommentBigStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //画星星，选中的一定在最左边
    public void drawStars(int starNumber, int selectedNumber) {
        this.selectedStarNumber = selectedNumber;
        removeAllViews();
        for (int i = 0; i < starNumber; i++) {
            ImageView imageView = new ImageView(context);
            // For example, drawStars(5, 3) fills indices 0 to 2 and leaves 3 and 4 empty.
            if (i < selectedNumber) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.goods_icon_star_big));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.goods_icon_unstar_big));
            }
            // Captured as a final copy so each listener keeps its own 1-based position; tapping
            // the third star passes 3.
            final int finalI = i + 1;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedNumber(finalI);
                }
            });
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            addView(imageView, layoutParams);
        }
    }

    public void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout as a child, which the drawStars call
        // below then removes with removeAllViews.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_work_message, this);
        ButterKnife.bind(this, rootView);
        selectedStarNumber = allStarNumber;
        drawStars(allStarNumber, allStarNumber);
    }

    public int getAllStarNumber() {
        return allStarNumber;
    }

    public int getSelectedStarNumber() {
        return selectedStarNumber;
    }

    public void setAllStarNumber(int allStarNumber) {
        this.allStarNumber = allStarNumber;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setSelectedNumber(int position) {
        // Positions above allStarNumber are ignored; there is no lower bound, so 0 draws every
        // star empty.
        if (position <= allStarNumber && canTouch) {
            drawStars(allStarNumber, position);
        }
    }
}
