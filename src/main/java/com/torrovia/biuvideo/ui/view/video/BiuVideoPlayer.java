/*
 * Embeds an inline video player that shows an article's cover and title, finds a playable URL for
 * the article's video and plays it with ExoPlayer. A start hashes the video ID into a request ID
 * that serves as current ID, cache key and Volley tag. The URL then comes either from the
 * VideoUrls cache or from a GET whose JSON "url" field is cached, and the player is built lazily
 * and prepared at the saved position. Player callbacks and user actions each pass one flag to
 * refreshViewsByPlayerState, which lays out the views. The flags buffering, playbackState and
 * playbackError feed isPlaying, and detaching releases the player and cancels pending requests.
 */
package com.torrovia.biuvideo.ui.view.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.biu.article.ArticleOffset;
import com.torrovia.biuvideo.biu.article.VideoPlayerActivity;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.Md5Utils;
import com.torrovia.biuvideo.util.ToastHelper;
import com.torrovia.biuvideo.link.VideoUrls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gartedor.library.net.volley.VolleyApi;

import java.util.ArrayList;
import java.util.List;

public class BiuVideoPlayer extends FrameLayout {

    private static final String TAG = BiuVideoPlayer.class.getSimpleName();
    /**
     * Built in initPlayer and set to null by resetPlayer, so every use outside the player
     * callbacks checks it for null first.
     */
    private SimpleExoPlayer player;
    /**
     * Host for the player layout inflated in initPlayer; releasePlayer removes playerView from it
     * so the next initPlayer inflates a new one.
     */
    private FrameLayout placeholderContainer;
    private SimpleExoPlayerView playerView;
    /**
     * Taken in initPlayer from the controller container; its visibility decides whether the play
     * button may show.
     */
    private PlaybackControlView controller;
    private ImageView coverImage;
    private TextView titleView;
    private ImageView playButton;
    private View loadingView;
    /**
     * Inflated from a ViewStub on the first error and kept, since a stub can be inflated only
     * once.
     */
    private View errorView;
    /**
     * Inflated on the first end of playback for the current playerView; releasePlayer clears it so
     * a new player view gets its own overlay.
     */
    private View shareOverlay; // 分享
    private View shareButton;
    private View replayButton;//重新播放
    private View fullScreenButton;//全屏按钮

