/*
 * Holds edge-line settings read from the DrawLineWidget styleable and draws up to four straight
 * lines along a view's top, bottom, left and right edges. A host view calls loadAttributes once,
 * which fills the settings and builds the shared Paint, then calls drawLines on each draw. Without
 * attributes, only the bottom line is drawn, in the default colour.
 */
package com.gartedor.easyandroid.ui.lineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gartedor.easyandroid.ui.R;

/**
 * 绘制线
 */
public class LineDrawer {
    private int lineColor = 0xffd8d8d8; //线的颜色
    private boolean drawTopLine = false; //是否画上部线
    private boolean drawBottomLine = true; //是否画下部线
    private boolean drawLeftLine = false; //是否画左部线
    private boolean drawRightLine = false; //是否画右部线

    private Paint paint = null;

    /**
     * A value of -1 means no margin was set; any negative margin makes the line run all the way to
     * that edge of the view.
     */
    private int leftMargin = -1;
    private int topMargin = -1;
    private int rightMargin = -1;
    private int bottomMargin = -1;

    public LineDrawer() {

    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawLineWidget);
            this.lineColor = a.getColor(R.styleable.DrawLineWidget_dlw_lineColor, this.lineColor);
            this.drawTopLine = a.getBoolean(R.styleable.DrawLineWidget_drawTopLine, this.drawTopLine);
            this.drawBottomLine = a.getBoolean(R.styleable.DrawLineWidget_drawBottomLine, this.drawBottomLine);
            this.drawLeftLine = a.getBoolean(R.styleable.DrawLineWidget_drawLeftLine, this.drawLeftLine);
            this.drawRightLine = a.getBoolean(R.styleable.DrawLineWidget_drawRightLine, this.drawRightLine);
            // getDimensionPixelSize converts dp or sp values to whole pixels; a missing attribute
            // keeps the current value, which is -1 by default.
            this.leftMargin = a.getDimensionPixelSize(R.styleable.DrawLineWidget_lineLeftMargin, this.leftMargin);
            this.topMargin = a.getDimensionPixelSize(R.styleable.DrawLineWidget_lineTopMargin, this.topMargin);
            this.rightMargin = a.getDimensionPixelSize(R.styleable.DrawLineWidget_lineRightMargin, this.rightMargin);
            this.bottomMargin = a.getDimensionPixelSize(R.styleable.DrawLineWidget_lineBottomMargin, this.bottomMargin);
            a.recycle();
        }
        // The Paint is created only when at least one line is enabled, which is the same test
        // drawLines applies before using it.
        if (this.drawTopLine || this.drawBottomLine || this.drawLeftLine || this.drawRightLine) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public void drawLines(View view, Canvas canvas) {
        if (this.drawTopLine || this.drawBottomLine || this.drawLeftLine || this.drawRightLine) {
            canvas.save();
            int width = view.getWidth();
            int height = view.getHeight();

            // Left and right margins shorten the top and bottom lines, while top and bottom
            // margins shorten the side lines. For example, a width of 100 with rightMargin 10 ends
            // the horizontal lines at x = 90.
            int leftX = this.leftMargin >= 0 ? this.leftMargin : 0;
            int rightX = this.rightMargin >= 0 ? width - this.rightMargin : width;
            int topY = this.topMargin >= 0 ? this.topMargin : 0;
            int bottomY = this.bottomMargin >= 0 ? height - this.bottomMargin : height;

            if (this.drawTopLine) {
                // The top and left lines sit at coordinate 1, and the bottom and right lines sit
                // one pixel in from the far edge, e.g. y = 47 for a height of 48.
                canvas.drawLine(leftX, 1.0F, rightX, 1.0F, paint);
            }
            if (this.drawBottomLine) {
                canvas.drawLine(leftX, height - 1, rightX, height - 1, paint);
            }
            if (this.drawLeftLine) {
                canvas.drawLine(1.0F, topY, 1.0F, bottomY, paint);
            }
            if (this.drawRightLine) {
                canvas.drawLine(width - 1, topY, width - 1, bottomY, paint);
            }
            canvas.restore();
        }
    }
}
