/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): a pull-down refresh
 * header (IxCircleHeader, IxWhiteCircleHeader).
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub, while SmartRefreshLayout's RefreshKernel offers methods such as
 * getRefreshLayout and moveSpinner to drive the layout.
 */
public interface RefreshHeader extends RefreshInternal {
}
