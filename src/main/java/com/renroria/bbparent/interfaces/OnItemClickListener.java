/*
 * Callback for a tap or long press on a list item, given its view and position.
 */
package com.renroria.bbparent.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
