/*
 * Carries the sender and receiver profiles attached to a message and resolves which of them is
 * "me" and which is the peer. It compares the sender id with the current IM user id held by the
 * service manager. It serialises itself to JSON via GsonUtil.
 */
package online.talberex.kim.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.util.GsonUtil;

public class MessageExtraBean {
    //发送者
    private MessageExtraUserBean sender;
    //接收者
    private MessageExtraUserBean receiver;

    public MessageExtraUserBean getSender() {
        return sender;
    }

    public void setSender(MessageExtraUserBean sender) {
        this.sender = sender;
    }

    public MessageExtraUserBean getReceiver() {
        return receiver;
    }

    public void setReceiver(MessageExtraUserBean receiver) {
        this.receiver = receiver;
    }

    @Override
    public String toString() {
        // Produces JSON of the whole bean, including both nested user beans, rather than a field
        // summary.
        return GsonUtil.bean2Json(this);
    }

    /**
     * 根据当前用户，获得消息里展示用的对方的数据
     *
     * @param isSelf 是否获取自己的数据
     */
    @Nullable
    public MessageExtraUserBean getExtraUserBean(boolean isSelf) {
        // Both parties and both ids must be present; if either is missing or has an empty id, no
        // side can be chosen and null is returned.
        if (sender == null || receiver == null || TextUtils.isEmpty(sender.getImUserId()) || TextUtils.isEmpty(receiver.getImUserId())) {
            return null;
        }
        // If the current user sent the message, then self is sender and peer is receiver;
        // otherwise the roles swap. For example, when the current id equals sender's id,
        // isSelf=false returns receiver.
        if (TextUtils.equals(ServiceManager.getInstance().imUserService.getCurrentUserId(), sender.getImUserId())) {
            return isSelf ? sender : receiver;
        } else {
            return isSelf ? receiver : sender;
        }
    }
}
