/*
 * Supplies per-item offsets for a RecyclerView. Every item gets the full horizontal spacing on
 * both sides. Vertical spacing is full at the list's outer edges and split in half between
 * neighbouring items. The adapter position picks which offset case applies, and the last position
 * is taken from the layout manager's item count.
 */
package com.gartedor.easyandroid.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的item间距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private int halfHorizontalSpacing;
	private int halfVerticalSpacing;

    private boolean skipFirstItem = false;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        setSpacing(horizontalSpacing, verticalSpacing);
    }

    private void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.halfHorizontalSpacing = horizontalSpacing / 2;
		// Integer division rounds down: a verticalSpacing of 9 gives 4, so two neighbours meet
		// with a gap of 8 rather than 9.
		this.halfVerticalSpacing = verticalSpacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean isFirstItemSkipped =
                skipFirstItem && parent.getChildLayoutPosition(view) == 0;

        // Position 0 is tested before the last position, so a one-item list takes the first-item
        // offsets, with only half spacing at its bottom.
        if (isFirstItemSkipped) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = halfVerticalSpacing;
        } else if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
            outRect.top = verticalSpacing;
            outRect.bottom = halfVerticalSpacing;
        } else if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;

            outRect.top = halfVerticalSpacing;
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
            outRect.top = halfVerticalSpacing;
            outRect.bottom = halfVerticalSpacing;
        }
    }

}
