/*
 * Same star row as the large variant, but with the small star drawables and no stored selected
 * count. drawStars rebuilds all children, with filled stars on the left. Each click passes the
 * star's 1-based position to setSelectedNumber. That call redraws only while touch is enabled and
 * the position is within allStarNumber. init starts with every star filled.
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

public class GoodsCommentStar extends LinearLayout {

    private View rootView;
    /**
     * Changing this through setAllStarNumber does not redraw; the next accepted click uses the new
     * count.
     */
    private int allStarNumber = 5;
    private Context context;
    /**
     * Stays false until setCanTouch(true), so the row is display-only by default.
     */
    private boolean canTouch;

    public GoodsCommentStar(Context context) {
        super(context);
        init(context);
    }

    public GoodsCommentStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //画星星，选中的一定在最左边
    public void drawStars(int starNumber, int selectedNumber) {
        removeAllViews();
        for (int i = 0; i < starNumber; i++) {
            ImageView imageView = new ImageView(context);
            // With drawStars(5, 2), indices 0 and 1 are filled and 2 to 4 are empty.
            if (i < selectedNumber) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.goods_icon_star));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.goods_icon_unstar));
            }
            // A final per-iteration copy, so a tap on the fourth star selects 4 rather than the
            // loop's last value.
            final int finalI = i + 1;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedNumber(finalI);
                }
            });
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A raw value of 10, applied before every star including the first.
            layoutParams.leftMargin = 10;
            addView(imageView, layoutParams);
        }
    }

    public void init(Context context) {
        this.context = context;
        // The inflated layout becomes a child of this view, but drawStars then clears it along
        // with any earlier stars.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_work_message, this);
        ButterKnife.bind(this, rootView);
        drawStars(allStarNumber, allStarNumber);
    }

    public int getAllStarNumber() {
        return allStarNumber;
    }

    public void setAllStarNumber(int allStarNumber) {
        this.allStarNumber = allStarNumber;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setSelectedNumber(int position) {
        // A larger position leaves the row unchanged; zero or a negative value redraws with no
        // filled stars.
        if (position <= allStarNumber && canTouch) {
            drawStars(allStarNumber, position);
        }
    }
}