    /**
     * The md5 request ID of the video being played or looked up; null means no video is current,
     * and any lookup result is then accepted.
     */
    private String currentVideoId;//当前视频的 ID
    private boolean buffering = false; //正在加载
    /**
     * True from the start of a network lookup until its success or failure; while true, repeat
     * starts for the same ID are ignored.
     */
    private boolean requestingUrl = false; //正在获取真实视频地址
    private boolean playbackError = false; //播放错误
    /**
     * Set by pausePlay and cleared by each start or resume; while set, buffering and ready
     * callbacks leave the paused layout alone.
     */
    private boolean stoppedByUser = false;//播放被用户暂停
    /**
     * The last state number delivered to the state callback. isPlaying requires STATE_READY, so
     * it reports false until the first callback arrives.
     */
    private int playbackState = -1; // -1：尚未收到播放器状态
    /**
     * Read when the player view is first built; setShowFullScreenBtn also applies it to a button
     * that already exists.
     */
    private boolean showFullScreenBtn = true;
    private Article article;
    /**
     * Posted 2000 ms after the play button is shown in auto-hide mode; every updatePlayButton call
     * removes it first, so only the latest show schedules a hide.
     */
    private Runnable hidePlayButtonTask = new Runnable() {
        @Override
        public void run() {
            if (playButton.getVisibility() == View.VISIBLE) {
                playButton.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Optional; receives start, pause and share events and may take over the full-screen click.
     */
    private PlayerListener playerListener;

    /**
     * A single listener instance that preparePlayer attaches to each player; it turns player state
     * changes into layout updates.
     */
    private ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            Logger.warn(TAG, "onTimelineChanged " + timeline);

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Logger.warn(TAG, "onTracksChanged ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Logger.warn(TAG, "onLoadingChanged " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // These fields are written before isPlaying is called, because isPlaying reads all
            // three. Any state change clears playbackError, so a player that recovers after an
            // error counts as playing again.
            buffering = playbackState == ExoPlayer.STATE_BUFFERING;
            BiuVideoPlayer.this.playbackState = playbackState;
            playbackError = false;
            boolean isPlaying = isPlaying();
            Logger.warn(TAG, "onPlayerStateChanged " + playWhenReady + "  " + playbackState + "  isPlaying " + isPlaying + "  " + stoppedByUser);
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING: // 缓冲中
                    if (!stoppedByUser) {
                        onBuffering();
                    }
                    break;
                case ExoPlayer.STATE_READY: // 就绪
                    if (!stoppedByUser) {
                        // In the ready state, buffering is false and playbackError was just
                        // cleared, so isPlaying depends only on playWhenReady; ready but not
                        // playing shows the idle layout.
                        if (isPlaying) {
                            onPlayStarted();
                        } else {
                            onPlayStopped();
                        }
                    }
                    break;
                // Unlike buffering and ready, the end state is handled even after a user pause.
                case ExoPlayer.STATE_ENDED: // 结束
                    onPlaybackEnded();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity() {
            Logger.warn(TAG, "onPositionDiscontinuity ");
            // A seek or other jump in position is saved under the article's ID, which
            // getLastPlayPosInMs later reads back.
            if (player != null) {
                VideoUrls.onPlayerSeekTo(article.getId(), player.getCurrentPosition());
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The error layout stays until the next state callback clears playbackError.
            onPlayError();
        }
    };
    /**
     * Volley tags of URL lookups still in flight. Entries are removed on success or failure, and
     * any left are cancelled in stopPlay and onDetachedFromWindow.
     */
    private List<String> pendingRequestIds = new ArrayList<>();

    public BiuVideoPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public BiuVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BiuVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public BiuVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * The same raw ID always gives the same hash, so the result can key the URL cache, tag Volley
     * requests and be compared with currentVideoId.
     */
    private String normalizeVideoId(String videoId) {
        return Md5Utils.md5(videoId);
    }

    private void initViews(Context context) {
        // Binds only the cover, title, play button, spinner and placeholder; the ExoPlayer view is
        // inflated later by initPlayer.
        LayoutInflater.from(context).inflate(R.layout.view_biu_video_player, this);
        coverImage = (ImageView) findViewById(R.id.biu_videoplayer_cover);
        titleView = (TextView) findViewById(R.id.biu_videoplayer_title);
        playButton = (ImageView) findViewById(R.id.biu_videoplayer_btn_play);
        loadingView = findViewById(R.id.biu_videoplayer_btn_loading);
        placeholderContainer = (FrameLayout) findViewById(R.id.biu_videoplayer_placeholder);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until an article is bound. A tap while playing pauses; otherwise
                // it resumes in place or restarts, using source 1.
                if (article != null) {
                    if (Logger.isEnabled()) {
                        Logger.debug(TAG, "mira------播放按钮 " + isPlaying());
                    }
                    if (isPlaying()) {
                        pausePlay();
                    } else {
                        tryPlayFromCache(article.getYoutubeId(), 1);
                    }
                }
            }
        });
    }

    private void preparePlayer(Uri uri, long startPosInMs) {
        // Builds a progressive-stream source for the URI with a user agent built from "biuvideo",
        // then wraps it in a LoopingMediaSource with a loop count of 1, so the video plays through
        // once.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        getContext(), Util.getUserAgent(getContext(), "biuvideo"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource videoSource =
                new ExtractorMediaSource(
                        uri, dataSourceFactory, extractorsFactory, null, null);

        LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource, 1);
        // Prepare the player with the source.
        player.prepare(loopingSource);
        // The listener is removed before it is added, so a player prepared more than once still
        // gets each callback only once.
        player.removeListener(eventListener);
        player.addListener(eventListener);
        // Seeks before playing, so a saved position of 42000 ms makes playback begin at 42 s
        // rather than at the start.
        player.seekTo(startPosInMs);
        player.setPlayWhenReady(true);
    }

