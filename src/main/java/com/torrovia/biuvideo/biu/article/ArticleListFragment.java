/*
 * Shows one tab's article feed in a pull-to-refresh list and keeps it in step with the server and
 * a local cache. initViews reads the tab from the fragment arguments and routes pull and load-more
 * gestures to refresh and loadMore. loadData fills the shared articles list from the cache, and
 * bindData attaches the adapter over that same list and starts a refresh. Refresh puts new
 * articles at the head and loadMore appends them at the tail, with both skipping ids already
 * added. Lifecycle and visibility callbacks tell the adapter to play its current video or show its
 * empty view.
 */
package com.torrovia.biuvideo.biu.article;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.request.response.ListResponse;
import com.torrovia.biuvideo.app.storage.db.cache.ArticleCache;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.util.ScreenUtils;
import com.torrovia.biuvideo.util.ToastHelper;
import com.torrovia.biuvideo.ui.fragment.SimpleLazyFragment;
import com.torrovia.biuvideo.ui.view.recyclerview.ColorItemDecoration;
import com.gartedor.easyandroid.ui.pulltorefresh.PtrRecyclerView;
import com.gartedor.easyandroid.ui.pulltorefresh.PullToRefreshListener;
import com.gartedor.library.net.request.RequestListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 视频列表
 */

public class ArticleListFragment extends SimpleLazyFragment {

    private PtrRecyclerView listView;
    private ArticleAdapter adapter;
    private Tab tab;

    /**
     * Backing list shared with the adapter made in bindData, so every change here must be followed
     * by a notify call on the adapter.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * Ids already added by refresh or loadMore, so an article sent again by the server is not
     * listed twice.
     */
    private HashSet<Integer> articleIds = new HashSet<>();
    private ArticleCache articleDao;

    /**
     * Stores the tab under the "extra_tab" key, which initViews reads back into the tab field.
     */
    public static ArticleListFragment newInstance(Tab tab) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_tab", tab);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches recommended articles for the tab and adds unseen ones at the top of the list;
     * without a tab it just ends the refresh indicator.
     */
    private void refresh() {
        if (tab == null) {
            listView.refreshComplete();
            return;
        }
        RequestListener<ListResponse<Article>> listener = new RequestListener<ListResponse<Article>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                listView.refreshComplete();
            }

            @Override
            public void onSuccess(ListResponse<Article> response) {
                super.onSuccess(response);
                // A successful reply is written to the cache under this tab's id, which loadData
                // reads on the next start.
                List<Article> items = response == null ? null : response.getData();
                if (items != null) {
                    articleDao.saveList(items, tab.getId());
                }
            }

            @Override
            public void onFinish(ListResponse<Article> response) {
                super.onFinish(response);
                List<Article> items = response.getData();
                if (items != null && !items.isEmpty()) {
                    int oldSize = articles.size();
                    // Each new article goes to index 0 in turn, so a reply [A, B] over an old list
                    // [C] leaves [B, A, C].
                    for (Article article : items) {
                        if (!articleIds.contains(article.getId())) {
                            articleIds.add(article.getId());
                            articles.add(0, article);
                        }
                    }
                    listView.refreshComplete();
                    int newSize = articles.size();
                    // Head insertions shift every existing position, so the whole list, its new
                    // size included, is reported as changed rather than inserted.
                    if (oldSize > newSize) {
                        adapter.notifyItemRangeChanged(0, newSize);
                        adapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    listView.refreshComplete();
                    listView.setLoadMoreState(true, true);
                } else {
                    listView.refreshComplete();
                    ToastHelper.getInstance().showResourceDirect(R.string.biu_load_no_more);
                    listView.setLoadMoreState(true, true);
                }
            }
        };

        ArticleApi api = new ArticleApi();
        // The debug flag is cleared right after it is passed, so it reaches only one refresh
        // request.
        this.addRequest(api.recommend(tab.getNameEn(), ApiConfig.debugMode, listener));
        ApiConfig.debugMode = false;
    }

    /**
     * Asks for the same recommendation feed without the debug flag and appends unseen articles at
     * the end.
     */
    private void loadMore() {
        if (tab == null) {
            listView.setLoadMoreState(false, false);
            return;
        }
        RequestListener<ListResponse<Article>> listener = new RequestListener<ListResponse<Article>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                listView.setLoadMoreState(false, true);
            }

            @Override
            public void onFinish(ListResponse<Article> response) {
                super.onFinish(response);
                List<Article> items = response.getData();
                if (items != null && !items.isEmpty()) {
                    // Example: 20 articles listed and a reply of 5 with 2 known ids gives
                    // fromIndex 20 and newCount 3, so rows 20 to 22 are reported as inserted.
                    int fromIndex = articles.size();
                    for (Article article : items) {
                        if (!articleIds.contains(article.getId())) {
                            articleIds.add(article.getId());
                            articles.add(article);
                        }
                    }
                    // only the articles actually appended, duplicates are skipped
                    int newCount = articles.size() - fromIndex;
                    adapter.notifyItemRangeInserted(fromIndex, newCount);
                    listView.setLoadMoreState(true, true);
                } else {
                    ToastHelper.getInstance().showResourceDirect(R.string.biu_load_no_more);
                    listView.setLoadMoreState(true, true);
                }
            }
        };

        ArticleApi api = new ArticleApi();
        this.addRequest(api.recommend(tab.getNameEn(), false, listener));
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_article_list;
    }

    /**
     * Does nothing before initViews has found the list view.
     */
    public void scrollToTopAndRefresh() {
        if (listView == null) {
            return;
        }
        // Lists of under 30 items scroll smoothly; longer ones jump straight to the top.
        if (adapter != null && adapter.getItemCount() < 30) {
            listView.smoothScrollToPosition(0);
        } else {
            listView.scrollToPosition(0);
        }
        // Skips starting a second refresh while one is already running.
        if (!listView.isRefreshing()) {
            listView.autoRefresh();
        }
    }

    @Override
    public void loadData() {
        articleDao = new ArticleCache();
        List<Article> items = articleDao.loadList(tab.getId());
        if (items != null) {
            articles.addAll(items);
        }
    }

    @Override
    public void bindData() {
        adapter = new ArticleAdapter(getActivity(), articles, listView, false);
        this.listView.setAdapter(adapter);

        ColorItemDecoration decoration = new ColorItemDecoration(0,
                ScreenUtils.dimenToPixels(R.dimen.article_list_verticle_space));
        decoration.setColor(getResources().getColor(R.color.window_background));
        this.listView.addItemDecoration(decoration);

        // There is no item animator, so the change notifications from refresh redraw without
        // animating.
        this.listView.setItemAnimator(null);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);

        // Starts a refresh as soon as the list is bound.
        this.listView.autoRefresh();
    }

    @Override
    public void initViews() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        listView = (PtrRecyclerView) findView(R.id.article_recyclerview);
        listView.setSwipeRefreshLayout(swipeRefreshLayout);
        listView.setOnPtrListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            tab = args.getParcelable("extra_tab");
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            if (isVisibleToUser) {
                adapter.playCurrentVideo();
            } else {
                adapter.showEmptyView();
            }
        }
    }
}
