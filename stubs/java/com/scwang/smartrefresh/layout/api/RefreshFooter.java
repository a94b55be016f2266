/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): a pull-up load-more
 * footer (IxCircleFooter). Besides the header's callbacks, it is told when there is no more data.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Shows or hides the "no more data" look; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
