/*
 * Maps Article onto the SQLite table "article" for greenDAO, with one column per Article field.
 * Properties gives each column an ordinal, and that ordinal lines up with three other places: the
 * column order in createTable, the 1-based bind index in bindValues (ordinal + 1), and the cursor
 * position in readEntity (offset + ordinal). DaoMaster calls createTable and dropTable, and
 * DaoSession builds the instance. No property is marked as primary key, so the key type is Void
 * and every key method returns null or false.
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
 * DAO for table "article".
 */
public class ArticleDao extends AbstractDao<Article, Void> {

    /**
     * The quoted table name used in the SQL below must match this constant.
     */
    public static final String TABLENAME = "article";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Every flag here is false, which is why the DAO has no key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static Property YoutubeId = new Property(3, String.class, "youtubeId", false, "YOUTUBE_ID");
        public final static Property AuthorId = new Property(4, String.class, "authorId", false, "AUTHOR_ID");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property AuthorAvatar = new Property(6, String.class, "authorAvatar", false, "AUTHOR_AVATAR");
        public final static Property Keywords = new Property(7, String.class, "keywords", false, "KEYWORDS");
        public final static Property Like = new Property(8, int.class, "like", false, "LIKE");
        public final static Property IsLiked = new Property(9, boolean.class, "isLiked", false, "IS_LIKED");
    }


    public ArticleDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor, passing a config whose identity scope has already been set
     * up.
     */
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so repeating the call on an existing table does
        // nothing; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns come in ordinal order. ID, LIKE and IS_LIKED are NOT NULL, matching primitive
        // fields, while the text columns accept NULL, matching nullable Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"article\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMG_URL\" TEXT," + // 2: imgUrl
                "\"YOUTUBE_ID\" TEXT," + // 3: youtubeId
                "\"AUTHOR_ID\" TEXT," + // 4: authorId
                "\"AUTHOR\" TEXT," + // 5: author
                "\"AUTHOR_AVATAR\" TEXT," + // 6: authorAvatar
                "\"KEYWORDS\" TEXT," + // 7: keywords
                "\"LIKE\" INTEGER NOT NULL ," + // 8: like
                "\"IS_LIKED\" INTEGER NOT NULL );"); // 9: isLiked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"article\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        // Clearing first matters because null strings are skipped below. Without it, a skipped
        // index would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so ordinal 0 (id) binds at index 1 and ordinal 9
        // (isLiked) at index 10.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        // A null title stays unbound, and after clearBindings that stores NULL in TITLE.
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
 
        String youtubeId = entity.getYoutubeId();
        if (youtubeId != null) {
            stmt.bindString(4, youtubeId);
        }
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(5, authorId);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String authorAvatar = entity.getAuthorAvatar();
        if (authorAvatar != null) {
            stmt.bindString(7, authorAvatar);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(8, keywords);
        }
        stmt.bindLong(9, entity.getLike());
        // The boolean is stored as 1 or 0 in the INTEGER column IS_LIKED.
        stmt.bindLong(10, entity.getIsLiked() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper; a column
        // change must be made in both overloads.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
 
        String youtubeId = entity.getYoutubeId();
        if (youtubeId != null) {
            stmt.bindString(4, youtubeId);
        }
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(5, authorId);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String authorAvatar = entity.getAuthorAvatar();
        if (authorAvatar != null) {
            stmt.bindString(7, authorAvatar);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(8, keywords);
        }
        stmt.bindLong(9, entity.getLike());
        stmt.bindLong(10, entity.getIsLiked() ? 1L: 0L);
    }

    /**
     * The row id produced by an insert is discarded and null returned, since there is no key
     * property to write it into.
     */
    @Override
    protected final Void updateKeyAfterInsert(Article entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Article entity) {
        // Returns null because Article has no key property.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the first Article column, so with offset 0 ID is read at 0
        // and IS_LIKED at 9. A stored nonzero IS_LIKED becomes true, and NULL text columns become
        // null Strings.
        Article entity = new Article( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // youtubeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // authorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // authorAvatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // keywords
            cursor.getInt(offset + 8), // like
            cursor.getShort(offset + 9) != 0 // isLiked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Refills an existing instance through its setters using the same offset scheme as the
        // constructing overload.
        entity.setId(cursor.getInt(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYoutubeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthorId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthorAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeywords(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLike(cursor.getInt(offset + 8));
        entity.setIsLiked(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because there is no key column to read.
        return null;
    }    
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Article entity) {
        // Returns false for every entity, since the entity has no key.
        return false;
    }

}
