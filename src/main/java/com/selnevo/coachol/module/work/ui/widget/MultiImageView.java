/*
 * Lays out a list of image thumbnails as either one large square or a grid of rows built in code.
 * Everything depends on the static availableWidth, which the first exact measure of any instance
 * sets and all instances then share. Until it is known, setList only stores the list and
 * layoutImages adds a blank placeholder. Once onMeasure learns the width, it calls setList again,
 * which computes the cell size, rebuilds the layout params and lays out the images. Taps on any
 * image go to one listener and are ignored for 500 ms after each delivered tap.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.work.ImageModel;
import com.selnevo.typicalslideview.util.ViewUtills;

import java.util.List;

public class MultiImageView extends LinearLayout {

    /**
     * Static, so once one instance sets it, every later instance reuses the same width and skips
     * working it out.
     */
    public static int availableWidth = 0;
    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    private int spacing = ViewUtills.dip2px(getContext(), 2.0f);
    private List<ImageModel> images;

    private LayoutParams rowParams;
    private LayoutParams itemParams;
    private LayoutParams itemParamsWithMargin;
    private LayoutParams fullParams;

    /**
     * Reset to 3 on each multi-image layout and lowered to 2 only for exactly four images.
     */
    private int columnCount = 3;

    private int itemSize;
    private int twoThirdsWidth;

    /**
     * Set on a delivered tap and cleared 500 ms later through handler, so quick repeated taps
     * yield one event.
     */
    private boolean clickLocked;
    private Handler handler = new Handler();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns specSize only for EXACTLY; for AT_MOST the min with the starting 0 stays 0, and
     * UNSPECIFIED also gives 0, so onMeasure learns the width only from an exact spec.
     */
    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int size = 0;

        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {

            //wrap_content
            if (specMode == MeasureSpec.AT_MOST) {
                size = Math.min(size, specSize);
            }
        }

        return size;
    }

    private SimpleDraweeView createImageView(final int index, boolean isRow) {
        final ImageModel image = images.get(index);
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        if (isRow) {
            // Indexes that are multiples of columnCount start a row and get no left margin, for
            // example 0, 3 and 6 with three columns; every other cell gets spacing on its left.
            LayoutParams params = index % columnCount == 0 ? itemParams : itemParamsWithMargin;
            imageView.setLayoutParams(params);

            ImageLoader.Builder.of(imageView)
                    .setWidth(300)
                    .setHeight(300)
                    .setUri(image.getThumbnail()).into();

        } else {
            // A single image spans two cells plus the gap between them, and aspect ratio 1 makes
            // its height equal that width.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSize * 2 + spacing, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setAspectRatio(1);
            ImageLoader.Builder.of(imageView).setUri(image.getThumbnail()).setHeight(400).setWidth(400).into();
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a listener, or while the lock is held, the tap is dropped and the lock
                // timer is not restarted.
                if (itemClickListener == null || clickLocked) return;
                clickLocked = true;
                itemClickListener.onItemClick(view, index);
                // Unlocks after 500 ms, so a second tap inside that window is dropped.
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                },500);
            }
        });
        return imageView;
    }

    public void initLayoutParams() {
        fullParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        itemParams = new LayoutParams(itemSize, itemSize);
        itemParamsWithMargin = new LayoutParams(itemSize, itemSize);
        itemParamsWithMargin.setMargins(spacing, 0, 0, 0);
        rowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void layoutImages() {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        // Without a known width the cell size is unknown, so a blank child stands in until
        // onMeasure supplies the width and calls setList again.
        if (availableWidth == 0) {
            addView(new View(getContext()));
            return;
        } else if (images == null || images.size() == 0) {
            return;
        } else if (images.size() == 1) {
            View imageView = createImageView(0, false);
            addView(imageView);
        } else {
            int totalCount = images.size();
            columnCount = 3;

            if (totalCount == 4) {
                columnCount = 2;
            }
            // Ceiling division: 7 images in 3 columns give 7 / 3 = 2, plus 1 for the remainder, so
            // 3 rows.
            int rows = totalCount / columnCount + (totalCount % columnCount > 0 ? 1 : 0);

            for (int row = 0; row < rows; row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                // Every row after the first gets a top gap equal to the horizontal spacing.
                if (row != 0) {
                    rowLayout.setPadding(0, spacing, 0, 0);
                }

                // Only the last row can be short: with 7 images it holds 7 % 3 = 1 image, while a
                // remainder of 0 means the last row is full too.
                int columns = (totalCount % columnCount == 0) ? columnCount : (totalCount % columnCount);
                columns = row == rows - 1 ? columns : columnCount;

                addView(rowLayout);

                int start = row * columnCount;
                for (int column = 0; column < columns; column++) {
                    int index = column + start;
                    rowLayout.addView(createImageView(index, true));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (availableWidth == 0) {
            int width = measureSize(widthMeasureSpec);
            if (width > 0) {
                // Padding is subtracted so the cells fill only the content area.
                availableWidth = width - getPaddingLeft() - getPaddingRight();
                // Calling setList again applies the list stored by an earlier call made before the
                // width was known.
                if (images != null && images.size() > 0) {
                    setList(images);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(List<ImageModel> list) {
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        images = list;
        if (availableWidth > 0) {
            // Three cells and two gaps fill the width even when four images use two columns: a
            // width of 360px with spacing 6 gives (360 - 12) / 3 = 116px cells.
            itemSize = (availableWidth - spacing * 2) / 3;
            twoThirdsWidth = (availableWidth * 2) / 3;
            initLayoutParams();
        }
        layoutImages();
    }
}
