/*
 * Stand-in for ExoPlayer 2 (not served here; a renderer): only the members that BiuVideoPlayer
 * calls. It decodes and draws nothing; see SimpleExoPlayer for what it does.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player with no decoder: prepare buffers for BUFFERING_MS, then it is ready; while ready and
 * playing, the position follows the clock until it passes MEDIA_LENGTH_MS and playback ends. Every
 * change reaches the listeners on the main looper. A released player prepares no more.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Nominal length of every media item. */
    public static final long MEDIA_LENGTH_MS = 30000;
    public static final long BUFFERING_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady = false;
    private long positionMs = 0;
    /** Uptime at which the position last began to follow the clock, -1 while it stands. */
    private long playingSince = -1;
    private boolean released = false;

    private final Runnable readyTask = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            positionMs = MEDIA_LENGTH_MS;
            playingSince = -1;
            setState(STATE_ENDED);
        }
    };

    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        handler.removeCallbacks(readyTask);
        positionMs = 0;
        playingSince = -1;
        setState(STATE_BUFFERING);
        handler.postDelayed(readyTask, BUFFERING_MS);
    }

    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, MEDIA_LENGTH_MS));
        updateClock();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            this.playWhenReady = playWhenReady;
            updateClock();
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        if (playingSince < 0) {
            return positionMs;
        }
        return Math.min(MEDIA_LENGTH_MS, positionMs + SystemClock.uptimeMillis() - playingSince);
    }

    public void stop() {
        handler.removeCallbacks(readyTask);
        setState(STATE_IDLE);
    }

    public void release() {
        released = true;
        positionMs = getCurrentPosition();
        playingSince = -1;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        this.state = state;
        updateClock();
        notifyState();
    }

    /** The position runs only while ready and playing; the end is due when it reaches the length. */
    private void updateClock() {
        handler.removeCallbacks(endTask);
        if (state == STATE_READY && playWhenReady) {
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(endTask, MEDIA_LENGTH_MS - positionMs);
        } else {
            playingSince = -1;
        }
    }

    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
