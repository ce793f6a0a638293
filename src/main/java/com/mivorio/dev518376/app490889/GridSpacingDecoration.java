package com.mivorio.dev518376.app490889;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps a gap of the given dp between the cells of a grid: half of it on each side of each cell.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // 4 dp at density 2 is 8 px, giving 4 px on each side, and two neighbouring cells together
        // make the full gap. An odd pixel gap is rounded up: 5 px becomes 3 + 3.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Outer edges get the half gap too, so a half gap also runs round the whole grid.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
