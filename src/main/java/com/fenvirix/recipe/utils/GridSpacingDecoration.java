/*
 * Pads each item equally on all four sides, and reads the dimension resource only once, at
 * construction.
 */
package com.fenvirix.recipe.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Offsets every item on each side by the given dimension.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public GridSpacingDecoration(Context context, int dimenRes) {
        // The value is resolved to whole pixels for the device density; for example, 8dp at 2x
        // density gives 16.
        offset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
