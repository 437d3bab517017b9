package com.torrovia.biuvideo.ui.view.recyclerview;

import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;

import com.gartedor.easyandroid.ui.decoration.SpacingItemDecoration;

/**
 * ItemDecoration that can optionally fill the canvas with a color.
 */
public class ColorItemDecoration extends SpacingItemDecoration {
    // -404 means no color has been set
    @ColorInt
    private int color = -404;

    public ColorItemDecoration(int horizontal, int vertical) {
        super(horizontal, vertical);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        //可以绘图上去，填充一种颜色
        if (color != -404) {
            // onDraw runs before the item views are drawn, so this fill shows only in the spacing
            // around them.
            c.drawColor(color);
        }
    }
}
