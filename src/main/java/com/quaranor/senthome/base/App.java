/*
 * Sets up process-wide state when the application starts: the greenDAO session over "senthome.db",
 * the Picasso singleton, and the common "token" header for OkGo requests. Other classes reach this
 * state through the static instance.
 */
package com.quaranor.senthome.base;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.quaranor.senthome.dao.DaoMaster;
import com.quaranor.senthome.dao.DaoSession;
import com.quaranor.senthome.helper.MyOpenHelper;
import com.squareup.picasso.Picasso;

public class App extends Application {

    private static App instance;
    private DaoSession daoSession;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initNet runs, because UserCenter reaches the DAO session through
        // App.getInstance(); the session on the next line is needed for the same reason.
        instance = this;
        MyOpenHelper helper = new MyOpenHelper(this, "senthome.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Picasso.setSingletonInstance throws if a singleton already exists, so this must come
        // before any Picasso.get() call, such as the one in Image.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        initNet();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 网络请求初始化，每个请求都带上当前用户的 token
     */
    public void initNet() {
        HttpHeaders headers = new HttpHeaders();
        // The header keeps the token read at this call, or null if no user is stored; a later
        // login changes it only if initNet runs again.
        headers.put("token", UserCenter.getToken());
        OkGo.getInstance().addCommonHeaders(headers);
    }
}
