/*
 * Keeps a single logged-in user in the greenDAO USER table, reached through App's session. The
 * methods replace, read or clear that one row.
 */
package com.quaranor.senthome.base;

import com.quaranor.senthome.bean.User;
import com.quaranor.senthome.dao.UserDao;

import java.util.List;

/**
 * 当前登录用户，只保存一个
 */
public class UserCenter {

    private static UserDao userDao() {
        return App.getInstance().getDaoSession().getUserDao();
    }

    public static void insertUser(User user) {
        // Deleting first keeps the table at one row, so the first row getUser reads is always the
        // latest insert.
        userDao().deleteAll();
        userDao().insert(user);
    }

    public static User getUser() {
        List<User> users = userDao().loadAll();
        // An empty table means no one is logged in, and callers get null.
        return users.isEmpty() ? null : users.get(0);
    }

    public static String getToken() {
        User user = getUser();
        return user == null ? null : user.getToken();
    }

    public static void deletUser() {
        userDao().deleteAll();
    }
}
