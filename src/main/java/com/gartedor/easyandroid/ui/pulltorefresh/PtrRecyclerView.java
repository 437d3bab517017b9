/*
 * RecyclerView that turns a swipe on an attached SwipeRefreshLayout, and any load-more request,
 * into calls on a PullToRefreshListener. A load-more request comes either from scrolling coming to
 * rest with the adapter's last row attached, or from the footer through the listener installed in
 * setAdapter. Both paths go through loadMore, which checks the adapter, the refresh state and the
 * footer before asking for data. Footer state is fetched from the LoadMoreAdapter on every use
 * rather than cached, and nothing reaches a listener until setOnPtrListener supplies one.
 */
package com.gartedor.easyandroid.ui.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.security.InvalidParameterException;

public class PtrRecyclerView extends RecyclerView {

    private final static String TAG = PtrRecyclerView.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullToRefreshListener ptrListener = null;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Swipes are forwarded only when canRefresh holds, so no listener is called before
            // setOnPtrListener.
            if (canRefresh()) {
                ptrListener.onRefresh();
            }
        }
    };

    private LoadMoreListener loadMoreListener = new LoadMoreListener() {

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checking only once scrolling is at rest avoids a load-more request on every scrolled
            // frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //已经停止滚动
                checkLoadMore();
            }
        }
    };

    public PtrRecyclerView(Context context) {
        super(context);
        init();
    }

    public PtrRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private int dpToPx(float dp) {
        Resources r = getResources();
        // Example: 64 dp at a density of 2.0 gives 128.0, rounded to 128 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return Math.round(px);
    }

    private void log(String msg) {
    }

    private void setupRefreshLayout() {
        if (swipeRefreshLayout != null) {
            if (refreshListener != null) {
                swipeRefreshLayout.setOnRefreshListener(refreshListener);
            }

            // The spinner's pull end target is 64 dp below the top, with scaling enabled.
            int traval = dpToPx(64);
            swipeRefreshLayout.setProgressViewEndTarget(true, traval);
        }
    }

    private boolean canRefresh() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isEnabled() && ptrListener != null;
    }

    private void init() {
        addOnScrollListener(scrollListener);
    }

    private int getLastViewPosition() {
        // Takes the last child in attach order, and returns -1 when no child is attached.
        View lastView = getChildAt(getChildCount() - 1);
        if(null == lastView){
            return -1;
        }

        return getChildAdapterPosition(lastView);
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (null == adapter) {
            return;
        }

        int lastPosition = getLastViewPosition();
        int count = adapter.getItemCount();
        // With no children and an item count of 0, both sides are -1, so loadMore still runs and
        // canLoadMore makes the decision.
        if (lastPosition == count - 1) {
            // Last viewType is loadMore View
            log("到达最后一个 ");
            loadMore();
        } else {
            log("没有到最后一个 ");
        }
    }

    private boolean canLoadMore() {
        boolean can = false;
        Adapter adapter = getAdapter();

        // Loading more needs a LoadMoreAdapter with loading enabled, a listener, no refresh in
        // progress, and a created footer that is enabled, has more to load and is not already
        // loading.
        if (adapter instanceof LoadMoreAdapter) {
            boolean isSupportLoadMore = ((LoadMoreAdapter) adapter).isLoadMoreEnabled();
            if(isSupportLoadMore && ptrListener!=null) {
                if (isRefreshing()) {
                    log("can not load more: isRefreshing");
                } else {
                    LoadMoreView loadMoreView = getLoadMoreView();
                    if (loadMoreView != null) {
                        // loadMoreView可用、能加载更多且当前不在加载中
                        if (loadMoreView.isEnabled() && loadMoreView.canLoadMore() && !loadMoreView.isLoadingMore()) {
                            can = true;
                        }
                    }
                }
            } else {
                log("can not load more: not support loadmore or mPtrListener is NULL " + isSupportLoadMore + "  " + (ptrListener == null));
            }
        }

        return can;
    }


    private void setSupportSwipeRefresh(boolean supportSwipeRefresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(supportSwipeRefresh);
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // setRefreshing(true) does not fire the OnRefreshListener, so the listener is called
        // directly after the spinner is shown.
        if (canRefresh()) {
            swipeRefreshLayout.setRefreshing(true);
            ptrListener.onRefresh();
        }
    }

    /**
     * This must be called for refresh to work at all; the layout's refresh listener and pull
     * distance are set here.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            swipeRefreshLayout = refreshLayout;
            setupRefreshLayout();
        } else {
            throw new InvalidParameterException("SwipeRefreshLayout can not be null");
        }
    }

    /**
     * Notify whether more data is currently available to load.
     *
     * @param hasMoreData True if more data is available to load.
     * @param keepVisible Whether to keep the load more UI visible after completing the update.
     */
    public void setLoadMoreState(boolean hasMoreData, boolean keepVisible) {
        LoadMoreView loadMoreView = getLoadMoreView();
        // Before the footer is first created, this does nothing.
        if (loadMoreView != null) {
            if (!hasMoreData) {
                loadMoreView.showNoMore();
            } else {
                // keepVisible only applies when more data remains; the no-more state leaves
                // visibility unchanged.
                loadMoreView.onLoadSuccess();

                if (!keepVisible) { //设置loadMore为不可见
                    loadMoreView.setVisible(false);
                }
            }
        }
    }

    /**
     * refresh complete, call this method to remove the progress view.
     */
    public void refreshComplete() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * return if is currently refreshing
     *
     * @return true if is refreshing, else false.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    public void loadMore() {
        if (!canLoadMore()) {
            log("canLoadMore FALSE");
            return;
        }

        // Non-null here, because canLoadMore returned true only after finding a footer and a
        // listener.
        LoadMoreView loadMoreView = getLoadMoreView();
        // The footer is told to start loading first, then the listener is asked for the next page.
        loadMoreView.startLoading();
        ptrListener.onLoadMoreRequested();
    }

    public LoadMoreView getLoadMoreView() {
        Adapter adapter = getAdapter();
        // Returns the footer the adapter created most recently, or null for other adapters or
        // before any footer exists.
        if (adapter != null && adapter instanceof LoadMoreAdapter) {
            return ((LoadMoreAdapter) adapter).getLoadMoreView();
        } else {
            return null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only footers created after this call receive the listener, since the adapter hands it
        // out when it builds each footer.
        super.setAdapter(adapter);
        // A tap on the footer asks for more through the same checks as scrolling to the end.
        if (adapter instanceof LoadMoreAdapter) {
            ((LoadMoreAdapter) adapter).setLoadMoreListener(loadMoreListener);
        }
    }

    /**
     * Enable/Disabled load more function
     *
     * @param isEnable true is enable.
     */
    public void setLoadMoreEnabled(boolean isEnable) {
        LoadMoreView loadMoreView = getLoadMoreView();

        if (loadMoreView != null) {
            loadMoreView.setEnabled(isEnable);
        }
    }

	public void setLoadMoreVisible(boolean isVisible) {
		LoadMoreView loadMoreView = getLoadMoreView();
		
		if (loadMoreView != null) {
			loadMoreView.setVisible(isVisible);
		}
	}

    /**
     * Register a listener that will be called on refresh and load more.
     *
     * @param listener The listener that will be called when happen ptr action.
     */
    public void setOnPtrListener(PullToRefreshListener listener) {
        this.ptrListener = listener;
    }

    public void setProgressViewOffset(int offset) {
        if (offset < 0) {
            Log.e("ListView", "Please bind SwipeRefreshLayout at first!");
            return;
        } else {
            if (swipeRefreshLayout != null) {
                // Example: an offset of 20 at density 2.0 starts the spinner at 20 px and ends its
                // travel at 148 px; negative offsets are rejected with a log message.
                swipeRefreshLayout.setProgressViewOffset(true, offset, dpToPx(64) + offset);
            }
        }
    }
}
