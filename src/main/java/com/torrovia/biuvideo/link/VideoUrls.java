/*
 * Holds process-wide static state for playback links: the last paused or sought article position,
 * a cache from video id to resolved video URL, and the base address used to resolve those URLs. It
 * also builds share links and YouTube watch links. Nothing is synchronized, so every caller reads
 * and writes the same fields.
 */
package com.torrovia.biuvideo.link;

import android.text.TextUtils;

import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.biu.article.ArticleOffset;
import com.torrovia.biuvideo.util.Logger;

import java.util.HashMap;

public class VideoUrls {
    private static final String TAG = VideoUrls.class.getSimpleName();

    /**
     * Replaced by a new ArticleOffset on every pause or seek, and null until the first one.
     */
    private static ArticleOffset current;

    /**
     * Created on the first non-empty cacheVideoUrl call; entries are only added or overwritten,
     * never removed.
     */
    private static HashMap<String, String> urlCache;

    /**
     * Address of the video-address service; the video's watch URL is appended to it.
     */
    private static String apiUrl = "https://helloacm.com/api/video/?cached&video=";

    public static ArticleOffset getCurrent() {
        return current;
    }

    public static String getShareUrl(Article article) {
        return "https://videoapp.example/share/" + article.getId();
    }

    public static String getYoutubeUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    public static void onPlayerPaused(int articleId, long offset) {
        Logger.debug(TAG, "onPlayerPaused videoID:" + articleId + "  pos:" + offset);
        current = new ArticleOffset(articleId, offset);

    }

    public static void cacheVideoUrl(String youtubeId, String videoUrl) {
        // Null or empty URLs are not stored, so getCachedUrl returns null for those ids.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (urlCache == null) {
                urlCache = new HashMap<>();
            }
            urlCache.put(youtubeId, videoUrl);

            Logger.debug(TAG, "video-url-caches count:" + urlCache.size());
        }
    }

    public static String getApiUrl(String youtubeId) {
        // Plain concatenation with no encoding: for id abc, the result is the current base
        // followed by abc, so the base must end ready to take the id.
        return apiUrl + youtubeId;
    }

    /**
     * Replaces the base used by every later getApiUrl call.
     */
    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    public static void onPlayerSeekTo(int articleId, long offset) {
        current = new ArticleOffset(articleId, offset);
        Logger.debug(TAG, "onPlayerSeekTo videoID:" + articleId + "  pos:" + offset);
    }

    public static String getCachedUrl(String videoId) {
        return urlCache != null ? urlCache.get(videoId) : null;
    }
}
