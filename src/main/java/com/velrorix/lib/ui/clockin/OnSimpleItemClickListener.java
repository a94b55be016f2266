/*
 * Callback for a single tap, giving the view, position and item.
 */
package com.velrorix.lib.ui.clockin;

import android.view.View;

/**
 * 单击
 */

public interface OnSimpleItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
