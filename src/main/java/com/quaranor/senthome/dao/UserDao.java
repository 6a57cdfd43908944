/*
 * Maps User objects to rows of the USER table. It creates and drops the table, binds fields into
 * insert and update statements, and builds Users from query cursors. Columns are in the fixed
 * order _id, TOKEN, MODILE_PHONE, PHOTO, and Properties, createTable, bindValues and readEntity
 * all depend on that order. The key is the nullable Long id stored in _id.
 */
package com.quaranor.senthome.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quaranor.senthome.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER", as greenDAO's generator makes it for {@link User}.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, type, field name, primary-key flag and column name. The ordinal
         * equals the cursor offset readEntity uses and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property ModilePhone = new Property(2, String.class, "modilePhone", false, "MODILE_PHONE");
        public final static Property Photo = new Property(3, String.class, "photo", false, "PHOTO");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so the call does nothing on an existing table.
        // DaoMaster.OpenHelper and MigrationHelper both pass false, and MigrationHelper drops the
        // table first.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY becomes SQLite's rowid, so inserting with no id gets the next
        // free number.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TOKEN\" TEXT," +
                "\"MODILE_PHONE\" TEXT," +
                "\"PHOTO\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Null fields are skipped below, so without this clear a reused statement would keep the
        // previous entity's value. For example, inserting a User with null photo after one with a
        // photo leaves PHOTO NULL only because of the clear.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Property ordinal.
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String modilePhone = entity.getModilePhone();
        if (modilePhone != null) {
            stmt.bindString(3, modilePhone);
        }
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain load.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each SQL NULL reads back as null, so a missing token returns null and not an empty
        // string.
        return new User(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // User has a setter only for id, so this refresh updates just the id and leaves token,
        // phone and photo as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies SQLite's row id into the entity after insert, so the same object can then be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key here instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
