/*
 * Logs a user in with name and password. It first checks the network through the view's context
 * and, when offline, only shows a toast. Otherwise it reads the push registration ID and posts it
 * with the credentials. On success, while the view is attached, it tells the view, stores the
 * returned User, reinitialises networking on the App instance and resumes push. On failure it
 * passes the message to the view.
 */
package com.quaranor.senthome.presenter;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.App;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.bean.User;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.model.DataModel;
import com.quaranor.senthome.model.LoginModel;
import com.quaranor.senthome.utils.NetWorkUtils;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IloginView;

public class LoginPresenter extends BasePresenter<IloginView> {
    public LoginPresenter(IloginView view) {
        super(view);
    }

    public void login(String userName, String pwd) {
        if (!NetWorkUtils.isNetworkAvailable(getView().getContext())) {
            ToastUtil.showLong(getView().getContext().getString(R.string.no_network));
            return;
        }
        // Read fresh on each login and sent as the registrationId parameter.
        String regId = JPushInterface.getRegistrationID(getView().getContext());
        Log.e("wq","---regId---"+regId);
        DataModel.request(LoginModel.class)
                .url("http://api.homeshop.example:30000/home-shop/token/login")
                .params("username", userName)
                .params("pwd", pwd)
                .params("registrationId", regId)
                .execute(new Callback<User>() {
                    @Override
                    public void onSucceed(User user) {
                        // When the view is detached, the returned user is not stored and push is
                        // not resumed.
                        if (isViewAttached()) {
                            getView().onSucceed();
                            UserCenter.insertUser(user);
                            App.getInstance().initNet();
                            JPushInterface.resumePush(getView().getContext());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg);
                        }
                    }
                });
    }
}
