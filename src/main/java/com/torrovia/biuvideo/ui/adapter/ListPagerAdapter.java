/*
 * Pager adapter backed by a list of items, with one page per item. Each page's fragment is created
 * once by createFragment and kept in an array cache, and getItem returns the cached instance. Both
 * destroyItem overrides are empty, so pages are not torn down here.
 */
package com.torrovia.biuvideo.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrovia.biuvideo.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 支持列表的Adapter
 */
public abstract class ListPagerAdapter<T> extends FragmentPagerAdapter {

    public static final String TAG = ListPagerAdapter.class.getSimpleName();

    protected List<T> items;

    protected BaseFragment fragmentCache[];// ViewPager缓存的Fragment对象集合

    public ListPagerAdapter(FragmentManager fm, List<T> fms) {
        super(fm);

        items = fms;
    }

    public abstract BaseFragment createFragment(int position);

    /**
     * Throws if position is outside the item list.
     */
    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * 获取下标处的fragment实例<br/>
     * <p/>
     * 不存在,则创建,并缓存<br/>
     * 存在,返回<br/>
     */
    public final BaseFragment getCachedFragment(int position) {
        if (null == fragmentCache) {
            // The cache is sized from getCount on first use, so the item list must not grow
            // afterwards or a later position falls outside the array.
            fragmentCache = new BaseFragment[getCount()];
        }
        BaseFragment baseFragment;
        if (null != fragmentCache[position]) {
            baseFragment = fragmentCache[position];
        } else {
            fragmentCache[position] = createFragment(position);
            baseFragment = fragmentCache[position];
        }
        return baseFragment;
    }

    @Override
    public void destroyItem(View view, int position, Object o) {
        // 不销毁Fragment
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁Fragment
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getCachedFragment(position);
    }
}
