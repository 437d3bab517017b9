/*
 * TabLayout whose touch input can be switched off. While it is off, each touch event is passed to
 * a listener instead of reaching the tabs.
 */
package com.torrovia.biuvideo.biu.home;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 首页Tab布局
 */

public class HomeTabLayout extends TabLayout {

    private boolean touchEnabled = true;

    private OnDispatchTabTouchListener touchListener;

    public HomeTabLayout(Context context) {
        super(context);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch off, each event, not just the first of a gesture, calls the listener, and
        // returning false refuses the event.
        if (!touchEnabled) {
            if (touchListener != null) {
                touchListener.onTabTouch(this);
            }
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only sets the touch flag and does not call super, so the view's own clickable state is
        // not changed.
        touchEnabled = clickable;
    }

    public void setOnDispatchTabTouchListener(OnDispatchTabTouchListener listener) {
        this.touchListener = listener;
    }

    public interface OnDispatchTabTouchListener {
        void onTabTouch(View v);
    }
}
