/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): the states that
 * SmartRefreshLayout passes through and reports to its header and footer.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only part of SmartRefreshLayout's states: the library's enum also has PullDownCanceled,
 * PullUpCanceled, RefreshReleased, LoadReleased and the two-level states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
