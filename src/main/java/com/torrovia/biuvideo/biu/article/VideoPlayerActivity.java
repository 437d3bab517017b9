/*
 * Plays one Article in a full-screen BiuVideoPlayer. start puts the article into the intent as a
 * parcelable extra and does nothing when the article is null; checkParams reads it back. The
 * player is sized to 16:9 of the screen width on its first layout and started in initPlayer and in
 * every onResume. It is paused in onPause and stopped and reset in onDestroy, and a close button
 * finishes the activity.
 */
package com.torrovia.biuvideo.biu.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.ScreenUtils;
import com.torrovia.biuvideo.ui.activity.ToolbarActivity;
import com.torrovia.biuvideo.ui.view.video.BiuVideoPlayer;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends ToolbarActivity {
    private BiuVideoPlayer player;
    private Article article;

    public static void start(Context context, Article article) {
        if (article != null) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("extra_article", article);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_player_activity;
    }

    @Override
    protected void onPreToolbarInit() {
        super.onPreToolbarInit();

        setToolbarColor(R.color.toolbar_bg_dark);
    }

    /**
     * Fails when there is no intent or no article in it; onResume and initPlayer assume article is
     * set.
     */
    @Override
    public boolean checkParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        article = intent.getParcelableExtra("extra_article");
        if (article == null) {
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate. initPlayer comes after it because it looks up views that
        // must already be in the content view.
        ScreenUtils.setFullScreen(this);

        super.onCreate(savedInstanceState);

        initPlayer();
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "kai-----播放页面关闭");

        // The player is stopped before it is reset; both calls rely on the player that initPlayer
        // set during onCreate.
        player.stopPlay();

        player.resetPlayer();

        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        player.pausePlay();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first launch startPlay is called both
        // from initPlayer and from here.
        player.startPlay(article.getYoutubeId(), 1);
    }

    private void initPlayer() {
        player = (BiuVideoPlayer) findViewById(R.id.biu_videoplayer);
        // 调整大小
        player.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs only once, because the listener removes itself after the first layout.
                // Example: a 720-pixel-wide screen gives 720 x 405.
                ViewGroup.LayoutParams lp = player.getLayoutParams();
                if (lp != null) {
                    lp.width = ScreenUtils.getScreenWidth(getSelf());
                    lp.height = lp.width * 9 / 16;
                }

                player.removeOnLayoutChangeListener(this);
            }
        });

        // 设置show full screen button
        player.setShowFullScreenBtn(false);

        // set article
        player.setArticle(article);

        // new play
        player.startPlay(article.getYoutubeId(), 1);

        findViewById(R.id.vidoe_detail_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
