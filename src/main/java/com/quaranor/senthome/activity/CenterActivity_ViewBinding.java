/*
 * Wires CenterActivity's annotated fields to views from its layout and routes exit-button clicks
 * to its onClick, then undoes this in unbind. The one-argument constructor searches the activity's
 * decor view. unbind may be called once; a second call throws.
 */
package com.quaranor.senthome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaranor.senthome.R;
import com.quaranor.senthome.views.TitleView;

public class CenterActivity_ViewBinding implements Unbinder {
  private CenterActivity target;

  private View mExitView;

  @UiThread
  public CenterActivity_ViewBinding(CenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CenterActivity_ViewBinding(final CenterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'titleview'", TitleView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'mUserHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExit' and method 'onClick'");
    target.mExit = Utils.castView(view, R.id.btn_exit, "field 'mExit'", TextView.class);
    // Kept so unbind can detach the listener after the activity's field has been nulled.
    mExitView = view;
    // The debouncing listener drops clicks that arrive in quick succession before passing one on
    // to onClick.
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
    CenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleview = null;
    target.mUserPhone = null;
    target.mUserHead = null;
    target.mExit = null;

    mExitView.setOnClickListener(null);
    mExitView = null;
  }
}
