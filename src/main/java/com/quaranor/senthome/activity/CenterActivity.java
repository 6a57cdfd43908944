/*
 * Shows the signed-in user's phone number and avatar and lets them log out. After ButterKnife
 * binds the views, initView fills them from UserCenter. Tapping the exit button asks
 * LogoutPresenter to log out, and the result comes back through the IloginView callbacks. On
 * success the stored user and login flag are cleared, push is stopped and the login screen
 * replaces this one; on failure the error is toasted.
 */
package com.quaranor.senthome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.BaseActivity;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.presenter.BasePresenter;
import com.quaranor.senthome.presenter.LogoutPresenter;
import com.quaranor.senthome.utils.CircleImageTransformation;
import com.quaranor.senthome.utils.SharedPrefsUtil;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IloginView;
import com.quaranor.senthome.views.TitleView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CenterActivity extends BaseActivity implements IloginView {


    @BindView(R.id.titleview)
    TitleView titleview;
    @BindView(R.id.tv_user_phone)
    TextView mUserPhone;
    @BindView(R.id.img_user_head)
    ImageView mUserHead;
    @BindView(R.id.btn_exit)
    TextView mExit;

    /**
     * Assigned only in initPresenter, and onClick calls it, so that method must have run before
     * the exit button is tapped.
     */
    private LogoutPresenter logoutPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and it must precede initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleview.leftImage(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).titleText(getString(R.string.person_center));

        // With no stored user, the phone text and head image stay as the layout set them. An empty
        // phone or photo value is skipped on its own.
        if (UserCenter.getUser() != null) {
            if (!TextUtils.isEmpty(UserCenter.getUser().getModilePhone())) {
                mUserPhone.setText(UserCenter.getUser().getModilePhone());
            }
            if (!TextUtils.isEmpty(UserCenter.getUser().getPhoto())) {
            // A failed load shows head_icon instead, and a loaded image passes through
            // CircleImageTransformation before display.
            Picasso.get()
                    .load(UserCenter.getUser().getPhoto())
                    .error(R.mipmap.head_icon)
                    .transform(new CircleImageTransformation())
                    .into(mUserHead);
            }
        }
    }

    @OnClick({ R.id.btn_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                logoutPresenter.logout();
                break;

            default:
                break;
        }
    }

    @Override
    public List<BasePresenter> initPresenter() {
        logoutPresenter = new LogoutPresenter(this);
        return bindPresenters(logoutPresenter);
    }

    @Override
    public void onSucceed() {
        // The steps run in order: drop the user, write LOGIN false under the Mall preferences,
        // stop push for the application context, then open login and close this screen.
        UserCenter.deletUser();
        SharedPrefsUtil.putValue(this, "Mall", "LOGIN", false);
        JPushInterface.stopPush(getApplicationContext());
        LoginActivity.open(this, true);
        finish();
    }

    @Override
    public void onFailure(String err) {

        ToastUtil.showLong(err);
    }
}
