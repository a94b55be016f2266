/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): the layout as its
 * listeners and headers see it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Only finishLoadMore here, while SmartRefreshLayout's RefreshLayout also has finishRefresh,
 * autoRefresh, setEnableLoadMore and many more.
 */
public interface RefreshLayout {

    /** Ends the loading-more state (the footer shows its result, then closes). */
    RefreshLayout finishLoadMore();
}
