/*
 * Opens the GreenDao database through DevOpenHelper; on a schema upgrade it passes only the
 * UserDao table to MigrationHelper. Neither constructor adds anything of its own.
 */
package com.quaranor.senthome.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.senthome.dao.DaoMaster;
import com.quaranor.senthome.dao.UserDao;

import org.greenrobot.greendao.database.Database;

/**
 * 使用GreenDao框架提供的数据库帮助类
 */
public class MyOpenHelper extends DaoMaster.DevOpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    // 此方法是数据库升级时执行，在这里用来对用户表进行数据迁移
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Neither oldVersion nor newVersion is checked, so every upgrade step runs this same
        // migration.
        MigrationHelper.getInstance().migrate(db, UserDao.class);
    }
}
