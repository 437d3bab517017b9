/*
 * Stand-in for ExoPlayer 2 (not served here; a renderer): only the members that BiuVideoPlayer
 * calls. It decodes and draws nothing; see SimpleExoPlayer for what it does.
 */
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {

    public LoopingMediaSource(MediaSource childSource, int loopCount) {
    }
}
