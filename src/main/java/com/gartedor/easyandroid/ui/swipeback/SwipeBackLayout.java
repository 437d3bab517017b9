package com.gartedor.easyandroid.ui.swipeback;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;

/**
 * The sliding pane that SwipeBackHelper puts around an activity's content.
 */
public class SwipeBackLayout extends SlidingPaneLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }
}
