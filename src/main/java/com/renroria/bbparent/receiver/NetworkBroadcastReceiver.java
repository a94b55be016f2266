/*
 * Listens for connectivity-change broadcasts, checks connectivity through AppUtil and posts a
 * NetEvent on the default EventBus. The status it posts is kept in a static field that all
 * receiver instances share.
 */
package com.renroria.bbparent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.HhixLog;
import com.renroria.bbparent.model.NetEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = "NetworkBroadcastReceiver";
    private final static String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * 1 means connected and 2 disconnected; it stays 0 until the first matching broadcast, and
     * being static it outlives each receiver instance.
     */
    private static int iNetworkStatus = 0;
    private static int iWifiStatus = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (ACTION.equals(intent.getAction())) {
            HhixLog.e(TAG, "网络状态改变");
            boolean isConnect = AppUtil.isNetWork(context);
            if (isConnect) {
                if (iNetworkStatus != 1) {
                    iNetworkStatus = 1;
                }
            } else {
                if (iNetworkStatus != 2) {
                    iNetworkStatus = 2;
                }
            }
            // Posted on every matching broadcast, even when the status has not changed since the
            // last one.
            EventBus.getDefault().post(new NetEvent(iNetworkStatus));
        }
    }
}
