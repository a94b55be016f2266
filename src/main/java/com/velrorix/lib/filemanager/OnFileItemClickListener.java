/*
 * Callback for taps and long taps on a file item at a position.
 */
package com.velrorix.lib.filemanager;

public interface OnFileItemClickListener<T> {
    void onFileItemClickListener(T data, int position);

    boolean onFileItemLongClickListener(T data, int position);
}
