/*
 * TextView that loads line-drawing attributes into a LineDrawer during construction and strokes
 * the configured edge lines each time it draws. Every constructor routes through initLineDrawer
 * with the attributes it was given, or with null for code-only creation, which keeps the drawer's
 * defaults.
 */
package com.gartedor.easyandroid.ui.lineview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 绘制线
 */
public class DrawLineTextView extends TextView {

    private LineDrawer lineDrawer;

    public DrawLineTextView(Context context) {
        super(context);
        initLineDrawer(context, null);
    }

    public DrawLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineDrawer(context, attrs);
    }

    public DrawLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLineDrawer(context, attrs);
    }

    @TargetApi(21)
    public DrawLineTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLineDrawer(context, attrs);
    }

    private void initLineDrawer(Context context, AttributeSet attrs) {
        lineDrawer = new LineDrawer();
        lineDrawer.loadAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines are drawn after the background and text, so they sit on top of both.
        super.onDraw(canvas);
        if (lineDrawer!=null) {
            lineDrawer.drawLines(this, canvas);
        }
    }
}
