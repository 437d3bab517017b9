/*
 * Single no-argument callback that LoadMoreAdapter hands to each footer view it creates.
 */
package com.gartedor.easyandroid.ui.pulltorefresh;

public interface LoadMoreListener {

	public void onLoadMore();
}
