/*
 * Opens the "biuvideo" SQLite database once through DbOpenHelper and keeps a single greenDAO
 * DaoSession in a static field for the whole app.
 */
package com.torrovia.biuvideo.app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torrovia.biuvideo.app.storage.db.dao.DbOpenHelper;
import com.torrovia.biuvideo.app.storage.db.model.DaoMaster;
import com.torrovia.biuvideo.app.storage.db.model.DaoSession;

/**
 * 全局 DaoSession 持有者
 */
public class DbHolder {

    private static DaoSession session;

    public static void init(Context context) {
        DaoMaster.OpenHelper helper = new DbOpenHelper(context, "biuvideo", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // getSession returns null until init has run, so init must come before any repository is
        // created.
        session = daoMaster.newSession();
    }

    public static DaoSession getSession() {
        return session;
    }
}
