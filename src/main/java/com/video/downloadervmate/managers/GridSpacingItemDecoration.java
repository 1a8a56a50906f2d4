/*
 * Adds per-cell padding in a RecyclerView grid so that cells in each row share horizontal spacing
 * evenly. Each item's column comes from its adapter position modulo spanCount; includeEdge chooses
 * whether the outer edges and the first row also get spacing.
 */
package com.video.downloadervmate.managers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // Assumes spanCount matches the layout's real column count; otherwise the column computed
        // here differs from where the item is drawn.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Left plus right in each column sums to spacing. For example, with spanCount 2 and
            // spacing 10, column 0 gets left 10 and right 5, and column 1 gets left 5 and right
            // 10, so every gap is 10 wide.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Outer edges get nothing. With spanCount 2 and spacing 10, column 0 gets left 0 and
            // right 5, and column 1 gets left 5 and right 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
