/*
 * Tests the account panel that tapping Home's avatar opens. It covers the likes row when logged
 * out, the My Likes list, and the feedback and new-version rows. like() sends likes one at a time
 * and waits for each, so the order of the arguments decides the newest-first order the list shows.
 * The My Likes tests go through paging, removing a row on unlike, scrolling to the top from the
 * toolbar, playback, and whether a refresh announces every row.
 */
package com.torrovia.biuvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.gartedor.library.net.volley.VolleyApi;
import com.gartedor.easyandroid.ui.pulltorefresh.PtrRecyclerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.biu.article.MyLikeListActivity;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.ui.view.video.BiuVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyLikesTest extends AppTestBase {

    private static HomeActivity homeWithPanel() {
        // Granted before Home starts, so it does not need to ask for storage access on resume.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_user_avatar).performClick();
        return home;
    }

    private void like(int... articleIds) {
        for (int id : articleIds) {
            // Counts like requests before sending, so the wait ends only when this request has
            // reached the server.
            long before = requests("/video/article/like");
            // Sent with no listener; only the server's request log is checked.
            VolleyApi.addRequest(new ArticleApi().like(id, null), null);
            waitFor("like " + id, () -> requests("/video/article/like") == before + 1);
        }
    }

    @Test
    public void loggedOutTheLikesRowDoesNothing() {
        HomeActivity home = homeWithPanel();
        home.findViewById(R.id.account_panel_item_likes).performClick();
        // Logged out, tapping the row starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myLikesPagesTheLikedVideosNewestFirstRemovesUnlikedOnesAndPlaysThem() {
        login("token-likes");
        like(101, 102, 201, 202, 301);
        HomeActivity home = homeWithPanel();
        home.findViewById(R.id.account_panel_item_likes).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyLikeListActivity.class.getName(), intent.getComponent().getClassName());

        MyLikeListActivity activity = Robolectric.buildActivity(MyLikeListActivity.class, intent).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.activity_toolbar_id);
        assertEquals(activity.getString(R.string.title_my_like), toolbar.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.article_recyclerview);
        // PAGE + 1 is the first page plus the footer. The expected list implies four per page.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == AppServer.PAGE + 1);
        // 301 was liked last, so it is first.
        assertEquals(Arrays.asList(301, 202, 201, 102), ids(list));

        clickFooter(list);
        // 6 is the five likes plus the footer; the second page brings 101.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(101, (int) ids(list).get(4));
        clickFooter(list);
        // The third My Likes request returns nothing new.
        waitFor("an empty page", () -> requests("/video/user/myLike") == 3);
        waitFor("no more", () -> app().getString(R.string.biu_load_no_more)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        list.scrollToPosition(0);
        idleFor(50);
        // Tapping like on a liked row unlikes it, and the row leaves the list at once, before the
        // request is counted.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.article_item_btn_like).performClick();
        assertEquals(Arrays.asList(202, 201, 102, 101), ids(list));
        waitFor("the unlike", () -> requests("/video/article/unlike") == 1);

        list.scrollToPosition(3);
        idleFor(50);
        // A toolbar tap scrolls the list back to the top.
        toolbar.performClick();
        idleFor(50);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        BiuVideoPlayer player = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.article_item_biu_videoplayer);
        player.findViewById(R.id.biu_videoplayer_btn_play).performClick();
        waitFor("playback", () -> {
            // Each poll advances the looper by the player's buffering time so it can leave
            // buffering and start playing.
            idleFor(SimpleExoPlayer.BUFFERING_MS);
            return player.isPlaying();
        });
    }

    @Test
    public void aRefreshWithMoreLikesThanShownTellsTheListOfEveryRow() {
        login("token-refresh");
        like(101);
        // Built without an intent, straight from the logged-in session.
        MyLikeListActivity activity = Robolectric.buildActivity(MyLikeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.article_recyclerview);
        // 2 is the single like plus the footer.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        like(102, 201);
        // Registered at 2 rows, before the refresh that brings the two newer likes.
        RowCounter rows = new RowCounter(list.getAdapter());
        ((PtrRecyclerView) list).autoRefresh();
        waitFor("the refresh", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList(201, 102, 101), ids(list));
        // 2 + 2 announced inserts = 4, which equals the item count.
        assertEquals(4, rows.rows);
    }

    @Test
    public void feedbackWritesToTheFeedbackAddressAndNewVersionOpensTheStore() {
        HomeActivity home = homeWithPanel();
        // With no app registered for ACTION_SENDTO, feedback goes through a chooser, and the panel
        // closes.
        home.findViewById(R.id.account_panel_item_feedback).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(android.view.View.GONE, home.findViewById(R.id.account_panel).getVisibility());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Once an app answers ACTION_SENDTO for text/plain, feedback starts that intent directly.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO).setType("text/plain"), mailApp);
        home.findViewById(R.id.account_panel_item_feedback).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.account_panel_item_newversion).performClick();
        assertEquals(Uri.parse("market://details?id=com.torrovia.biuvideo"), shadowOf(home).getNextStartedActivity().getData());
        // From here on, Robolectric throws ActivityNotFoundException for intents with no matching
        // activity, so the store intent fails. The test expects the second tap to start the web
        // intent instead.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torrovia.biuvideo"));
        // Registers an activity for the web intent so it can start under the stricter checking.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        home.findViewById(R.id.account_panel_item_newversion).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }
}
