/*
 * Stand-in for ExoPlayer 2 (not served here; a renderer): only the members that BiuVideoPlayer
 * calls. It decodes and draws nothing; see SimpleExoPlayer for what it does.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The controls over the video: shown for a while, then gone.
 */
public class PlaybackControlView extends FrameLayout {

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int showTimeoutMs) {
        setVisibility(VISIBLE);
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        removeCallbacks(hideAction);
        setVisibility(GONE);
    }
}
