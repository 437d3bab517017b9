/*
 * Wraps a caller-supplied ArrayList in a RecyclerView adapter that appends one footer row for
 * loading more. When the list is empty and an empty-view factory is set, it instead shows a single
 * empty-state row. getItemViewType decides the kind of each row, and onCreateViewHolder and
 * onBindViewHolder dispatch on that kind, passing only data rows to the subclass's abstract
 * methods. The most recently created footer view is kept so PtrRecyclerView can query and update
 * it.
 */
package com.gartedor.easyandroid.ui.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartedor.easyandroid.ui.R;
import com.gartedor.easyandroid.ui.pulltorefresh.impl.PtrLoadMoreView;

import java.util.ArrayList;

/**
 * 能够加载更多的适配器 EmptyView和LoadMore View不能同时显示
 * 
 * @param <VH> RecyclerView.ViewHolder的子类
 * @param <DT> 使用的数据类型
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder, DT> extends RecyclerView.Adapter<VH> {

	private boolean emptyViewEnabled = true; //空的View是否允许
	private boolean loadMoreEnabled = true; //是否允许加载更多
	protected boolean loadMoreVisible = false; //LoadMore默认不可见
	
	/**
	 * 记录显示logMore的View
	 */
	private LoadMoreView loadMoreView;
	/**
	 * 创建空View
	 */
	protected ViewCreator loadMoreViewCreator;

	/**
	 * The list is stored by reference, so outside changes show up here once the caller notifies
	 * the adapter.
	 */
	private ArrayList<DT> data;
	private LoadMoreListener loadMoreListener;

	/**
	 * 构造
	 * @param data 数据源
	 */
	public LoadMoreAdapter(ArrayList<DT> data) {
		this.data = data;
	}

	/**
	 * 是否需要显示空
	 * @return ture显示
	 */
	private boolean showEmptyView() {
		// The empty row needs all three: the flag, an empty list, and a factory to build its view.
		return this.emptyViewEnabled && isDataEmpty() && loadMoreViewCreator != null;
	}

	/**
	 * 由子类实现，对应item的不同返回不同的viewType
	 * 当position < getItemCount() - 1时调用；
	 * 
	 * @param position
	 * @return itemViewType
	 */
	public abstract int getDataViewType(int position);

	/**
	 * 创建LoadMore View
	 * 
	 * @param viewGroup
	 * @return
	 */
	public LoadMoreView createLoadMoreView(ViewGroup viewGroup) {
		return PtrLoadMoreView.create(viewGroup.getContext(), viewGroup);
	}

	/**
	 * Bind the Footer View.
	 *
	 */
	protected void bindLoadMore(RecyclerView.ViewHolder holder) {
	    // Footer visibility is only changed while the list is empty, where loadMoreVisible decides
	    // it; with data present, the footer keeps whatever visibility it already has.
	    if (isDataEmpty()) {
            int visible = loadMoreVisible ? View.VISIBLE : View.GONE;
            holder.itemView.setVisibility(visible);
        }
	}

	/**
	 * 绑定数据
	 * 
	 * @param holder
	 * @param position
	 *            item position
	 */
	public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

	/**
	 * 创建数据holder
	 * 
	 * @param parent
	 * @param viewType
	 * @return
	 */
	public abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

	/**
	 * 获取指定位置的数据
	 * @param pos
	 * @return
	 */
	public DT getItem(int pos) {
		return data.get(pos);
	}
	
	public boolean isLoadMoreEnabled() {
		return loadMoreEnabled;
	}

	public LoadMoreView getLoadMoreView() {
		return loadMoreView;
	}

	/**
	 * Handed to every footer this adapter creates.
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public boolean isDataEmpty() {
		return data.isEmpty();
	}

	@Override
	public int getItemCount() {
		int count;

		// Example: 5 items with loading more enabled give 6 rows, with row 5 as the footer; an
		// empty list with no empty-view factory gives 1 row, the footer alone.
		if (showEmptyView()) {
			count = 1;
		} else {
			int extra = loadMoreEnabled ? 1 : 0;
			count = data.size() + extra;
		}

		return count;
	}

	@Override
	public final int getItemViewType(int position) {
		if (showEmptyView()) {
			return R.id.recyclerview_view_type_empty;
		}

		else if (loadMoreEnabled && position == getItemCount() - 1) {
			// A data view type equal to this value would be treated as the footer in
			// onBindViewHolder and onCreateViewHolder.
			return 4660;
		} else {
			return getDataViewType(position);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		
		if (viewType == R.id.recyclerview_view_type_empty) {
			
		}
		// 绑定LoadMoreView
		else if (viewType == 4660) {
			bindLoadMore(holder);
		}

		else {
			onBindDataViewHolder(holder, position);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;

		if (viewType == R.id.recyclerview_view_type_empty) {
			viewHolder = new EmptyViewHolder(loadMoreViewCreator.createView(parent));

		} else if (viewType == 4660) {
			// Each footer creation replaces the stored footer and receives whichever listener is
			// set at that moment.
			loadMoreView = createLoadMoreView(parent);
			loadMoreView.setLoadMoreListener(loadMoreListener);
			LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(loadMoreView.getWrappedView());
			viewHolder = loadMoreViewHolder;
		}

		else {
			viewHolder = onCreateDataViewHolder(parent, viewType);
		}

		// The cast is unchecked because of type erasure, so footer and empty holders pass through
		// even though they are not VH instances.
		return (VH)viewHolder;
	}

	protected class LoadMoreViewHolder extends RecyclerView.ViewHolder {

		public LoadMoreViewHolder(View itemView) {
			super(itemView);
		}
	}

	protected class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}
}
