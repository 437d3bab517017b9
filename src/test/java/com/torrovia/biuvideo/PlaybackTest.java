/*
 * Drives the home feed's video rows through play, pause, resume, rebinding, the end of a video, a
 * failed lookup and full screen, and checks icons, visibility, stored positions and the requests
 * the test server counted. Each test builds HomeActivity, takes its RecyclerView, and reaches a
 * row's BiuVideoPlayer through playerAt. play taps the button, then idles the main looper until
 * the player reports playing. VideoUrls.getCurrent() is read across tests: its index is compared
 * with the id of the article last paused or handed on, and its timestamp with playback positions.
 */
package com.torrovia.biuvideo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.torrovia.biuvideo.app.storage.db.dao.TabRepository;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.biu.article.VideoPlayerActivity;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.biu.share.ShareDialog;
import com.torrovia.biuvideo.link.VideoUrls;
import com.torrovia.biuvideo.ui.view.video.BiuVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTestBase {

    /**
     * Works only for a position whose view holder is laid out; findViewHolderForAdapterPosition
     * returns null otherwise and the chained call throws, which is why the error test scrolls and
     * idles before using row 2.
     */
    private static BiuVideoPlayer playerAt(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.article_item_biu_videoplayer);
    }

    private static int playIcon(BiuVideoPlayer player) {
        ImageView button = player.findViewById(R.id.biu_videoplayer_btn_play);
        // Compares the drawable by the resource id Robolectric recorded when it was inflated, so
        // the assertions can tell the play icon from the pause icon.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static long position(BiuVideoPlayer player) {
        // The view offers no position getter, so the private field named "player" is read by
        // reflection; renaming that field breaks these tests only at run time.
        SimpleExoPlayer exo = ReflectionHelpers.getField(player, "player");
        return exo.getCurrentPosition();
    }

    /** Taps play and waits until the player is ready and playing. */
    private static void play(BiuVideoPlayer player) {
        player.findViewById(R.id.biu_videoplayer_btn_play).performClick();
        // Idles in buffering-sized steps and checks again each time, because the lookup reply and
        // buffering can take more than one round before isPlaying turns true.
        waitFor("playback", () -> {
            idleFor(SimpleExoPlayer.BUFFERING_MS);
            return player.isPlaying();
        });
    }

    @Test
    public void aTapOnPlayResolvesTheAddressOnceReportsThePlayAndLeavesOnlyOneRowPlaying() {
        RecyclerView list = currentList(Robolectric.buildActivity(HomeActivity.class).setup().get());
        BiuVideoPlayer first = playerAt(list, 0);
        play(first);

        // A single hit on the lookup path shows the address was resolved once for this tap.
        assertEquals(1, requests("/api/video/"));
        // The play report is sent asynchronously, so it is polled instead of asserted at once.
        waitFor("the play report", () -> server.getPlayCount(first.getArticle().getId()) == 1);
        assertEquals(R.drawable.ic_video_pause_white_48dp, playIcon(first));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.biu_videoplayer_cover).getVisibility());

        BiuVideoPlayer second = playerAt(list, 1);
        play(second);
        // Ten milliseconds of idling lets the first row react to the second one starting; it must
        // then be stopped and show the play icon again.
        idleFor(10);
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.ic_video_play_white_48dp, playIcon(first));
        play(first);
    }

    @Test
    public void aRowReboundToAnotherVideoDropsTheOldLookupAndPlaysOnlyTheNewVideo() throws Exception {
        RecyclerView list = currentList(Robolectric.buildActivity(HomeActivity.class).setup().get());
        BiuVideoPlayer row = playerAt(list, 0);
        Article first = row.getArticle();
        Article second = playerAt(list, 1).getArticle();
        // Taps directly instead of calling play, so the looper is not idled and the lookup reply
        // stays unprocessed.
        row.findViewById(R.id.biu_videoplayer_btn_play).performClick();
        // The main looper stands still here, so the lookup's reply can't arrive before the rebind.
        for (int i = 0; i < 2000 && requests("/api/video/") == 0; i++) {
            Thread.sleep(5);
        }
        // The rebind happens while the first reply is still pending, which is the case under test.
        row.bindArticle(second);
        // Half a second of wall time gives the first reply room to arrive; the row must still be
        // stopped afterwards.
        long end = System.currentTimeMillis() + 500;
        waitFor("the first lookup's reply", () -> System.currentTimeMillis() > end);
        idleFor(SimpleExoPlayer.BUFFERING_MS);
        assertFalse(row.isPlaying());

        play(row);
        row.bindArticle(first);
        play(row);
        // After playing the second video, rebinding to the first and playing it, VideoUrls must
        // point at the first article's id.
        assertEquals(first.getId(), VideoUrls.getCurrent().index);
    }

    @Test
    public void pauseKeepsThePositionAndResumeGoesOnFromItWithoutAskingAgain() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = currentList(home.get());
        BiuVideoPlayer player = playerAt(list, 0);
        play(player);
        // Two seconds of playback, so the position stored on pause must be at least 2000 ms.
        idleFor(2000);

        // A second tap on the same button pauses.
        player.findViewById(R.id.biu_videoplayer_btn_play).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_video_play_white_48dp, playIcon(player));
        assertEquals(player.getArticle().getId(), VideoUrls.getCurrent().index);
        long paused = VideoUrls.getCurrent().timestamp;
        assertTrue(paused >= 2000);
        // Idles a second while paused; the resumed position must then fall within 1000 ms after
        // the stored one, so the paused time was not counted and playback did not restart from
        // zero.
        idleFor(1000);

        play(player);
        assertTrue(position(player) >= paused && position(player) < paused + 1000);
        // Still one lookup: resuming reuses the address already resolved.
        assertEquals(1, requests("/api/video/"));

        // Pausing the activity must stop the row, and resuming it must start the row again.
        home.pause();
        idleFor(10);
        assertFalse(playerAt(list, 0).isPlaying());
        home.resume();
        waitFor("the feed to resume its video", () -> {
            idleFor(SimpleExoPlayer.BUFFERING_MS);
            return playerAt(list, 0).isPlaying();
        });
    }

    @Test
    public void theEndShowsShareAndReplay() {
        RecyclerView list = currentList(Robolectric.buildActivity(HomeActivity.class).setup().get());
        BiuVideoPlayer player = playerAt(list, 0);
        play(player);
        // Idling for the media length runs the video to its end.
        idleFor(SimpleExoPlayer.MEDIA_LENGTH_MS);

        View replay = player.findViewById(R.id.biu_videoplayer_btn_replay);
        // The visibility checked is that of the replay button's grandparent, the container holding
        // it.
        assertEquals(View.VISIBLE, ((View) replay.getParent().getParent()).getVisibility());
        replay.performClick();
        waitFor("the replay", () -> {
            idleFor(SimpleExoPlayer.BUFFERING_MS);
            return player.isPlaying();
        });
        // A replay counts as a new play, so the report count for the article rises to two.
        waitFor("a second play report", () -> server.getPlayCount(player.getArticle().getId()) == 2);

        // Runs to the end a second time so the share button shows again before it is tapped.
        idleFor(SimpleExoPlayer.MEDIA_LENGTH_MS);
        player.findViewById(R.id.biu_videoplayer_btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnknownVideoOrAnAnswerThatIsNoJsonShowsTheErrorViewAndATapTriesAgain() throws Exception {
        // Saves a single tab with id 3 and a refresh time of now before the home screen is built,
        // so both are in place when it reads them.
        new TabRepository().saveList(Collections.singletonList(new Tab(3, "音乐", "Music", "")));
        UserPrefs.getInstance().save("home_tab_refresh_time", System.currentTimeMillis());
        RecyclerView list = currentList(Robolectric.buildActivity(HomeActivity.class).setup().get());
        list.scrollToPosition(2);
        idleFor(50);
        BiuVideoPlayer player = playerAt(list, 2);
        // Confirms the row under test holds article 302 before the lookup fails for it.
        assertEquals(302, player.getArticle().getId());

        player.findViewById(R.id.biu_videoplayer_btn_play).performClick();
        waitFor("the error view", () -> {
            View error = ReflectionHelpers.getField(player, "errorView");
            return error != null && error.getVisibility() == View.VISIBLE;
        });
        View error = ReflectionHelpers.getField(player, "errorView");
        // Points the lookup at a served page answering with HTML, so the retry gets a reply that
        // is not JSON.
        VideoUrls.setApiUrl(serve("<html>busy</html>") + "?video=");
        error.performClick();
        // fixedHits reaching one shows the retry hit that page, and the error view must be visible
        // again.
        waitFor("a second try, answered with no JSON", () -> fixedHits.get() == 1 && error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fullScreenPausesTheRowAndPlaysFromTheStoredPositionUntilClosed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        BiuVideoPlayer row = playerAt(list, 0);
        play(row);
        // Three seconds of playback give a stored position well above zero.
        idleFor(3000);

        row.findViewById(R.id.exo_fullscreen).performClick();
        assertFalse(row.isPlaying());
        long stored = VideoUrls.getCurrent().timestamp;
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Article article = intent.getParcelableExtra("extra_article");
        assertEquals(row.getArticle().getId(), article.getId());

        // Starts the full-screen activity with the intent the row sent, so it receives the article
        // extra.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity activity = controller.get();
        BiuVideoPlayer player = activity.findViewById(R.id.biu_videoplayer);
        waitFor("full-screen playback", () -> {
            idleFor(SimpleExoPlayer.BUFFERING_MS);
            return player.isPlaying();
        });
        // Full screen must go on from the stored position, within one second after it.
        assertTrue(position(player) >= stored && position(player) < stored + 1000);
        assertEquals(activity.getResources().getColor(R.color.toolbar_bg_dark),
                ((ColorDrawable) activity.findViewById(R.id.activity_toolbar_id).getBackground()).getColor());

        // Pausing the activity, then closing and destroying it, must each leave the player
        // stopped.
        controller.pause();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.vidoe_detail_btn_close).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(player.isPlaying());
    }
}
