package com.gartedor.easyandroid.ui.pulltorefresh;

public interface PullToRefreshListener {

	/**
	 * Called when a refresh is triggered.
	 */
	public void onRefresh();

	/**
	 * Called after the footer has entered its loading state; setLoadMoreState reports the outcome.
	 */
	public void onLoadMoreRequested();

}