    private void onRealUrlReady(String requestId, String realUrl) {
        // The lookup has finished whatever happens next, so the flag and its tag are cleared
        // before the stale check.
        requestingUrl = false;
        pendingRequestIds.remove(requestId);
        // A result for an ID other than the current one is dropped. Example: start A (ID a), then
        // start B; currentVideoId becomes b, and A's late reply carrying a is ignored.
        if (!TextUtils.isEmpty(currentVideoId) && !TextUtils.equals(currentVideoId, requestId)) {
            Logger.info(TAG, "onGetVideoRealUrl 视频地址已经更换了 " + requestId + "   currentVideoID " + currentVideoId);
            return;
        }
        if (Logger.isEnabled()) {
            Logger.info(TAG, "onGetVideoRealUrl==== " + requestId + "\n" + realUrl);
        }
        if (!isPlayerReady()) {
            initPlayer();
        }
        preparePlayer(Uri.parse(realUrl), getLastPlayPosInMs());
        // Switches to the playing layout at once; the player's own state callbacks replace it once
        // it starts reporting.
        onPlayStarted();
    }

    private void showErrorView(boolean show) {
        if (!show) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            if (errorView == null) {
                // Inflating the stub replaces it in the hierarchy, so the lookup works only the
                // first time and the view is kept in errorView.
                errorView = ((ViewStub) findViewById(R.id.biu_videoplayer_error_viewstub)).inflate();
                if (errorView != null) {
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error view restarts through startPlay, which looks the
                            // URL up again unless it is already cached.
                            if (article != null) {
                                Logger.debug(TAG, "mira-----错误，重新播放 " + isPlaying());
                                if (!isPlaying()) {
                                    startPlay(article.getYoutubeId(), 1);
                                }
                            }
                        }
                    });
                }
            }
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updatePlayButton(boolean show, boolean autoHide) {
        // Any pending hide is removed first, so an older auto-hide cannot hide a button shown by a
        // later call.
        playButton.removeCallbacks(hidePlayButtonTask);
        // While the controller is known and invisible, the button is hidden whatever show asks
        // for.
        if (controller != null && controller.getVisibility() == View.INVISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
        } else {
            if (autoHide) {
                playButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                if (show) {
                    // The 2000 ms delay matches the controller timeout set in initPlayer, so the
                    // button and controller hide together.
                    playButton.postDelayed(hidePlayButtonTask, 2000);
                }
            } else {
                playButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void refreshViewsByPlayerState(boolean playing, boolean isLoading, boolean error,
                                           boolean playEnded, boolean playStopped, boolean stopped, boolean buffering) {
        Logger.debug(TAG, "refreshViewsByPlayerState  " + playing + "  " + isLoading + "  " + error + "  " + playEnded
                + "  " + playStopped + "  " + stopped + "  " + buffering);
        // Only the first true flag counts, in this order: playing, isLoading, playEnded, error,
        // playStopped, stopped, buffering, then none. Example: releasePlayer passes only stopped
        // and gets cover, title and a fixed play button; all false gives the idle layout.
        if (playing) {
            if (playerView != null) {
                playerView.setVisibility(View.VISIBLE);
            }
            // Playing shows the pause icon with auto-hide and uncovers the video by hiding the
            // cover, title, overlay, spinner and error view.
            playButton.setImageResource(R.drawable.ic_video_pause_white_48dp);
            updatePlayButton(true, true);
            coverImage.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.INVISIBLE);
            }
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
            }
            showErrorView(false);
        } else if (isLoading) {
            // Loading hides the cover and title and runs the spinner over the player view.
            updatePlayButton(false, false);
            coverImage.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.INVISIBLE);
            }
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
                loadingView.startAnimation(animation);
            }
            showErrorView(false);
        } else if (playEnded) {
            // The end layout shows the title and the share overlay with the play icon, and hides
            // the button itself.
            playButton.setImageResource(R.drawable.ic_video_play_white_48dp);
            updatePlayButton(false, false);
            coverImage.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
            }
            showErrorView(false);
            showShareOverlay();
        } else if (error) {
            // The error layout puts the cover back and shows the error view, inflating its stub if
            // needed.
            updatePlayButton(false, false);
            coverImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
            }
            showErrorView(true);
        } else if (playStopped) {
            // The paused layout keeps the player view and hides the cover, so the paused frame
            // stays visible behind a play button that does not auto-hide.
            playButton.setImageResource(R.drawable.ic_video_play_white_48dp);
            updatePlayButton(true, false);
            coverImage.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
            }
            showErrorView(false);
        } else if (stopped) {
            // The stopped layout matches the paused one except that the cover is shown over the
            // player view.
            playButton.setImageResource(R.drawable.ic_video_play_white_48dp);
            updatePlayButton(true, false);
            coverImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
            }
            showErrorView(false);
        } else if (buffering) {
            // Used by startPlay while the URL lookup runs: cover and title stay in place with the
            // spinner over them.
            updatePlayButton(false, false);
            coverImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
                loadingView.startAnimation(animation);
            }
            showErrorView(false);
        } else {
            // Idle: the play button is shown with no hide pending, and the player view with its
            // controller is hidden behind the cover.
            playButton.removeCallbacks(hidePlayButtonTask);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_video_play_white_48dp);
            coverImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (playerView != null) {
                playerView.hideController();
                playerView.setVisibility(View.INVISIBLE);
            }
            showErrorView(false);
            if (shareOverlay != null) {
                shareOverlay.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onRealUrlError(String requestId) {
        // Clearing the flag lets a later tap start a new lookup for the same ID.
        requestingUrl = false;
        Logger.error(TAG, "onGetRealUrlError " + requestId);
        onPlayError();
        pendingRequestIds.remove(requestId);
    }

    /**
     * Resumes in place only when a player exists and is not idle after a stop, the ID is the
     * current one and a URL is cached. Any other case starts over through startPlay. If the video
     * is already playing or a lookup is in flight, nothing happens.
     */
    private void tryPlayFromCache(String videoId, int source) {
        String requestId = normalizeVideoId(videoId);
        boolean sameId = TextUtils.equals(requestId, currentVideoId);
        String url = VideoUrls.getCachedUrl(requestId);
        // Resumes in place only when the player still holds a prepared source, which an idle state
        // after stop rules out. Example: after pausePlay the state stays READY, the ID matches and
        // a URL is cached, so playback resumes without a lookup.
        if (isPlayerReady() && playbackState != ExoPlayer.STATE_IDLE && sameId && !TextUtils.isEmpty(url)) {
            if (!isPlaying() && !requestingUrl) {
                stoppedByUser = false;
                // Seeks to the position saved when the video was paused, or to 0 if the saved
                // entry belongs to another article.
                player.seekTo(getLastPlayPosInMs());
                player.setPlayWhenReady(true);
                onPlayStarted();
            } else {
                Logger.debug(TAG, "mira-----正在播放此视频，返回");
            }
        } else {
            startPlay(videoId, source);
        }
    }

    private void requestRealUrl(String requestID, String videoID) {
        Logger.debug(TAG, "getRealVideoUrl  requestID:" + requestID + "\n" + videoID);
        String url = VideoUrls.getCachedUrl(requestID);
        // A cached URL skips the network and is handed to onRealUrlReady synchronously.
        if (!TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "getRealVideoUrl 已经缓存了地址，不进行请求 " + videoID + "\n" + url);
            onRealUrlReady(requestID, url);
        } else {
            requestingUrl = true;
            // Marks the lookup as in flight before the request is queued; the start time is kept
            // only for the timing log.
            final long start = System.currentTimeMillis();
            String gUrl = VideoUrls.getApiUrl(videoID);
            StringRequest request = new StringRequest(Request.Method.GET, gUrl, new Response
                    .Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.debug(TAG, "获得真实地址结束  " + (System.currentTimeMillis() - start));
                    // An empty body, a body that is no JSON object or a JSON object without "url"
                    // counts as an error.
                    if (TextUtils.isEmpty(response)) {
                        onRealUrlError(requestID);
                    } else {
                        JsonObject object;
                        try {
                            object = new JsonParser().parse(response).getAsJsonObject();
                        } catch (Exception e) {
                            object = null;
                        }
                        if (object == null || !object.has("url")) {
                            onRealUrlError(requestID);
                        } else {
                            String url = object.get("url").getAsString();
                            // The URL is cached under the request ID before playback starts, so a
                            // later start or resume for the same ID skips the network.
                            VideoUrls.cacheVideoUrl(requestID, url);
                            onRealUrlReady(requestID, url);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onRealUrlError(requestID);
                }
            });
            // The tag is recorded before queueing, so cancelUrlLookups can cancel this request by
            // its tag.
            pendingRequestIds.add(requestID);
            VolleyApi.addRequest(request, requestID);
        }
    }

    private long getLastPlayPosInMs() {
        ArticleOffset position = VideoUrls.getCurrent();
        // The saved offset counts only if it belongs to the bound article. Example: index 7 with
        // timestamp 15000 gives 15000 for article 7 and 0 for article 8; no saved entry gives 0.
        return position == null || article.getId() != position.index ? 0 : position.timestamp;
    }

    private void showShareOverlay() {
        if (playerView != null) {
            if (shareOverlay == null) {
                FrameLayout overlay = playerView.getOverlayFrameLayout();
                // Without an overlay frame there is nowhere to put the overlay, so it is skipped.
                if (overlay == null) {
                    return;
                }
                // Inflating with a parent returns the parent, so shareOverlay holds the overlay
                // frame itself; the background, click handling and visibility below apply to that
                // frame.
                shareOverlay = LayoutInflater.from(getContext()).inflate(R.layout.viewstub_biu_player_share, overlay);
                shareOverlay.setBackgroundColor(getResources().getColor(R.color.biu_video_player_overlay));
                shareOverlay.setClickable(true);
                shareOverlay.setFocusable(true);
                shareButton = shareOverlay.findViewById(R.id.biu_videoplayer_btn_share);
                replayButton = shareOverlay.findViewById(R.id.biu_videoplayer_btn_replay);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playerListener != null) {
                            playerListener.onShareClick(v, article);
                        }
                    }
                });
                replayButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (article != null) {
                            // Replay goes through startPlay with the same ID; since nothing plays
                            // and no lookup runs, it continues, using the cached URL when there is
                            // one.
                            startPlay(article.getYoutubeId(), 1);
                        }
                    }
                });
            }
            if (shareOverlay != null) {
                // Fades in over 200 ms only when it is not already shown, so repeated end events
                // do not restart the animation.
                if (shareOverlay.getVisibility() != View.VISIBLE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(200);
                    shareOverlay.startAnimation(alphaAnimation);
                    shareOverlay.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private boolean initPlayer() {
        boolean suc = true;
        try {
            // Each call builds a new player with adaptive track selection and default buffering;
            // the player view layout is inflated only when none exists, and later calls just
            // attach the new player to it.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);

            if (playerView == null) {
                LayoutInflater.from(getContext()).inflate(R.layout.exo_video_player_custom, placeholderContainer);
                playerView = (SimpleExoPlayerView) placeholderContainer.findViewById(R.id.simple_exo_player);
                // Controls hide after 2000 ms; updatePlayButton uses the same delay for the play
                // button.
                playerView.setControllerShowTimeoutMs(2000);
                playerView.showController();

                fullScreenButton = playerView.findViewById(R.id.exo_fullscreen);
                if (!showFullScreenBtn) {
                    fullScreenButton.setVisibility(GONE);
                }
                if (fullScreenButton != null) {
                    fullScreenButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Logger.isEnabled()) {
                                ToastHelper.getInstance().showMessageIfNotEmpty("进入全屏");
                            }
                            // A listener that returns true takes over the click; otherwise
                            // playback pauses and VideoPlayerActivity opens with the article.
                            if (playerListener == null || !playerListener.onFullScreenClick(v, article)) {
                                pausePlay();
                                VideoPlayerActivity.start(getContext(), article);
                            }
                        }
                    });
                }
                playerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On touch-down while playing, the play button takes the opposite of the
                        // controller's current visibility. Returning false lets the player view
                        // still handle the touch for its own controls.
                        if (player != null) {
                            int action = event.getActionMasked();
                            if (action == MotionEvent.ACTION_DOWN && controller != null) {
                                if (isPlaying()) {
                                    if (controller.getVisibility() == View.VISIBLE) {
                                        updatePlayButton(false, false);
                                    } else {
                                        updatePlayButton(true, true);
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
                FrameLayout container = (FrameLayout) findViewById(R.id.exo_controller_container);
                // The controller is taken only when the container holds exactly one child;
                // otherwise it stays null, the touch handler does nothing and updatePlayButton
                // ignores controller visibility.
                if (container != null && container.getChildCount() == 1) {
                    View child = container.getChildAt(0);
                    controller = (PlaybackControlView) child;
                }
            }
            playerView.setPlayer(player);
        } catch (Exception exp) {
            exp.printStackTrace();
            suc = false;
            onPlayError();
        }
        return suc;
    }

    private boolean isPlayerReady() {
        // True once both objects exist; it does not mean that a source has been prepared.
        return playerView != null && player != null;
    }

    /**
     * 释放播放器并恢复初始视图
     */
    private void releasePlayer() {
        // After this the player is released and the stopped layout is shown; the fields below are
        // cleared so the next start rebuilds the player view and the share overlay.
        resetPlayer();
        refreshViewsByPlayerState(false, false, false, false, false, true, false);
        if (player != null) {
            player.removeListener(eventListener);
        }
        playButton.removeCallbacks(hidePlayButtonTask);
        player = null;
        placeholderContainer.removeView(playerView);
        controller = null;
        playerView = null;
        shareOverlay = null;
        buffering = false;
        requestingUrl = false;
        playbackError = false;
        currentVideoId = null;
    }

    private void recordPlayHistory() {
        if (article != null) {
            // The request is tagged with the article ID, which onDetachedFromWindow uses to cancel
            // it.
            VolleyApi.addRequest(new ArticleApi().playArticle(article.getId()), article.getId());
        }
    }

    public void onPlayStarted() {
        Logger.debug(TAG, "mira------开始播放");
        // Shows the playing layout, tells the listener, then saves the current position as the
        // article's seek point.
        refreshViewsByPlayerState(true, false, false, false, false, false, false);
        if (playerListener != null) {
            playerListener.onPlayStarted(this, article);
        }
        if (article != null && player != null) {
            VideoUrls.onPlayerSeekTo(article.getId(), player.getCurrentPosition());
        }
    }

    public void bindArticle(Article article) {
        // A null article is ignored. Playback stops before the swap, and then the new title, the
        // idle layout and a center-cropped cover loaded by Glide with full disk caching are shown.
        if (article != null) {
            stopPlay();
            this.article = article;
            titleView.setText(article.getTitle());
            refreshViewsByPlayerState(false, false, false, false, false, false, false);
            Glide
                    .with(getContext())
                    .load(article.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(coverImage);
        }
    }

    public void startPlay(String videoId, int source) {
        Logger.debug(TAG, "start play " + videoId);
        String requestId = normalizeVideoId(videoId);
        boolean sameId = TextUtils.equals(requestId, currentVideoId);
        // A new ID releases the old player first. The same ID while playing or looking up returns
        // at once, so repeated taps start nothing twice.
        if (!sameId) {
            resetPlayer();
        } else {
            if (isPlaying() || requestingUrl) {
                Logger.debug(TAG, "mira-----正在播放此视频，返回");
                return;
            }
        }
        stoppedByUser = false;
        currentVideoId = requestId;
        String googleVideoId = null;
        // Only source 1 turns the ID into a lookup argument through VideoUrls.getYoutubeUrl; any
        // other source passes null to requestRealUrl.
        if (source == 1) {
            googleVideoId = VideoUrls.getYoutubeUrl(videoId);
        }
        // Shows the buffering layout while requestRealUrl runs; a cached URL replaces it at once
        // with the playing layout.
        refreshViewsByPlayerState(false, false, false, false, false, false, true);
        requestRealUrl(requestId, googleVideoId);
        Logger.debug(TAG, "mira----开始播放视频 " + article.getId());
        // Each start that gets past the checks above queues a play-history request for the bound
        // article.
        recordPlayHistory();
    }

    public void onPlayPaused() {
        Logger.debug(TAG, "mira------暂停播放");
        // Besides the paused layout, the current position is saved, so a later resume seeks back
        // to it.
        refreshViewsByPlayerState(false, false, false, false, true, false, false);
        if (playerListener != null) {
            playerListener.onPlayPaused(this, article);
        }
        if (article != null && player != null) {
            VideoUrls.onPlayerPaused(article.getId(), player.getCurrentPosition());
        }
    }

    public void onPlayStopped() {
        Logger.debug(TAG, "mira------停止播放");
        if (article != null) {
        }
        // Shows the idle layout with the cover over a hidden player view.
        refreshViewsByPlayerState(false, false, false, false, false, false, false);
    }

    public void onPlaybackEnded() { //播放结束
        Logger.debug(TAG, "mira------播放结束");
        // Without a player and its view there is nothing to end, so the layout is left unchanged.
        if (isPlayerReady()) {
            refreshViewsByPlayerState(false, false, false, true, false, false, false);
        }
    }

    public void onBuffering() { //正在加载
        Logger.debug(TAG, "mira------正在加载");
        refreshViewsByPlayerState(false, true, false, false, false, false, false);
    }

    public void onPlayError() {
        // The flag is set after the layout switch; isPlaying then returns false until the next
        // state callback clears it.
        refreshViewsByPlayerState(false, false, true, false, false, false, false);
        Logger.debug(TAG, "mira------播放错误");
        playbackError = true;
    }

    public void pausePlay() {
        // stoppedByUser is set before playback halts, so the ready callback caused by pausing does
        // not replace the paused layout.
        stoppedByUser = true;
        onPlayPaused();
        if (isPlayerReady()) {
            player.setPlayWhenReady(false);
        }
    }

    public Article getArticle() {
        return article;
    }

    public void stopPlay() {
        // The idle layout is shown even when no player exists. URL lookups still in flight are
        // cancelled, so none starts a video after the stop.
        onPlayStopped();
        cancelUrlLookups();
        if (isPlayerReady()) {
            long tm = System.currentTimeMillis();
            player.setPlayWhenReady(false);
            // stop returns the player to the idle state, so a later tryPlayFromCache goes through
            // startPlay instead of resuming.
            player.stop();
            Logger.error(TAG, "mira-----stop 耗时 " + (System.currentTimeMillis() - tm));
        }
    }

    /**
     * Cancels the URL lookups still in flight, so none starts a video afterwards.
     */
    private void cancelUrlLookups() {
        for (String requestId : pendingRequestIds) {
            VolleyApi.cancelRequest(requestId);
        }
        pendingRequestIds.clear();
        requestingUrl = false;
    }

    public void resetPlayer() {
        // Public and also called by startPlay when the ID changes, so a different video always
        // gets a new player.
        if (player != null) {
            player.release();
        }
        // A released player cannot play again, so the next start builds a new one. With no current
        // ID, the next start treats any ID as new, and onRealUrlReady accepts any result still in
        // flight.
        player = null;
        currentVideoId = null;
    }

    public boolean isPlaying() {
        // Playing means a player that should play, is ready and not buffering, and has no error.
        // Example: after pausePlay, getPlayWhenReady is false, so this returns false.
        return player != null && player.getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY && !isBuffering() && !playbackError;
    }

    public boolean isBuffering() {
        return buffering;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player, cancels URL lookups and the play-history request tagged with the
        // article ID, so a view attached again starts from a fresh player.
        long start = System.currentTimeMillis();
        releasePlayer();
        Logger.debug(TAG, "mira----onDetachedFromWindow clearPlayer 耗时 " + (System.currentTimeMillis() - start));
        cancelUrlLookups();
        if (article != null) {
            VolleyApi.cancelRequest(article.getId());
        }
        super.onDetachedFromWindow();
    }

    public void setArticle(Article article) {
        // Unlike bindArticle, this neither stops playback nor updates the title or cover.
        this.article = article;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setShowFullScreenBtn(boolean showFullScreenBtn) {
        // An existing button changes at once; otherwise the value is read when the player view is
        // built.
        this.showFullScreenBtn = showFullScreenBtn;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(showFullScreenBtn ? VISIBLE : GONE);
        }
    }
}
