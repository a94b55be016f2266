/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): called when a refresh
 * starts (pulled down past the header).
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
