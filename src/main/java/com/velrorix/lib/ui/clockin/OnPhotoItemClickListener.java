/*
 * Callback for tap and long press on a photo, by position.
 */
package com.velrorix.lib.ui.clockin;

import android.view.View;

public interface OnPhotoItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
