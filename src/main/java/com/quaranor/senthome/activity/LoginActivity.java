/*
 * Presents the phone and password login form, optionally prefilled from saved values, and hands
 * submission to LoginPresenter. Results return through IloginView. Success opens HomeActivity,
 * writes or clears the remembered username and password, and sets LOGIN to true under the Mall
 * preferences. Failure shows the message in the hint text. A toggle icon switches the password
 * field between hidden and visible, and pressing back ends the activities and the process.
 */
package com.quaranor.senthome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.BaseActivity;
import com.quaranor.senthome.presenter.BasePresenter;
import com.quaranor.senthome.presenter.LoginPresenter;
import com.quaranor.senthome.utils.SharedPrefsUtil;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IloginView;
import com.quaranor.senthome.views.TitleView;

import java.util.List;

public class LoginActivity extends BaseActivity implements IloginView {


    @BindView(R.id.titleview)
    TitleView titleview;
    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.input_pwd)
    EditText mInputPwd;
    @BindView(R.id.ck_rememb)
    CheckBox mRememb;

    @BindView(R.id.btn_login)
    Button mLogin;
    @BindView(R.id.login_input_pwd_state)
    ImageView loginInputPwdState;
    @BindView(R.id.tv_hint)
    TextView mHint;



    private LoginPresenter loginPresenter;
    /**
     * False while the password is hidden, and flipped on each tap of the visibility toggle.
     */
    private boolean inputState = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * 打开登录页
     *
     * @param mContext
     * @param finish   未使用
     */
    public static void open(Context mContext, boolean finish) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public List<BasePresenter> initPresenter() {
        loginPresenter = new LoginPresenter(this);
        return bindPresenters(loginPresenter);
    }

    private void initView() {

        titleview.titleText(R.string.login);
        mHint.setVisibility(View.GONE);
        // The stored username and password are restored, and the box pre-checked, only when
        // Remember was saved as true. Otherwise the fields keep their layout defaults.
        boolean rememb = SharedPrefsUtil.getValue(this, "Mall", "Remember", false);
        if (rememb) {
            String username = SharedPrefsUtil.getValue(this, "Mall", "username", "");
            String pwd = SharedPrefsUtil.getValue(this, "Mall", "pwd", "");
            mInputPhone.setText(username);
            mInputPwd.setText(pwd);
            mRememb.setChecked(true);
        }

    }

    @OnClick({R.id.btn_login, R.id.login_input_pwd_state})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_login:

            // No checks are made here; both strings go to the presenter as typed, empty or not.
            loginPresenter.login(mInputPhone.getText().toString(), mInputPwd.getText().toString());

                break;
            case R.id.login_input_pwd_state:
                // Worked case: inputState starts false, so the first tap makes the text visible
                // and sets inputState true, which shows img_pwd_show. The second tap restores the
                // text-password class and hides the text again.
                mInputPwd.setInputType(inputState ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//切换输入框内容可见/隐藏
                inputState = !inputState;
                loginInputPwdState.setImageResource(inputState ? R.mipmap.img_pwd_show : R.mipmap.img_pwd_hide);
                // Places the cursor after the last character so typing continues at the end after
                // the switch.
                Selection.setSelection(mInputPwd.getText(), mInputPwd.getText().length());
                break;
        }
    }

    @Override
    public void onSucceed() {
        ToastUtil.showLong(getString(R.string.login_succeed));
        startActivity(new Intent(this, HomeActivity.class));
        // An unchecked box clears both stored values to empty strings as well as the flag, so
        // initView will prefill nothing next time.
        if (mRememb.isChecked()) {
            SharedPrefsUtil.putValue(this, "Mall", "Remember", true);
            SharedPrefsUtil.putValue(this, "Mall", "pwd", mInputPwd.getText().toString());
            SharedPrefsUtil.putValue(this, "Mall", "username", mInputPhone.getText().toString());
        } else {
            SharedPrefsUtil.putValue(this, "Mall", "Remember", false);
            SharedPrefsUtil.putValue(this, "Mall", "username", "");
            SharedPrefsUtil.putValue(this, "Mall", "pwd", "");
        }
        // LOGIN is set true whatever the checkbox state, and CenterActivity sets it false again on
        // logout.
        SharedPrefsUtil.putValue(this, "Mall", "LOGIN", true);
        finish();
    }

    @Override
    public void onFailure(String err) {
        mHint.setVisibility(View.VISIBLE);
        mHint.setText(err);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, activities below this one with the same affinity are
        // finished and the process is killed, so backing out of login exits the app.
        super.onBackPressed();

        finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
