/*
 * LinearLayout that reads line-drawing attributes from its XML into a LineDrawer when it is
 * constructed. After every draw pass it strokes the configured border lines along its edges. Every
 * constructor ends in initLineDrawer, so the drawer exists before the first draw.
 */
package com.gartedor.easyandroid.ui.lineview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 绘制线
 */
public class DrawLineLinearLayout extends LinearLayout {
    private LineDrawer lineDrawer;

    public DrawLineLinearLayout(Context context) {
        super(context);
        initLineDrawer(context, null);
    }

    public DrawLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineDrawer(context, attrs);
    }

    public DrawLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLineDrawer(context, attrs);
    }

    @TargetApi(21)
    public DrawLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLineDrawer(context, attrs);
    }

    private void initLineDrawer(Context context, AttributeSet attrs) {
        lineDrawer = new LineDrawer();
        lineDrawer.loadAttributes(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw places the lines above the children, so a child that
        // fills the layout cannot cover them.
        super.dispatchDraw(canvas);
        if (lineDrawer!=null) {
            lineDrawer.drawLines(this, canvas);
        }
    }
}
