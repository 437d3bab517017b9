/*
 * Tests HomeActivity's start-up and controls. It checks how tabs come from the server or from
 * TabRepository depending on a refresh stamp in UserPrefs, and what a failed tab request leaves
 * behind. It also covers reselecting a tab, the avatar following login and logout, the two-press
 * back, and the storage permission request on resume.
 */
package com.torrovia.biuvideo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torrovia.biuvideo.app.storage.db.dao.TabRepository;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.biu.article.ArticleListFragment;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.biu.home.HomeFragmentAdapter;
import com.torrovia.biuvideo.biu.home.HomeTabLayout;
import com.torrovia.biuvideo.ui.view.image.CircleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * The preference key of the tab refresh time; FeedTest writes the same key as a literal.
     */
    private static final String STAMP = "home_tab_refresh_time";

    private static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.home_viewpager);
    }

    private static void storeTabs(long stampedMsAgo) {
        // Replaces the stored tabs with one tab, and sets the stamp stampedMsAgo before now. 60000
        // is one minute; 31 × 60000 is 31 minutes.
        new TabRepository().saveList(Collections.singletonList(new Tab(7, "旧", "Old", "")));
        UserPrefs.getInstance().save(STAMP, System.currentTimeMillis() - stampedMsAgo);
    }

    @Test
    public void withNoTabsStoredHomeFetchesStoresStampsAndFillsThePager() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The server's reply holds three tabs, and the pager shows all of them.
        waitFor("tabs", () -> pager(home).getAdapter().getCount() == 3);

        HomeFragmentAdapter adapter = (HomeFragmentAdapter) pager(home).getAdapter();
        assertEquals("Recommend", adapter.getPageTitle(0));
        assertEquals("Music", adapter.getPageTitle(2));
        assertTrue(adapter.getCachedFragment(1) instanceof ArticleListFragment);
        assertEquals(3, new TabRepository().getTabs().size());
        // The stamp must have been written within the last minute, that is, during this test.
        assertTrue(System.currentTimeMillis() - UserPrefs.getInstance().readLong(STAMP) < 60000);

        Locale locale = Locale.getDefault();
        try {
            // Page titles are picked for the default locale each time they are read. The locale is
            // put back in finally so a failing assertion cannot change it for later tests.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("推荐", adapter.getPageTitle(0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tabsStoredLessThanHalfAnHourAgoAreShownWithoutAsking() {
        storeTabs(60000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A feed request shows Home has built its page from the stored tab.
        waitFor("the tab's feed request", () -> requests("/video/article/recommend") == 1);

        assertEquals(1, pager(home).getAdapter().getCount());
        assertEquals("Old", pager(home).getAdapter().getPageTitle(0));
        // A one-minute-old stamp is fresh, so no tab request is sent.
        assertEquals(0, requests("/video/tabs/list"));
    }

    @Test
    public void staleTabsAreShownAndTheFreshOnesStoredForTheNextStart() {
        storeTabs(31 * 60000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With a 31-minute-old stamp, the server's three tabs replace the stored one in the
        // database while the pager keeps the old tab.
        waitFor("fresh tabs stored", () -> new TabRepository().getTabs().size() == 3);

        assertEquals(1, pager(home).getAdapter().getCount());
        assertEquals("Old", pager(home).getAdapter().getPageTitle(0));
    }

    @Test
    public void aFailedTabReplyChangesNothing() {
        // The prefix turns the tab path into /missing/video/tabs/list, which the test expects to
        // be refused.
        com.torrovia.biuvideo.app.config.ApiConfig.setBaseUrl(server.getBaseUrl() + "missing/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the refused request", () -> requests("/missing/video/tabs/list") == 1);
        // Idles 200 ms so any handling of the failed reply runs before the asserts.
        idleFor(200);

        assertEquals(0, pager(home).getAdapter().getCount());
        assertTrue(new TabRepository().getTabs().isEmpty());
        // readLong returns -1 here because the stamp was never written.
        assertEquals(-1, UserPrefs.getInstance().readLong(STAMP));
    }

    @Test
    public void reselectingTheCurrentTabScrollsItsFeedToTheTopAndRefreshesIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        // Moves off the top first, so the later check shows that reselecting scrolled the list
        // back.
        list.scrollToPosition(3);
        idleFor(50);

        HomeTabLayout tabs = home.findViewById(R.id.home_tablayout);
        // Selecting the tab that is already current counts as a reselect.
        tabs.getTabAt(0).select();
        // 2 × 4 + 1 = 9 rows means the refresh added a second batch.
        waitFor("a second batch", () -> list.getAdapter().getItemCount() == 2 * stubserver.AppServer.BATCH + 1);

        assertEquals(2, requests("/video/article/recommend"));
        // Gives the smooth scroll 500 ms of looper time to reach the top.
        idleFor(500);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void theAvatarFollowsTheAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CircleImageView avatar = home.findViewById(R.id.home_user_avatar);
        // Logged out, the avatar shows the default account icon with no border.
        assertEquals(R.drawable.ic_account_24dp, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(0, (int) ReflectionHelpers.getField(avatar, "borderWidth"));

        login("token-avatar");
        // Waits for the picture from the login user's avatar path to replace the icon.
        waitFor("the user's picture", () -> avatar.getDrawable() instanceof android.support.v4.graphics.drawable.RoundedBitmapDrawable);
        assertTrue((int) ReflectionHelpers.getField(avatar, "borderWidth") > 0);
        android.graphics.Paint border = ReflectionHelpers.getField(avatar, "borderPaint");
        assertEquals(home.getResources().getColor(R.color.ic_gray), border.getColor());

        UserSession.getInstance().logout();
        // A short idle is enough here, because logging out needs no network reply.
        idleFor(10);
        assertEquals(0, (int) ReflectionHelpers.getField(avatar, "borderWidth"));
        assertEquals(R.drawable.ic_account_24dp, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backNeedsTwoPressesAndClosesAnOpenPanelFirst() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first press only shows the toast; the second press finishes the activity.
        home.onBackPressed();
        assertToast(R.string.double_back_quit);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A new activity is needed because the first one is finishing.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        second.findViewById(R.id.home_user_avatar).performClick();
        // Clears earlier toasts, so the null check below sees only what this back press produced.
        ShadowToast.reset();
        // With the account panel open, back only hides it: no toast and no finish.
        second.onBackPressed();
        assertEquals(android.view.View.GONE, second.findViewById(R.id.account_panel).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedOnResumeUntilAnswered() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // setup resumes the activity, which asks for storage access straight away.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the shadow's record so the next check sees only a request made by the next
        // resume.
        ReflectionHelpers.setField(shadowOf(home), "lastRequestedPermission", null);
        controller.pause().resume();
        assertEquals(17, shadowOf(home).getLastRequestedPermission().requestCode);

        // Answering with a denial shows the settings hint and stops further requests.
        home.onRequestPermissionsResult(17, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please open app's storage permission at Settings", ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(shadowOf(home), "lastRequestedPermission", null);
        controller.pause().resume();
        // After an answer, resuming asks for nothing.
        assertNull(shadowOf(home).getLastRequestedPermission());
    }
}
