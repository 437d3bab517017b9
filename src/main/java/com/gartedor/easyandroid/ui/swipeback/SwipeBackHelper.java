/*
 * Reparents an activity's window content into a SwipeBackLayout so the content can be dragged
 * aside. A blank full-size view goes in as the layout's first child and the original content as
 * its second, sliding child. The window background is moved onto the content and the window made
 * transparent, so what lies behind shows through while sliding.
 */
package com.gartedor.easyandroid.ui.swipeback;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;

import com.gartedor.easyandroid.ui.R;

import java.lang.reflect.Field;

public class SwipeBackHelper {
    private SwipeBackLayout slidingLayout;

    private void attachToActivity(Activity activity, SlidingPaneLayout.PanelSlideListener panelSlideListener) {
        slidingLayout = new SwipeBackLayout(activity);

        try {
            // Zeroes the private mOverhangSize field through reflection; if the lookup fails, the
            // stack trace is printed and the layout keeps its default.
            Field mOverhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            mOverhangSize.setAccessible(true);
            mOverhangSize.set(slidingLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // panel listener
        slidingLayout.setPanelSlideListener(panelSlideListener);

        // background color
        slidingLayout.setSliderFadeColor(0x00000000);

        // shadow left
        slidingLayout.setShadowResourceLeft(R.drawable.swipeback_border_shadow);

        slidingLayout.setParallaxDistance(80);

        // 防止点击穿透
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingLayout.addView(view, 0);

        // remove content from old parent
        ViewGroup oldContent = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) oldContent.getChildAt(0);
        // The background is copied before the window's is replaced, and the content is removed
        // before being added again, because a view that still has a parent cannot be added to
        // another.
        content.setBackgroundDrawable(oldContent.getBackground());
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        oldContent.removeView(content);

        // add content to new parent
        slidingLayout.addView(content, 1);

        // add new parent
        oldContent.addView(slidingLayout);
    }

    public void attach(Activity activity, SlidingPaneLayout.PanelSlideListener panelSlideListener) {
        attachToActivity(activity, panelSlideListener);
    }
}
