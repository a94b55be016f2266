/*
 * Listener interface notified with the new total whenever the unread message count changes.
 */
package online.talberex.kim.callback;

public interface ImUnReadCountCallback {

    /**
     * 未读数变化
     */
    void onUnReadChanged(int unreadCount);
}
