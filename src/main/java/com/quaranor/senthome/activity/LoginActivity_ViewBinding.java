/*
 * Looks up each of LoginActivity's bound views by id and stores them in its fields. It attaches
 * debounced click listeners to the login button and the password-visibility icon, and both forward
 * to the activity's onClick. unbind reverses this once: it nulls the fields, removes both
 * listeners and throws IllegalStateException on any later call.
 */
package com.quaranor.senthome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaranor.senthome.R;
import com.quaranor.senthome.views.TitleView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mLoginView;

  private View mPwdStateView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window decor view as the search root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.titleview = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'titleview'", TitleView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHint'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    // A missing id or a view of another type stops binding with an exception that names the field.
    target.mInputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'mInputPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLogin' and method 'onClick'");
    target.mLogin = Utils.castView(view, R.id.btn_login, "field 'mLogin'", Button.class);
    mLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRememb = Utils.findRequiredViewAsType(source, R.id.ck_rememb, "field 'mRememb'", CheckBox.class);
    // The icon view is stored in loginInputPwdState and also kept in mPwdStateView, so unbind can
    // still reach its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.login_input_pwd_state, "field 'loginInputPwdState' and method 'onClick'");
    target.loginInputPwdState = Utils.castView(view, R.id.login_input_pwd_state, "field 'loginInputPwdState'", ImageView.class);
    mPwdStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleview = null;
    target.mHint = null;
    target.mInputPhone = null;
    target.mInputPwd = null;
    target.mLogin = null;
    target.mRememb = null;
    target.loginInputPwdState = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they
    // reference through the final target parameter.
    mLoginView.setOnClickListener(null);
    mLoginView = null;
    mPwdStateView.setOnClickListener(null);
    mPwdStateView = null;
  }
}
