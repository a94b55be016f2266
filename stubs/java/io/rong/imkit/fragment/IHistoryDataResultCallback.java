/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the answer of a history load; null on error.
 */
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {
    void onResult(T data);
}
