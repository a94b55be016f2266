/*
 * Base class for IM connection-state callbacks: connecting, connected, disconnected, network
 * unavailable and offline. Every default logs the state and returns false to leave the event
 * unhandled; subclasses override the states they care about.
 */
package online.talberex.kim.callback;

import online.talberex.kim.util.KimLog;

public abstract class ImEventCallback {

    private static final String TAG = ImEventCallback.class.getSimpleName();

    /**
     * 连接中
     */
    public boolean onConnecting() {
        KimLog.e(TAG, "连接中...");
        return false;
    }

    /**
     * 已连接
     */
    public boolean onConnected() {
        KimLog.e(TAG, "已连接!");
        return false;
    }

    /**
     * 连接失败
     */
    public boolean onDisconnected() {
        KimLog.e(TAG, "连接失败!");
        return false;
    }

    /**
     * 网络不可用
     */
    public boolean onNetUnavailable() {
        KimLog.e(TAG, "网络不可用!");
        return false;
    }

    /**
     * 下线
     */
    public boolean onOffline(boolean isKickedOffline) {
        // The flag separates being kicked off by the server from a normal logout; both go through
        // this one callback.
        KimLog.e(TAG, isKickedOffline ? "被踢" : "登出");
        return false;
    }
}
