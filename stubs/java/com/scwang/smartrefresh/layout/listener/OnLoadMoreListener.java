/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): called when loading
 * more starts (pulled up past the footer, or the list scrolled to its end with auto load-more on).
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
