package online.talberex.kim.serviceimpl.rc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.Event;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Locale;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.IMessageService;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.ui.ext.SendImageManagerEx;
import online.talberex.kim.serviceimpl.rc.ui.message.MessageFragmentEx;
import online.talberex.kim.serviceimpl.rc.ui.message.MessageSearchFragment;
import online.talberex.kim.serviceimpl.rc.util.MessageUtil;
import online.talberex.kim.util.StringUriUtil;

public class RcMessageServiceImpl implements IMessageService {

    //会话界面
    @Override
    public Fragment getMessageFragment(@Nullable MessageExtraBean messageExtraBean) {
        return MessageFragmentEx.newInstance(messageExtraBean);
    }

    //消息搜索
    @Override
    public Fragment getMessageSearchFragment() {
        return MessageSearchFragment.newInstance();
    }

    //跳转到某会话
    @Override
    public void toChat(@NonNull Activity activity, @NonNull String id, @Nullable String title, boolean isGroup, @Nullable MessageExtraBean messageExtraBean) {
        // isGroup alone picks the route; the MessageExtraBean is carried only into private chats.
        if (isGroup) {
            startGroupChat(activity, id, title);
        } else {
            startPrivateChat(activity, id, title, messageExtraBean);
        }
    }

    //单聊
    private void startPrivateChat(Activity context, String targetUserId, String title, MessageExtraBean messageExtraBean) {
        // A null activity or an empty target id throws IllegalArgumentException, and a missing
        // RongContext throws ExceptionInInitializerError, so callers must start the SDK before
        // opening a chat.
        if (context != null && !TextUtils.isEmpty(targetUserId)) {
            if (RongContext.getInstance() != null) {
                Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", targetUserId)
                        .appendQueryParameter("title", title);
                if (messageExtraBean != null) {
                    // The extra bean goes into the URI as a query parameter holding its toString
                    // result.
                    builder.appendQueryParameter("messageExtra", messageExtraBean.toString());
                }
                Uri uri = builder.build();

                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of the
                // target chat screen instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    //群聊
    private void startGroupChat(Activity context, String targetGroupId, String title) {
        // Same checks and URI shape as the private chat, with the group type name and no
        // messageExtra parameter.
        if (context != null && !TextUtils.isEmpty(targetGroupId)) {
            if (RongContext.getInstance() != null) {
                Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", targetGroupId)
                        .appendQueryParameter("title", title)
                        .build();

                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
            }
        } else {
            throw new IllegalArgumentException();
        }
    }


    //会话中，发送图片消息，这里来直接添加
    @Override
    public void sendImage(@NonNull String id, @NonNull List<Uri> uris, boolean isOrigin, boolean isGroup) {
        //根据目标确定会话类型
        Conversation.ConversationType conversationType = isGroup ?
                Conversation.ConversationType.GROUP :
                Conversation.ConversationType.PRIVATE;

        //发送图片
        SendImageManagerEx.getInstance().sendImages(conversationType, id, uris, isOrigin);
    }

    //在群聊发送文本消息
    @Override
    public void sendTextMessageInGroup(@NonNull String groupId, @NonNull String text, boolean mentionAll) {
        // With mentionAll the visible text gets an @-all prefix in front, e.g. text hi becomes the
        // prefix, a space, then hi.
        String textResult = (mentionAll ? "@所有人 " : "") + text;
        TextMessage textMessage = TextMessage.obtain(textResult);

        if (mentionAll) {
            // The mention has type ALL with no user list, and its hint text is whatever mentionAll
            // last stored in ImConfigHolder.
            MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, ImConfigHolder.getInstance().getAtAllHintText());
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, textMessage);
        // No push content, push data or send callback is passed, so the caller learns nothing
        // about whether the send worked.
        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
    }

    //撤回单条消息
    @Override
    public void revokeMessage(@NonNull MessageBean messageBean, @Nullable final IOperateCallback callback) {
        Object platformMsg = messageBean.getPlatformMsg();
        // Only beans holding a RongCloud Message are recalled; for anything else the callback is
        // never called.
        if (platformMsg instanceof Message) {
            final Message message = ((Message) platformMsg);
            RongIMClient.getInstance().recallMessage(
                    message,
                    MessageUtil.buildRevokeMessageSummary(
                            message.getTargetId(),
                            message.getSenderUserId(),
                            message.getConversationType() == Conversation.ConversationType.GROUP),
                    new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                        // On success the recall event is posted on RongContext's bus with the
                        // message id and the recall notice before the callback gets true.
                        @Override
                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                            //发通知--回撤成功
                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(message.getMessageId(), recallNotificationMessage, true));
                            if (callback != null) callback.onSuccess(true);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // The SDK error code's value and message are passed through unchanged.
                            if (callback != null) callback.onFail(errorCode.getValue(), errorCode.getMessage());
                        }
                    }
            );
        }
    }

    //删除消息（本地和服务器）记录
    @Override
    public void deleteRemoteMessage(@NonNull MessageBean messageBean) {
        // Beans that do not hold a RongCloud Message are ignored.
        if (messageBean.getPlatformMsg() instanceof Message) {
            Message message = (Message) messageBean.getPlatformMsg();
            MessageContent messageContent = message.getContent();
            //语音文件
            if (messageContent instanceof VoiceMessage) {
                //语音播放，停止播放
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                // Playback stops only when a voice is playing and the playing Uri equals this
                // message's voice Uri.
                if (AudioPlayManager.getInstance().isPlaying() && AudioPlayManager.getInstance().getPlayingUri().equals(voiceMessage.getUri())) {
                    AudioPlayManager.getInstance().stopPlay();
                }
            }
            // Goes on to the single-Message overload, which wraps it in a one-element array.
            deleteRemoteMessage(message);
        }
    }

    //删除消息（本地和服务器）记录
    @Override
    public void deleteRemoteMessage(@NonNull Message message) {
        Message[] messages = {message};
        deleteRemoteMessages(message.getConversationType(), message.getTargetId(), messages);
    }

    //删除消息（本地和服务器）记录
    @Override
    public void deleteRemoteMessages(int conversationType, @NonNull String targetId, final Message[] messages) {
        // Maps the app's int type to the SDK enum; a result of NONE means no match and the
        // deletion is skipped.
        Conversation.ConversationType type = ServiceManager.getInstance().conversationTypeConvertService.reverseConvert(conversationType);
        if (type != Conversation.ConversationType.NONE) {
            deleteRemoteMessages(type, targetId, messages);
        }
    }

    //删除
    @Override
    public void deleteRemoteMessages(@NonNull Conversation.ConversationType conversationType, @NonNull String targetId, final Message[] messages) {
        // A null or empty array does nothing; otherwise every message's id is collected, any
        // matching voice playback is stopped, and then the messages are deleted locally by id and
        // remotely by conversation and target, both with no callback.
        if (messages != null && messages.length > 0) {
            //停止正在播放的语音
            int[] messageIds = new int[messages.length];
            for (int i = 0; i < messages.length; i++) {
                MessageContent messageContent = messages[i].getContent();
                if (messageContent instanceof VoiceMessage) {
                    //语音播放，停止播放
                    VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                    if (AudioPlayManager.getInstance().isPlaying() && AudioPlayManager.getInstance().getPlayingUri().equals(voiceMessage.getUri())) {
                        AudioPlayManager.getInstance().stopPlay();
                    }
                }
                // The ids array has the same index order as messages, which the local delete by id
                // uses.
                messageIds[i] = messages[i].getMessageId();
            }
            //删除本地
            RongIM.getInstance().deleteMessages(messageIds, null);
            //删除服务器
            RongIMClient.getInstance().deleteRemoteMessages(conversationType, targetId, messages, null);

        }
    }


    //关联艾特谁
    @Override
    public void mentionSb(@NonNull String id, @NonNull String name, @Nullable String portraitUrl) {
        //通知艾特谁
        UserInfo userInfo = new UserInfo(id, name, StringUriUtil.getUriFromString(portraitUrl));
        // The mention manager gets a UserInfo built from the id, name and optional portrait Uri.
        RongMentionManager.getInstance().mentionMember(userInfo);
    }

    @Override
    public void mentionAll(@NonNull String hintText) {
        // The fixed id atAll stands for the whole group, and the hint text is used as its display
        // name.
        UserInfo userInfo = new UserInfo("atAll", hintText, null);
        // Stored so that sendTextMessageInGroup can use the same hint text when it builds the
        // @-all mention.
        ImConfigHolder.getInstance().setAtAllHintText(hintText);
        RongMentionManager.getInstance().mentionMember(userInfo);
    }
}
