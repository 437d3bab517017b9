/*
 * Shows the current user's liked videos in a pull-to-refresh list built on ArticleAdapter.
 * initViews wires the pull and load-more events to the page loaders. bindData creates the adapter
 * over the articles list, sets the decoration and the layout manager, and starts an automatic
 * refresh. Pages come from ArticleApi.myLikes, with page carrying the start value the server
 * returned for the next request. Unliking a row removes it from the list at once. Pausing or
 * hiding the fragment rebinds every row; resuming or showing it restarts the current video.
 */
package com.torrovia.biuvideo.biu.article;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.request.response.ListResponse;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.util.ScreenUtils;
import com.torrovia.biuvideo.util.ToastHelper;
import com.torrovia.biuvideo.ui.fragment.SimpleLazyFragment;
import com.torrovia.biuvideo.ui.view.recyclerview.ColorItemDecoration;
import com.gartedor.easyandroid.ui.pulltorefresh.PtrRecyclerView;
import com.gartedor.easyandroid.ui.pulltorefresh.PullToRefreshListener;
import com.gartedor.library.net.request.RequestListener;

import java.util.ArrayList;

/**
 * 我喜欢的视频列表
 */
public class MyLikeListFragment extends SimpleLazyFragment {
    private PtrRecyclerView recyclerView;
    private ArticleAdapter adapter;
    /**
     * Start cursor for the next request. A refresh sets it to 0, and each successful load replaces
     * it with getNewStart.
     */
    private int page = 0;
    /**
     * Passed to the adapter; every change made here is followed by a matching notify call on the
     * adapter.
     */
    private ArrayList<Article> articles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.frag_article_list;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindData() {
        // Relies on recyclerView from initViews. Passing true for isRecommend picks the footer
        // string.
        adapter = new ArticleAdapter(getActivity(), articles, recyclerView, true);
        recyclerView.setAdapter(adapter);

        int verticalSpan = ScreenUtils.dimenToPixels(R.dimen.article_list_verticle_space);
        ColorItemDecoration dividerItemDecoration = new ColorItemDecoration(0, verticalSpan);
        dividerItemDecoration.setColor(getResources().getColor(R.color.window_background));
        recyclerView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.autoRefresh();

        adapter.setOnLikeChangedListener(new ArticleAdapter.OnLikeChangedListener() {
            @Override
            public void onLikeChanged(int position, boolean liked, int likes) {
                // remove items when the user cancel like
                if (!liked && position < articles.size()) {
                    // Example: unliking the third row removes index 2, and the rows below move up
                    // by one.
                    articles.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        });
    }

    @Override
    public void initViews() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        recyclerView = (PtrRecyclerView) findView(R.id.article_recyclerview);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);

        recyclerView.setOnPtrListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        });
    }

    @Override
    public void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and hide rebind the rows; onResume and becoming visible call playCurrentVideo
        // instead.
        if (adapter != null) {
            adapter.showEmptyView();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.playCurrentVideo();
        }

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A visibility change that arrives before bindData has made the adapter does nothing here.
        super.setUserVisibleHint(isVisibleToUser);

        if (adapter != null) {
            if (isVisibleToUser) {
                adapter.playCurrentVideo();
            } else {
                adapter.showEmptyView();
            }
        }
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        RequestListener<ListResponse<Article>> listener = new RequestListener<ListResponse<Article>>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);

                recyclerView.refreshComplete();
            }

            @Override
            public void onFinish(ListResponse<Article> response) {
                super.onFinish(response);

                recyclerView.refreshComplete();

                // Example: with 20 old rows and 15 new ones, rows 0–14 change and rows 15–19 are
                // removed; with more new rows than old, the whole list changes.
                int oldCount = articles.size();
                articles.clear();
                articles.addAll(response.getData());
                int newCount = articles.size();

                if (oldCount > newCount) {
                    // 新数据少于老数据，移除多余的条目
                    adapter.notifyItemRangeChanged(0, newCount);
                    adapter.notifyItemRangeRemoved(newCount, oldCount - newCount);

                } else {
                    // 通知数据更新
                    adapter.notifyDataSetChanged();
                }

                // 显示完成
                recyclerView.refreshComplete();
                recyclerView.setLoadMoreState(true, true);

                // 页面指针
                page = response.getNewStart();
            }
        };

        // page stays 0 while the first-page request is pending, so a load-more fired in that time
        // also asks from the start.
        page = 0;
        // request
        ArticleApi api = new ArticleApi();
        addRequest(api.myLikes(page, listener));
    }

    /**
     * Appends the page that starts at page. A failure sets the load-more state with false as the
     * first flag.
     */
    private void loadNextPage() {
        RequestListener<ListResponse<Article>> listener = new RequestListener<ListResponse<Article>>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);

                recyclerView.setLoadMoreState(false, true);

            }

            @Override
            public void onFinish(ListResponse<Article> response) {
                super.onFinish(response);

                // Example: with 20 rows and a page of 10, rows 20 to 29 are reported as inserted;
                // an empty page reports an insert of zero rows.
                int oldCount = articles.size();
                int newCount = response.getData().size();

                // update data
                articles.addAll(response.getData());

                // 通知数据更新
                adapter.notifyItemRangeInserted(oldCount, newCount);

                // 显示完成
                if (newCount == 0) {
                    // An empty page sets the second flag to false, unlike a non-empty page, and
                    // shows the no-more toast.
                    recyclerView.setLoadMoreState(true, false);
                    ToastHelper.getInstance().showResourceDirect(R.string.biu_load_no_more);
                } else {
                    recyclerView.setLoadMoreState(true, true);
                }

                // 页面指针
                page = response.getNewStart();
            }
        };


        // request
        ArticleApi api = new ArticleApi();

        addRequest(api.myLikes(page, listener));
    }
}
