/*
 * Swipe-refresh layout whose progress spinner uses colorAccent. The color is set in both
 * constructors, so instances inflated from XML and those created in code look the same.
 */
package com.torrovia.biuvideo.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.torrovia.biuvideo.R;

public class AppSwipeRefreshLayout extends SwipeRefreshLayout {
    public AppSwipeRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public AppSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setColorSchemeResources(R.color.colorAccent);
    }
}
