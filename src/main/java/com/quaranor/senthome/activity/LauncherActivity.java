/*
 * Sends the user to the home screen if a login is recorded, or to the login screen if not. It then
 * finishes itself so it does not stay in the back stack.
 */
package com.quaranor.senthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.utils.SharedPrefsUtil;

/**
 * 启动页：已登录进入首页，否则进入登录页
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the "LOGIN" flag in the "Mall" prefs and a stored user row are required; if either
        // is missing, the login screen opens.
        if (SharedPrefsUtil.getValue(this, "Mall", "LOGIN", false) && UserCenter.getUser() != null) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            LoginActivity.open(this, true);
        }
        finish();
    }
}
