/*
 * Rebuilds tables for a schema change while keeping their rows. For each DAO class it copies the
 * current table to NAME_TEMP, drops and recreates the table through the DAO's static methods,
 * copies back the columns both versions share, then drops the copy. Columns only in the new table
 * are left NULL or take their default, and columns only in the old one are discarded. A table that
 * did not exist is simply created.
 */
package com.quaranor.senthome.helper;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级时迁移表数据：旧表复制到临时表，按新结构重建后拷回两者共有的列
 */
public class MigrationHelper {

    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // A fresh DaoConfig is built here only to read the DAO's table name, such as "USER".
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + "_TEMP";
            boolean exists = tableExists(db, table);
            if (exists) {
                // Any leftover temp table is dropped first, since CREATE TABLE would fail if that
                // name exists.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // CREATE TABLE AS SELECT copies the rows and column names but no keys or
                // constraints, which is enough for a staging copy.
                db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            }
            invoke(daoClass, "dropTable", db, true);
            // The old table was just dropped, so a plain CREATE TABLE is used.
            invoke(daoClass, "createTable", db, false);
            if (exists) {
                List<String> columns = columns(db, temp);
                // Keeps only temp-table names that the new table also has, in temp-table order.
                // Example: old USER (_id, TOKEN, PHOTO) against the new four columns copies _id,
                // TOKEN and PHOTO, and leaves MODILE_PHONE NULL.
                columns.retainAll(columns(db, table));
                // The example gives "_id","TOKEN","PHOTO". The same list is used in both INSERT
                // and SELECT, so values line up by position.
                String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + temp + "\"");
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        // Counts sqlite_master entries of type table with this name, bound as a parameter; a
        // cursor with no row also gives false.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /** Calls the DAO's static createTable or dropTable. */
    private static void invoke(Class<?> daoClass, String method, Database db, boolean flag) {
        try {
            // Static methods are called with a null receiver, and both DAO methods take (Database,
            // boolean). A missing or failing method becomes an IllegalStateException, which stops
            // the loop before the remaining classes.
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
