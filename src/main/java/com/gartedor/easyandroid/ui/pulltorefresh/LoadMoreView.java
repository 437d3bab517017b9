package com.gartedor.easyandroid.ui.pulltorefresh;

import android.view.View;

/**
 * Controls the footer row. PtrRecyclerView reads isEnabled, canLoadMore and isLoadingMore together
 * before requesting more.
 */
public interface LoadMoreView {

	/**
	 * The view placed in the list as the footer item.
	 */
	View getWrappedView();

	/**
	 * Setup LoadMore View's Listener before use.
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener);

	/**
	 * Display the no more layout;
	 */
	public void showNoMore();

	/**
	 * Begin loading
	 */
	public void startLoading();

	/**
	 * Call the method after load succeeded.
	 */
	public void onLoadSuccess();

	/**
	 * LoadMore is enabled if return true, or disabled.
	 * 
	 * @return true if is enabled
	 */
	public boolean isEnabled();

	/**
	 * Enable/disable this function
	 * 
	 * @param enable
	 *            ture is enable
	 */
	public void setEnabled(boolean enable);
	
	/**
	 * 设置是否可见
	 */
	public void setVisible(boolean visible);

	/**
	 * Check whether can load more.
	 * 
	 * @return true if can load more
	 */
	public boolean canLoadMore();
	
	/**
	 * PtrRecyclerView requests nothing while this returns true.
	 */
	public boolean isLoadingMore();
}
