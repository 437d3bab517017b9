/*
 * A one-line text footer that shows the load-more state and sends a tap to its listener. Two flags
 * drive it: loading, set by startLoading, and noMore, set by showNoMore; onLoadSuccess resets
 * both. canLoadMore needs noMore to be false and the view to be VISIBLE, and setVisible(false)
 * uses GONE, so hiding the footer also stops loading. The constructor ends in the idle "Load more"
 * state.
 */
package com.gartedor.easyandroid.ui.pulltorefresh.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreListener;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreView;

/**
 * Default footer of LoadMoreAdapter: one line of text that tells the state; a tap asks for more.
 */
public class PtrLoadMoreView extends TextView implements LoadMoreView {

    private LoadMoreListener loadMoreListener;
    private boolean loading = false;
    private boolean noMore = false;

    public PtrLoadMoreView(Context context) {
        super(context);
        // Padding of 16dp on every side, e.g. 32px at density 2.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a load is running are ignored, so one tap cannot start two loads.
                if (loadMoreListener != null && !loading) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
        // Sets the starting text and clears both flags.
        onLoadSuccess();
    }

    public static PtrLoadMoreView create(Context context, ViewGroup parent) {
        PtrLoadMoreView view = new PtrLoadMoreView(context);
        // RecyclerView layout params, full width and as tall as the text, so the view can be bound
        // as a list row.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public View getWrappedView() {
        return this;
    }

    @Override
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void showNoMore() {
        loading = false;
        // showNoMore leaves visibility as it is; canLoadMore turns false because of the flag
        // alone.
        noMore = true;
        setText("No more");
    }

    @Override
    public void startLoading() {
        loading = true;
        setText("Loading…");
        // Starting a load also shows the footer again if it was hidden.
        setVisible(true);
    }

    @Override
    public void onLoadSuccess() {
        loading = false;
        noMore = false;
        setText("Load more");
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean canLoadMore() {
        // False after showNoMore, or while hidden with GONE, until onLoadSuccess clears noMore.
        return !noMore && getVisibility() == VISIBLE;
    }

    @Override
    public boolean isLoadingMore() {
        return loading;
    }
}
