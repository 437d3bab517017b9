/*
 * Handles schema version changes by discarding all data. On upgrade it logs both versions, drops
 * every greenDAO table and recreates them through onCreate, so any version bump leaves an empty
 * database.
 */
package com.torrovia.biuvideo.app.storage.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torrovia.biuvideo.app.storage.db.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库版本升级
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // The true flag lets the drops pass over tables that do not exist.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
