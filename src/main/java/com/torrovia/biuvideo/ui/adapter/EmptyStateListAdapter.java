/*
 * Sets the parent LoadMoreAdapter's loadMoreViewCreator in the constructor so that it inflates
 * layout_empty_list. The view the parent builds from that creator therefore shows an empty-list
 * placeholder.
 */
package com.torrovia.biuvideo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrovia.biuvideo.R;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreAdapter;
import com.gartedor.easyandroid.ui.pulltorefresh.ViewCreator;

import java.util.ArrayList;

/**
 * 当内容为空，需要显示占位视图<br/>
 */
public abstract class EmptyStateListAdapter<VH extends RecyclerView.ViewHolder, D> extends LoadMoreAdapter<VH, D> {

    public EmptyStateListAdapter(ArrayList<D> data) {
        super(data);

        showEmptyView();
    }

    /**
     * 显示占位图
     */
    private void showEmptyView() {
        loadMoreViewCreator =  new ViewCreator() {
            @Override
            public View createView(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the view itself; the parent is
                // passed only so the layout params resolve.
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_list, parent, false);
            }
        } ;
    }
}
