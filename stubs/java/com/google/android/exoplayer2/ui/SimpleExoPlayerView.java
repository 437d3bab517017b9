/*
 * Stand-in for ExoPlayer 2 (not served here; a renderer): only the members that BiuVideoPlayer
 * calls. It decodes and draws nothing; see SimpleExoPlayer for what it does.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds the player, the PlaybackControlView that its layout declares, and an overlay frame above
 * them.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private FrameLayout overlayFrameLayout;
    private PlaybackControlView controller;
    private int controllerShowTimeoutMs = 5000;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ExoPlayer view builds its own controller, but this stub searches the children
        // inflated from its layout and leaves null when none is there.
        controller = findController(this);
        overlayFrameLayout = new FrameLayout(getContext());
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static PlaybackControlView findController(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PlaybackControlView) {
                return (PlaybackControlView) child;
            }
            if (child instanceof ViewGroup) {
                PlaybackControlView found = findController((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void showController() {
        if (controller != null) {
            controller.show(controllerShowTimeoutMs);
        }
    }

    public void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * This stub only stores the player, while the ExoPlayer view also hands it to its controller.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }
}
