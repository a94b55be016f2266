/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: where a notification came from. Only the IM connection's own notifications exist here.
 */
package io.rong.push;

public enum PushType {
    RONG
}
