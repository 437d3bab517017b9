package com.torrovia.biuvideo.ui.view.video;

import android.view.View;

import com.torrovia.biuvideo.app.storage.db.model.Article;

/**
 * What a BiuVideoPlayer tells its owner.
 */
public abstract class PlayerListener {

    public abstract void onShareClick(View v, Article item);

    public abstract boolean onBeforePlay(View v, Article item);

    public abstract void onPlayStarted(View v, Article item);

    public void onPlayPaused(View v, Article item) {
    }

    public abstract void onPlayStopped(View v, Article item);

    /**
     * Return true to handle the full-screen button yourself.
     */
    public boolean onFullScreenClick(View v, Article item) {
        return false;
    }
}
