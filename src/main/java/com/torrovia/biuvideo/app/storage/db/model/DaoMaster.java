package com.torrovia.biuvideo.app.storage.db.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import e.a.a.b.f_2;
import e.a.a.b_2;
import e.a.a.c.d_2;

/** 
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends b_2 {
    /**
     * This version is handed to every OpenHelper. DevOpenHelper receives the stored version and
     * this one in onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(e.a.a.b.a_2 db, boolean ifNotExists) {
        // The two tables do not reference each other, so creation order does not matter. A new DAO
        // needs a line here and in dropAllTables.
        ArticleDao.createTable(db, ifNotExists);
        TabDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(e.a.a.b.a_2 db, boolean ifExists) {
        ArticleDao.dropTable(db, ifExists);
        TabDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends e.a.a.b.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(e.a.a.b.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is used here. onUpgrade calls this right after dropping the
            // tables, so nothing collides on that path.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(e.a.a.b.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when a table was never created. Every stored
            // article and tab row is lost before the tables are recreated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }

    public DaoMaster(e.a.a.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here. DaoSession looks each one up in the config map, and a
        // missing entry makes get return null and the session constructor throw.
        registerDaoClass(ArticleDao.class);
        registerDaoClass(TabDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Each call builds a new helper, database handle and DaoMaster. Callers needing one shared
     * session should keep the result.
     */
    public static DaoSession newDevSession(Context context, String name) {
        e.a.a.b.a_2 db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
