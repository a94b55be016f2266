package com.velrorix.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active connection. HhGSYVideoPlayer asks before playing on anything but none,
 * Wi-Fi and cable; the web pages get the same number through CnetworkStatus.
 */
public class NetWorkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_ETHERNET = 3;
    public static final int NETWORK_OTHER = 4;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            default:
                return NETWORK_OTHER;
        }
    }

    public static int getNetState(Context context) {
        return getNetworkType(context);
    }
}
