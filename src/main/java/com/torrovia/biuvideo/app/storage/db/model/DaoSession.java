/*
 * DaoSession builds one ArticleDao and one TabDao over a shared database. Each DAO gets its own
 * copy of the master's config with the requested identity scope. Both DAOs are registered by
 * entity class, and clear empties both identity scopes.
 */
package com.torrovia.biuvideo.app.storage.db.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig articleDaoConfig;
    private final DaoConfig tabDaoConfig;

    private final ArticleDao articleDao;
    private final TabDao tabDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from other sessions
        // that share the master map.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        tabDaoConfig = daoConfigMap.get(TabDao.class).clone();
        tabDaoConfig.initIdentityScope(type);

        articleDao = new ArticleDao(articleDaoConfig, this);
        tabDao = new TabDao(tabDaoConfig, this);

        // Registers each DAO under its entity class so the base session's generic operations can
        // find it.
        registerDao(Article.class, articleDao);
        registerDao(Tab.class, tabDao);
    }
    
    /**
     * Empties the cached entity instances held in both identity scopes.
     */
    public void clear() {
        articleDaoConfig.clearIdentityScope();
        tabDaoConfig.clearIdentityScope();
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public TabDao getTabDao() {
        return tabDao;
    }

}
