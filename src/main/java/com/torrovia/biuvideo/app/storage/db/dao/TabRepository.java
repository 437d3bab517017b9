/*
 * Stores and reads Tab rows through the session's TabDao, which is taken from DbHolder when the
 * repository is built. saveList replaces the whole table by deleting every row before the
 * inherited batch insert. Both saveList and getTabs log how many rows they handled and how long it
 * took.
 */
package com.torrovia.biuvideo.app.storage.db.dao;

import com.torrovia.biuvideo.app.storage.db.DbHolder;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.torrovia.biuvideo.app.storage.db.model.TabDao;
import com.torrovia.biuvideo.util.Logger;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Tab 相关数据库操作
 */
public class TabRepository extends BaseDao {

    @Override
    public AbstractDao getDao() {
        return obtainTabDao();
    }

    @Override
    public boolean saveList(List list) {
        final long start = System.currentTimeMillis();
        TabDao tabDao = (TabDao) dao;

        // Deleting first removes tabs missing from the new list; an empty list still clears the
        // table and returns false.
        tabDao.deleteAll();

        boolean saved = super.saveList(list);
        long current = System.currentTimeMillis();
        Logger.error(TAG, "----sql--saveList: count is " + list.size() + " time is " + (current - start) + "");

        return saved;
    }

    public TabDao obtainTabDao() {
        return DbHolder.getSession().getTabDao();
    }

    public List<Tab> getTabs() {
        final long start = System.currentTimeMillis();
        TabDao tabDao = (TabDao) dao;
        // The unfiltered query returns every stored tab.
        List list = tabDao.queryBuilder().list();
        long current = System.currentTimeMillis();
        Logger.error(TAG, "----sql--getList: count is " + list.size() + " time is " + (current - start) + "");

        return list;
    }
}
