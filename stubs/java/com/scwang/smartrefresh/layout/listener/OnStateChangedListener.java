/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): told of every state
 * change of the layout (headers and footers are).
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);
}
