/*
 * An ImageView that can draw a round stroke over its image, sized to the view's bounds. Every
 * constructor runs init so the paint is a stroke whichever path builds the view. Setting a width
 * converts dp to whole pixels and stores it for onDraw, which draws the oval only while that width
 * is above zero.
 */
package com.gartedor.easyandroid.ui.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with an optional round border, drawn over the image; a width of 0 draws none.
 */
public class BaseImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;

    public BaseImageView(Context context) {
        super(context);
        init();
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Border width in dp.
     */
    public void setBorderWidth(int widthDp) {
        // Converts dp to pixels and rounds, e.g. 2dp at density 1.5 gives 3px; zero or negative
        // results switch the border off in onDraw.
        borderWidth = Math.round(widthDp * getResources().getDisplayMetrics().density);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the oval lands on top of it.
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view: a 4px border is drawn at 2px in from each edge, with its outer edge on the
            // bounds.
            float inset = borderWidth / 2f;
            canvas.drawOval(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
