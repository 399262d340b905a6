/*
 * Gives every item of the RecyclerView the same inset on all four sides, so two neighbouring tiles
 * sit two insets apart and the outer tiles sit one inset from the edge.
 */
package com.selnevo.coachol.module.order.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the tiles of the video grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridItemDecoration(Context context) {
        // This is 2dp converted to pixels and rounded: a density of 1.5 gives 3px, and 2.75 gives
        // round(5.5) = 6px.
        space = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
