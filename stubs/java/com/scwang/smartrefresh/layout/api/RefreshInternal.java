/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): what SmartRefreshLayout
 * drives in a header or a footer (its view, how it moves, and the move, release, start and finish
 * callbacks).
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {

    /** The view the layout adds. */
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the view is measured: its height and how far it may be dragged. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** Called on every move; percent = offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when released past its height (a refresh or load starts). */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when the refresh or load animation starts. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when the refresh or load ends; returns how many ms to keep showing the result. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
