/*
 * Base class for host callbacks on conversation-list clicks and long presses. Every default only
 * logs and returns false, which hands the event back unhandled; a subclass overrides a method and
 * returns true to claim it.
 */
package online.talberex.kim.callback;

import android.support.annotation.NonNull;

import online.talberex.kim.util.KimLog;

public abstract class ImConversationClickCallback {

    private static final String TAG = ImConversationClickCallback.class.getSimpleName();

    /**
     * 会话点击
     */
    public boolean onConversationClick(@NonNull String imConversationId, int conversationType) {
        KimLog.e(TAG, "会话点击");
        return false;
    }

    /**
     * @deprecated use onConversationLongClick(@NonNull String imConversationId, int conversationType, boolean isTop)
     */
    @Deprecated
    public boolean onConversationLongClick(@NonNull String imConversationId, int conversationType) {
        KimLog.e(TAG, "会话长按");
        return false;
    }

    /**
     * 会话长按
     */
    public boolean onConversationLongClick(@NonNull String imConversationId, int conversationType, boolean isTop) {
        KimLog.e(TAG, "会话长按");
        return false;
    }
}
