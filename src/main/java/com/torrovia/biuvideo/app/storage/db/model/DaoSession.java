package com.torrovia.biuvideo.app.storage.db.model;

import e.a.a.c.d_2;
import e.a.a.c_2;
import e.a.a.d.a_2;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a_2 articleDaoConfig;
    private final a_2 tabDaoConfig;

    private final ArticleDao articleDao;
    private final TabDao tabDao;

    public DaoSession(e.a.a.b.a_2 db, d_2 type, Map<Class<? extends e.a.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for ArticleDao; otherwise get returns null and this line
        // throws NullPointerException.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).a();
        articleDaoConfig.a(type);

        tabDaoConfig = daoConfigMap.get(TabDao.class).a();
        tabDaoConfig.a(type);

        // The configs are prepared before the DAOs are built from them and registered under their
        // entity classes.
        articleDao = new ArticleDao(articleDaoConfig, this);
        tabDao = new TabDao(tabDaoConfig, this);

        registerDao(Article.class, articleDao);
        registerDao(Tab.class, tabDao);
    }
    
    public void clear() {
        articleDaoConfig.c();
        tabDaoConfig.c();
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public TabDao getTabDao() {
        return tabDao;
    }

}
