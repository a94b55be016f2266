/*
 * Declares messaging operations built on the Rong IM model types: mentions, sending text and
 * images, deleting and revoking messages, opening a chat screen and supplying message and search
 * fragments. Remote deletion accepts either a library Message or the app's MessageBean, and batch
 * deletion takes the conversation type either as an integer code or as the library enum.
 */
package online.talberex.kim.service;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.bean.MessageExtraBean;

/**
 * 消息相关
 *
 */

public interface IMessageService {

    /**
     * Mentions all members of the target conversation.
     */
    void mentionAll(@NonNull String targetId);

    /**
     * Mentions the users in targetUserIds, optionally with replacement content.
     */
    void mentionSb(@NonNull String targetId, @NonNull String targetUserIds, @Nullable String replaceContent);

    /**
     * 群聊内发送消息
     */
    void sendTextMessageInGroup(@NonNull String targetId, @NonNull String content, boolean isVirtual);

    /**
     * 删除远端消息
     */
    void deleteRemoteMessage(@NonNull Message messageBean);

    void deleteRemoteMessage(@NonNull MessageBean message);

    /**
     * Integer form of the conversation type, as produced by the conversation type converter.
     */
    void deleteRemoteMessages(int conversationType, @NonNull String targetId, io.rong.imlib.model.Message[] messageBeans);

    void deleteRemoteMessages(@NonNull Conversation.ConversationType conversationType, @NonNull String targetId, Message[] messageBeans);

    /**
     * 跳转到聊天页面
     */
    void toChat(@NonNull Activity context, @NonNull final String targetId, @Nullable String title, boolean group,@Nullable MessageExtraBean vimGroupParams);

    /**
     * 撤回消息
     */
    void revokeMessage(@NonNull MessageBean message, @Nullable IOperateCallback callback);

    /**
     *
     * @param targetId
     * @param imageUriList
     * @param full
     * @param original
     */
    void sendImage(@NonNull final String targetId,@NonNull List<Uri> imageUriList,boolean full,boolean original);

    Fragment getMessageFragment(@Nullable MessageExtraBean extraBean);

    /**
     * 搜索群消息
     */
    Fragment getMessageSearchFragment();
}
