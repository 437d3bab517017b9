/*
 * Base activity that wraps its window content in a sliding pane during onCreate and acts as that
 * pane's listener, unless isSwipeBackEnabled is overridden to return false. Once the pane is slid
 * fully open, the activity finishes with a short slide-out animation.
 */
package com.gartedor.easyandroid.ui.swipeback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gartedor.easyandroid.ui.R;

public class SwipeBackActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener {
    private SwipeBackHelper swipeBackHelper;

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected void initSwipeBack() {
        swipeBackHelper = new SwipeBackHelper();
        swipeBackHelper.attach(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSwipeBackEnabled()) {
            initSwipeBack();
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        finishWithSlideOut();
    }

    @Override
    public void onPanelClosed(View panel) {

    }

    protected void finishWithSlideOut() {
        finish();
        // An enter animation of 0 gives the revealed activity no animation, while this one leaves
        // with the slide-out.
        overridePendingTransition(0, R.anim.swipeback_slide_out_right_short);
    }
}
