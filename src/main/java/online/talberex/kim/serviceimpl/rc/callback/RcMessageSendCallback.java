/*
 * Two send hooks: onSend returns a Message; onSent takes an int status, returns boolean.
 */
package online.talberex.kim.serviceimpl.rc.callback;

import io.rong.imlib.model.Message;

/**
 * description:消息发送融云接口回调
 */

public interface RcMessageSendCallback {
    Message onSend(Message message);
    boolean onSent(Message message, int sentStatus);
}
