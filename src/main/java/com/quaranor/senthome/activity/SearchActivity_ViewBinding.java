/*
 * Binds a SearchActivity to its layout with ButterKnife. The constructor looks up six required
 * views by id and wires the search button to the activity's onClick through a debounced listener.
 * unbind clears those fields and the listener, and it may run only once.
 */
package com.quaranor.senthome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaranor.senthome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Saved so unbind can detach the click listener after the activity's mSearch field has been
   * nulled.
   */
  private View mSearchView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // topView is bound as a plain View, so no type check is done for it.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.tv_search, "field 'mSearch'", TextView.class);
    mSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.name_search_input, "field 'mSearchInput'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mNoSearch = Utils.findRequiredViewAsType(source, R.id.no_search, "field 'mNoSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.mSearch = null;
    target.mSearchInput = null;
    target.recycler = null;
    target.refreshLayout = null;
    target.mNoSearch = null;

    // The anonymous listener captures target, so it is removed to stop the button from referencing
    // the activity after unbind.
    mSearchView.setOnClickListener(null);
    mSearchView = null;
  }
}
