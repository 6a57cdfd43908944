/*
 * Base screen that ties presenters and the login-expiry event to the activity lifecycle. onCreate
 * collects presenters from the subclass and onDestroy detaches each one. EventBus delivers events
 * only between onStart and onStop. A LoginEvent clears the stored user and the LOGIN flag, then
 * opens login and finishes.
 */
package com.quaranor.senthome.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaranor.senthome.activity.LoginActivity;
import com.quaranor.senthome.event.LoginEvent;
import com.quaranor.senthome.presenter.BasePresenter;
import com.quaranor.senthome.utils.SharedPrefsUtil;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IBaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    public String TAG = getClass().getSimpleName();
    private List<BasePresenter> presenters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so presenters exist before subclass code that follows
        // its own super call; the list must not be null because onDestroy loops over it.
        presenters = initPresenter();
    }

    /**
     * 创建本页的 presenter，在 onCreate 中先于页面使用它们执行
     */
    public abstract List<BasePresenter> initPresenter();

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so presenters cannot be added
     * to it later.
     */
    public List<BasePresenter> bindPresenters(BasePresenter... presenters) {
        return Arrays.asList(presenters);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtil.showLong(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so only a visible activity reacts to
        // LoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 登录失效：清除用户并回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Clears both things LauncherActivity checks, so the next launch also goes to login.
        UserCenter.deletUser();
        SharedPrefsUtil.putValue(this, "Mall", "LOGIN", false);
        LoginActivity.open(this, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
