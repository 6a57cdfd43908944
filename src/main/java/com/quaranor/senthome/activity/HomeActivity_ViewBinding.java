/*
 * Connects HomeActivity's view fields to their layout views: a top view, the mine icon, the search
 * bar, a TabLayout, a SwipeMenuRecyclerView, a SmartRefreshLayout and the no_search layout. Clicks
 * on the mine icon and the search bar both go to the activity's single onClick, which must tell
 * them apart by view id. unbind clears every field and both listeners, and it throws if run twice.
 */
package com.quaranor.senthome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaranor.senthome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View mMineView;

  private View mSearchView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Without an explicit source view, lookups search the whole window decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // topView is bound as a plain View, so no type check or cast is made.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    // A view that also carries a click handler is fetched untyped first, so the same view can be
    // cast into the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.img_my, "field 'mMine' and method 'onClick'");
    target.mMine = Utils.castView(view, R.id.img_my, "field 'mMine'", ImageView.class);
    mMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.ll_search, "field 'mSearch'", LinearLayout.class);
    mSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mNoSearch = Utils.findRequiredViewAsType(source, R.id.no_search, "field 'mNoSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a repeated unbind hits the
    // exception instead of touching released views.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.mMine = null;
    target.mSearch = null;
    target.tabLayout = null;
    target.recycler = null;
    target.refreshLayout = null;
    target.mNoSearch = null;

    mMineView.setOnClickListener(null);
    mMineView = null;
    mSearchView.setOnClickListener(null);
    mSearchView = null;
  }
}
