/*
 * Robolectric tests of pull-to-refresh and load-more on a PtrRecyclerView held inside a
 * SwipeRefreshLayout. setUp builds a fresh 480x800 screen for each test, with 20 text rows, and
 * counts each onRefresh and onLoadMoreRequested call. The tests drive the list through
 * autoRefresh, loadMore, footer taps and setLoadMoreState, then read the counters and the default
 * PtrLoadMoreView's text and visibility. Looper idling after each layout change lets the list lay
 * out and bind before a test reads it.
 */
package com.gartedor.easyandroid.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreAdapter;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreView;
import com.gartedor.easyandroid.ui.pulltorefresh.PtrRecyclerView;
import com.gartedor.easyandroid.ui.pulltorefresh.PullToRefreshListener;
import com.gartedor.easyandroid.ui.pulltorefresh.ViewCreator;
import com.gartedor.easyandroid.ui.pulltorefresh.impl.PtrLoadMoreView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /** Rows of text; the footer is the library's default one. */
    static class TextAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder, String> {
        TextAdapter(ArrayList<String> data) {
            super(data);
        }

        @Override
        public int getDataViewType(int position) {
            return 1;
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows are 200px high, so 20 of them (4000px) overflow the 800px list and scrolling to
            // the end actually moves.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return new RecyclerView.ViewHolder(row) {
            };
        }
    }

    private final ArrayList<String> data = new ArrayList<>();
    /**
     * Counts of listener calls, read by the tests to see whether a refresh or a load really
     * reached the listener.
     */
    private int refreshes;
    private int loads;
    private SwipeRefreshLayout swipe;
    private PtrRecyclerView list;
    private TextAdapter adapter;

    @Before
    public void setUp() {
        for (int i = 0; i < 20; i++) {
            data.add("row " + i);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        swipe = new SwipeRefreshLayout(activity);
        list = new PtrRecyclerView(activity);
        swipe.addView(list);
        // A fixed size gives the list real bounds, so layout places rows and decides which are on
        // screen.
        activity.setContentView(swipe, new FrameLayout.LayoutParams(480, 800));
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TextAdapter(data);
        list.setAdapter(adapter);
        list.setSwipeRefreshLayout(swipe);
        list.setOnPtrListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMoreRequested() {
                loads++;
            }
        });
        // Lets the first layout pass run before any test scrolls or reads child views.
        idle();
    }

    private static void idle() {
        // Runs queued main-thread work, such as layout and posted callbacks, up to 100ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private LoadMoreView footer() {
        // Scrolls to the last adapter position and idles, so the footer view has been created and
        // bound before it is fetched.
        list.scrollToPosition(adapter.getItemCount() - 1);
        idle();
        return list.getLoadMoreView();
    }

    @Test
    public void refreshRunsOnlyWithAListenerAndAnEnabledSwipeLayout() {
        list.autoRefresh();
        assertEquals(1, refreshes);
        // A started refresh stays on until refreshComplete clears it.
        assertTrue(list.isRefreshing());
        list.refreshComplete();
        assertFalse(list.isRefreshing());

        // Each later refresh attempt is cut off by a different condition, and refreshes staying at
        // 1 shows neither one reached the listener.
        swipe.setEnabled(false);
        list.autoRefresh();
        assertEquals(1, refreshes);
        swipe.setEnabled(true);
        list.setOnPtrListener(null);
        list.autoRefresh();
        assertEquals(1, refreshes);
    }

    @Test
    public void scrollingToTheEndLoadsMoreThroughTheDefaultFooter() {
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // A smooth scroll takes time; three seconds lets it reach the end and fire the load-more
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, loads);
        assertTrue(list.getLoadMoreView() instanceof PtrLoadMoreView);
        assertTrue(list.getLoadMoreView().isLoadingMore());
        // The footer now shows the text that startLoading sets.
        assertEquals("Loading…", ((TextView) list.getLoadMoreView().getWrappedView()).getText().toString());
    }

    @Test
    public void loadMoreNeedsAnEnabledFooterThatCanLoadIsIdleAndNoRefresh() {
        LoadMoreView footer = footer();
        // A refresh in progress blocks load-more, so loads stays 0.
        list.autoRefresh();
        list.loadMore();
        assertEquals(0, loads);
        list.refreshComplete();

        footer.getWrappedView().performClick();
        assertEquals(1, loads);
        // While the first load is still running, a second request is dropped.
        list.loadMore();
        assertEquals(1, loads);

        // With load-more disabled, loadMore is refused even though the state was just reset.
        list.setLoadMoreState(true, true);
        list.setLoadMoreEnabled(false);
        list.loadMore();
        assertEquals(1, loads);
        list.setLoadMoreEnabled(true);

        // This state shows "No more", and that footer refuses to load.
        list.setLoadMoreState(false, true);
        list.loadMore();
        assertEquals(1, loads);
        assertEquals("No more", ((TextView) footer.getWrappedView()).getText().toString());

        // This state hides the footer with GONE, which also makes canLoadMore false.
        list.setLoadMoreState(true, false);
        assertEquals(android.view.View.GONE, footer.getWrappedView().getVisibility());
        list.loadMore();
        assertEquals(1, loads);

        // An adapter of a plain type with no rows also leaves loadMore doing nothing.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        list.loadMore();
        assertEquals(1, loads);
    }

    @Test
    public void anEmptyListShowsTheEmptyRowInsteadOfTheFooter() {
        TextAdapter empty = new TextAdapter(new ArrayList<String>());
        assertEquals(1, empty.getItemCount());
        // With the default footer, the empty row reports view type 4660.
        assertEquals(4660, empty.getItemViewType(0));

        // The instance initializer sets the protected loadMoreViewCreator before the types are
        // read, and the empty row then reports the empty-row id.
        empty = new TextAdapter(new ArrayList<String>()) {
            {
                loadMoreViewCreator = new ViewCreator() {
                    @Override
                    public android.view.View createView(ViewGroup parent) {
                        return new TextView(parent.getContext());
                    }
                };
            }
        };
        assertEquals(1, empty.getItemCount());
        assertEquals(R.id.recyclerview_view_type_empty, empty.getItemViewType(0));
    }
}
