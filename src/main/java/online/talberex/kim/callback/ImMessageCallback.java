/*
 * Base class for incoming-message and revoke callbacks. Each default logs the message summary and
 * returns false to leave the event unhandled.
 */
package online.talberex.kim.callback;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.util.KimLog;

public abstract class ImMessageCallback {

    private static final String TAG = ImMessageCallback.class.getSimpleName();

    /**
     * 接收新消息
     */
    public boolean onNewMessage(MessageBean messageBean) {
        // Calls getSummary on the argument, so the default requires a non-null messageBean.
        KimLog.e(TAG, "收到新消息" + messageBean.getSummary());
        return false;
    }

    /**
     * 消息被撤回
     */
    public boolean onMessageRevoke(MessageBean messageBean) {
        KimLog.e(TAG, "消息被撤回" + messageBean.getSummary());
        return false;
    }
}
