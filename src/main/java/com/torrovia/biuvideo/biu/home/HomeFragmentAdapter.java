/*
 * Pager adapter that gives each Tab in its list an ArticleListFragment page, titled in Chinese or
 * English by the app's language.
 */
package com.torrovia.biuvideo.biu.home;

import android.support.v4.app.FragmentManager;

import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.biu.article.ArticleListFragment;
import com.torrovia.biuvideo.util.AppUtils;
import com.torrovia.biuvideo.ui.adapter.ListPagerAdapter;
import com.torrovia.biuvideo.ui.fragment.BaseFragment;

import java.util.List;

public class HomeFragmentAdapter extends ListPagerAdapter<Tab> {

    public HomeFragmentAdapter(FragmentManager fm, List<Tab> list) {
        super(fm, list);
    }

    public ArticleListFragment getFragment(int index) {
        // Builds a new fragment for the tab at this index; createFragment below returns this
        // fragment.
        return ArticleListFragment.newInstance(getItemAt(index));
    }

    @Override
    public BaseFragment createFragment(int index) {
        return getFragment(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Tab tab = getItemAt(position);
        // The Chinese name is shown when AppUtils reports Chinese; otherwise the English name,
        // which is also the key ArticleListFragment sends to the API.
        return AppUtils.isChinese() ? tab.getName() : tab.getNameEn();
    }
}
