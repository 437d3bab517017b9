/*
 * Maps Tab onto the SQLite table "main_tab" for greenDAO, using four columns. The Properties
 * ordinals line up with three other places: the column order in createTable, the 1-based bind
 * indexes in bindValues, and the cursor positions in readEntity. No property is marked as primary
 * key, so the key type is Void and every key method returns null or false. DaoMaster creates and
 * drops the table, and DaoSession constructs the DAO.
 */
package com.torrovia.biuvideo.app.storage.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "main_tab".
 */
public class TabDao extends AbstractDao<Tab, Void> {

    /**
     * The table name quoted in createTable and dropTable must match this constant.
     */
    public static final String TABLENAME = "main_tab";

    /**
     * Properties of entity Tab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Every flag is false, which leaves the DAO without a key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NameEn = new Property(2, String.class, "nameEn", false, "NAME_EN");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
    }


    public TabDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor with a cloned config whose identity scope is already set
     * up.
     */
    public TabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS; DaoMaster's onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL. NAME, NAME_EN and ICON may be NULL, matching String fields that can
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "\"main_tab\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_EN\" TEXT," + // 2: nameEn
                "\"ICON\" TEXT);"); // 3: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"main_tab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Tab entity) {
        // Clearing first makes each skipped null String bind as NULL instead of keeping the
        // previous Tab's value.
        stmt.clearBindings();
 
        // The index is ordinal plus one, so id binds at 1 and icon at 4.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        // A null name is left unbound and stored as NULL.
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Tab entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; changes to the
        // columns must be made in both.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
    }

    /**
     * Ignores the inserted row id and returns null, since Tab has no key field to update.
     */
    @Override
    protected final Void updateKeyAfterInsert(Tab entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Tab entity) {
        // Returns null because the entity has no key property.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Tab readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset, so offset 0 reads ID at 0 and ICON at 3. NULL
        // text becomes null, and the values go to the Tab constructor in the order id, name,
        // nameEn, icon.
        Tab entity = new Tab( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // icon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tab entity, int offset) {
        // Refills an existing Tab through its setters using the same offset layout as the
        // constructing overload.
        entity.setId(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because there is no key column to read.
        return null;
    }    
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Tab entity) {
        // Returns false for every Tab, since none has a key.
        return false;
    }

}
