/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): the handle a header or
 * footer gets in onInitialized. No header here uses it, so it offers nothing more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
