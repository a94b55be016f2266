/*
 * Declares conversation-list operations: supplying the list fragment, inserting contact-change
 * hint messages, deleting or clearing conversations, and reading or setting per-conversation
 * do-not-disturb and pin state. Methods taking an int targetType expect the integer codes produced
 * by the conversation type converter, while the others choose the type from a group boolean;
 * results arrive asynchronously through IOperateCallback.
 */
package online.talberex.kim.service;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import online.talberex.kim.bean.MessageExtraBean;

/**
 * 消息列表相关
 *
 */

public interface IConversationService {

    /**
     * 获取消息列表fragment
     */
    Fragment getConversationFragment();

    /**
     * 有联系人变化时，生成对话消息
     */
    void buildContactHintConversation(@NonNull MessageExtraBean conversationExtraBean,@NonNull String showText);

    /**
     * Removes the conversation identified by targetId and an integer type code; there is no
     * callback, so completion is not reported.
     */
    void deleteConversation(String targetId, int targetType);

    /**
     * 删除本地存储的群聊消息
     */
    void deleteGroupInLocal(@NonNull String targetId);

    /**
     * 获取消息通知的免打扰状态
     */
    void getConversationNotDisturbState(@NonNull String targetId, int targetType, IOperateCallback<Boolean> callback);

    /**
     * 设置指定会话的 Conversation Notification Status
     * 通知状态(免打扰)
     */
    void setConversationNotDisturb(@NonNull String targetId, int targetType, boolean notDisturb, IOperateCallback<Boolean> callback);

    /**
     * 设置指定会话的置顶
     */
    void setConversationTop(@NonNull String targetId, int targetType, boolean isTop, IOperateCallback<Boolean> callback);


    /**
     * 指定会话是否已经置顶
     */
    void isConversationTop(@NonNull final String targetId, boolean isGroupType, IOperateCallback<Boolean> callback);


    /**
     * 清除指定会话的消息
     */
    void clearConversation(@NonNull final String targetId, boolean group, IOperateCallback<String> callback);
}
