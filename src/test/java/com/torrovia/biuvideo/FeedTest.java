/*
 * Tests the first Home tab's article feed against AppServer. It covers showing cached articles and
 * then the server's newest ones above them, refreshes that repeat ids or bring new ones, an empty
 * reply, and paging through the footer until the server runs out. The expected id lists imply
 * batches of four, numbered upward from 101. RowCounter checks that every row the adapter gained
 * was also announced to the list.
 */
package com.torrovia.biuvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreAdapter;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.app.storage.db.cache.ArticleCache;
import com.torrovia.biuvideo.app.storage.db.dao.TabRepository;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.biu.article.ArticleListFragment;
import com.torrovia.biuvideo.biu.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedTest extends AppTestBase {

    @Test
    public void aTabShowsItsCachedArticlesThenPutsTheServersNewOnesOnTopAndCachesThem() {
        // Stored under key 1, the same key the test reads back after the refresh, so Home shows it
        // before the server replies.
        new ArticleCache().saveList(Collections.singletonList(
                new Article(999, "Cached video", "", "cachedid", "", "Anna", "", "", 3, false)), 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        // BATCH + 2 counts the server's 4 rows, cached row 999 and the footer, for 6 in all.
        waitFor("the refresh", () -> list.getAdapter().getItemCount() == AppServer.BATCH + 2);

        assertEquals(java.util.Arrays.asList(104, 103, 102, 101, 999), ids(list));
        List<Article> cached = new ArticleCache().loadList(1);
        // After the refresh the cache holds only the server's batch; the cached 999 is no longer
        // stored.
        assertEquals(AppServer.BATCH, cached.size());
        // The cache keeps the batch with 101 first, while the list shows it newest first (104 at
        // the top).
        assertEquals(101, cached.get(0).getId());
    }

    @Test
    public void aRefreshThatBringsKnownArticlesShowsNoIdTwice() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        ArticleListFragment fragment = (ArticleListFragment) ((com.torrovia.biuvideo.biu.home.HomeFragmentAdapter)
                ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter()).getCachedFragment(0);

        // Switched on only for this test; startServer sets it back to false before the next one.
        ApiConfig.debugMode = true;
        fragment.scrollToTopAndRefresh();
        // Counting requests alone is not enough, because the second reply may not have been
        // applied yet. The wait also requires that layout and the pull-to-refresh are both done.
        waitFor("the second refresh", () -> requests("/video/article/recommend") == 2 && !list.isComputingLayout()
                && !((com.gartedor.easyandroid.ui.pulltorefresh.PtrRecyclerView) list).isRefreshing());

        // Each id appears once, even though the second refresh ran.
        assertEquals(java.util.Arrays.asList(104, 103, 102, 101), ids(list));
    }

    @Test
    public void aRefreshThatBringsNewArticlesPutsThemOnTopAndTellsTheListOfEveryRow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        // Registered after the first batch, so the counter starts at BATCH + 1 = 5.
        RowCounter rows = new RowCounter(list.getAdapter());
        ((ArticleListFragment) ((com.torrovia.biuvideo.biu.home.HomeFragmentAdapter)
                ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter()).getCachedFragment(0))
                .scrollToTopAndRefresh();
        // 2 × 4 + 1 = 9: two batches plus the footer.
        waitFor("the second batch", () -> list.getAdapter().getItemCount() == 2 * AppServer.BATCH + 1);

        assertEquals(java.util.Arrays.asList(108, 107, 106, 105, 104, 103, 102, 101), ids(list));
        // The two counts match only if every inserted row was announced. For example, 5 + 4
        // inserted = 9.
        assertEquals(list.getAdapter().getItemCount(), rows.rows);
    }

    @Test
    public void anEmptyReplyShowsNoMore() {
        // Stores one tab with a fresh stamp so Home uses it without fetching tabs. The test then
        // expects the no-more toast for this tab's reply.
        new TabRepository().saveList(Collections.singletonList(new Tab(9, "空", "Nothing", "")));
        // Same preference key as HomeTest.STAMP; a stamp of "now" counts as fresh.
        UserPrefs.getInstance().save("home_tab_refresh_time", System.currentTimeMillis());
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the empty reply", () -> requests("/video/article/recommend") == 1
                && app().getString(R.string.biu_load_no_more).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFooterLoadsTheNextArticlesUntilNoneAreLeftAndStays() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        for (int batch = 2; batch <= 3; batch++) {
            // Batch 2 expects 9 items and batch 3 expects 13, the footer included.
            int count = batch * AppServer.BATCH + 1;
            clickFooter(list);
            waitFor("batch " + batch, () -> list.getAdapter().getItemCount() == count);
        }
        List<Integer> ids = ids(list);
        Set<Integer> unique = new HashSet<>(ids);
        assertEquals(3 * AppServer.BATCH, unique.size());
        // 112 is the twelfth id counting from 101, so after three batches the last id is at the
        // bottom.
        assertEquals(112, (int) ids.get(ids.size() - 1));

        clickFooter(list);
        // The fourth recommend request is the one after the three batches; the assertions below
        // expect it to add nothing.
        waitFor("an empty page", () -> requests("/video/article/recommend") == 4);
        waitFor("no more", () -> app().getString(R.string.biu_load_no_more)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // 3 × 4 + 1 = 13: the row count is unchanged by the empty page.
        assertEquals(3 * AppServer.BATCH + 1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((LoadMoreAdapter) list.getAdapter()).getLoadMoreView().getWrappedView().getVisibility());
        // The footer stays visible and still able to load, so it can be tapped again later.
        assertTrue(((LoadMoreAdapter) list.getAdapter()).getLoadMoreView().canLoadMore());
    }
}
