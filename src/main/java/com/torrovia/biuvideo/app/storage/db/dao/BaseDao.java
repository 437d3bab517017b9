/*
 * Base for greenDAO repositories: the subclass supplies its DAO once in the constructor, and
 * saveList writes a list through it in one transaction.
 */
package com.torrovia.biuvideo.app.storage.db.dao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public abstract class BaseDao<T extends AbstractDao, D> {

    static final String TAG = BaseDao.class.getSimpleName();

    protected T dao;

    public BaseDao() {
        // getDao runs before subclass field initializers, so it must not depend on them.
        dao = getDao();
    }

    public abstract T getDao();

    public boolean saveList(List<D> list) {
        // Nothing is written and false is returned when there is no DAO or the list is null or
        // empty.
        final boolean saved = dao != null && list != null && !list.isEmpty();
        if (saved) {
            dao.insertOrReplaceInTx(list);
        }

        return saved;
    }
}
