/*
 * Factory that LoadMoreAdapter calls to build the view for its empty-state row.
 */
package com.gartedor.easyandroid.ui.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewCreator {

	public abstract View createView(ViewGroup parent);
}
