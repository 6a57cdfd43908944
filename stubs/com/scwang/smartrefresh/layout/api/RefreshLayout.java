package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout (its old package is not served): the layout
 * handed to the refresh listener.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();
}
