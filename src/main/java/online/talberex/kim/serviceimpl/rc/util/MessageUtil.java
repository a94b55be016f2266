/*
 * Builds the display text for revoked messages and group notifications, decides whether a message
 * may be revoked and how long ago it was sent, and turns a message into a local push notification.
 * The summaries resolve names through UserInfoUtil. They prefer a friend's mark name, then a group
 * nickname, then cached user info, and finally the raw user id. Group notification text comes from
 * parsing the notification's JSON data into GroupNotificationMessageDataEx and then branching on
 * the operation string. The only shared state is a static set of message ids that callers reach
 * through its getter.
 */
package online.talberex.kim.serviceimpl.rc.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import online.talberex.kim.R;
import online.talberex.kim.bean.GroupNotificationMessageDataEx;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageUtil {


    /**
     * Static and shared by every caller. The getter hands out this same set, so entries are added
     * and removed by code outside this class.
     */
    private static Set<String> sendFailWhenNotInGroupMessageIdList = new HashSet<>();

    public static Set<String> getSendFailWhenNotInGroupMessageIdList() {
        return sendFailWhenNotInGroupMessageIdList;
    }

    /**
     * 只有自己发送成功的指定类型的消息才能撤回
     */
    public static boolean isEnableRevokeMessageType(Message message) {
        // Any status other than SENDING or FAILED counts as sent.
        boolean sendSuccess = !message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED);
        // Only messages sent by the logged-in user qualify. The comparison calls equals on the
        // sender id, so that id must be non-null.
        boolean isMySend = message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId());
        // Customer service, public service, app public service, system and chat room conversations
        // are excluded. Every other conversation type is allowed.
        boolean enableRevokeConversationType = !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM);

        return sendSuccess && isMySend && enableRevokeConversationType;
    }


    /**
     * 计算消息已发送的时间
     */
    public static long getMessageTimePass(Message message) {
        // normalTime shifts the local clock by the SDK's reported delta so it can be compared with
        // the sent time. For example, now 10000, delta 2000 and sentTime 5000 give 3000 ms
        // elapsed.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean sendSuccess = !message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED);
        // Messages that are still sending or have failed report 0 instead of an age.
        return sendSuccess ? (normalTime - message.getSentTime()) : 0;
    }

    /**
     * receiveTargetUserId is the user who did the revoke. When that is the current user, the text
     * says "you revoked". Otherwise the revoker's name is quoted, and the wording depends on
     * whether the revoked message was the current user's, the revoker's own, or another member's.
     */
    public static String getRevokeMessageSummary(String receiveTargetUserId, String currentUserId, String groupId, String originMsgSenderId, boolean isGroup) {
        String contentCache;
        if (TextUtils.equals(currentUserId, receiveTargetUserId)) {
            if (TextUtils.equals(originMsgSenderId, receiveTargetUserId)) {
                contentCache = "你撤回了一条消息";
            } else {
                contentCache = "你撤回了一条成员消息";
            }

        } else {
            // The name falls back in order: friend mark name, then group nickname (in groups) or
            // display name (in one-to-one chats), then the raw id.
            String userName = receiveTargetUserId;
            String markUserName = UserInfoUtil.getFriendMarkName(receiveTargetUserId);//这里应该去本地的昵称

            if (!TextUtils.isEmpty(markUserName)) {
                userName = markUserName;
            } else {
                if (isGroup) {
                    // getGroupUserInfo already falls back to the plain user name when no group
                    // profile is cached.
                    GroupUserInfo groupUserInfo = UserInfoUtil.getGroupUserInfo(groupId, receiveTargetUserId);
                    if (groupUserInfo != null) {
                        userName = groupUserInfo.getNickname();
                    }
                } else {
                    String tempUseName = UserInfoUtil.getUserDisplayName(receiveTargetUserId, true);
                    if (!TextUtils.isEmpty(tempUseName)) {
                        userName = tempUseName;
                    }
                }
            }
            if (TextUtils.equals(originMsgSenderId, currentUserId)) {
                contentCache = addQuotation(userName) + "撤回了你的消息";
            } else if (TextUtils.equals(originMsgSenderId, receiveTargetUserId)) {
                contentCache = addQuotation(userName) + "撤回了一条消息";
            } else {
                contentCache = addQuotation(userName) + "撤回了一条成员消息";
            }
        }


        return contentCache;
    }

    /**
     * Returns null when either argument is null or when an exception escapes the body. Parse
     * failures, an empty operation, and a Kicked notice with no target ids give the generic
     * summary string.
     */
    public static String getGroupNotificationMessageSummary(UIMessage data, GroupNotificationMessage groupMsg) {
        String content = null;
        if (data == null || groupMsg == null) {
            return content;
        }
        try {
            Context context = RongContext.getInstance();
            String operation = groupMsg.getOperation();
            GroupNotificationMessageDataEx dataEntity = null;
            try {
                // Only group conversations pass the target id, which lets the parser swap in local
                // mark names and group nicknames for the operated users.
                if (data.getConversationType() == Conversation.ConversationType.GROUP) {
                    dataEntity = parseGroupNotificationMessageData(data.getTargetId(), groupMsg.getData());
                } else {
                    dataEntity = parseGroupNotificationMessageData(null, groupMsg.getData());
                }
            } catch (Exception e) {
                // An exception thrown from parsing falls back to the generic notification summary
                // instead of the outer null.
                return context.getString(R.string.rc_item_group_notification_summary);
            }
            String operatorNickname = dataEntity.getOperatorNickname();
            String targetGroupName = dataEntity.getTargetGroupName();
            String operatorUserId = groupMsg.getOperatorUserId();
            // 当前用户id
            String currentId = RongIM.getInstance().getCurrentUserId();

            // The operator's name is resolved as mark name, then group nickname in group
            // conversations, then the nickname from the notification data. Cached user info is
            // consulted only when none of those gave a name. The raw operator id is used if that
            // cached user has no name.
            String friendMarkName = UserInfoUtil.getFriendMarkName(operatorUserId);
            if (!TextUtils.isEmpty(friendMarkName)) {//优先显示备注名
                operatorNickname = friendMarkName;
            } else {
                if (data.getConversationType() == Conversation.ConversationType.GROUP) {
                    String groupUserName = UserInfoUtil.getGroupUserName(data.getTargetId(), operatorUserId);
                    if (!TextUtils.isEmpty(groupUserName)) {
                        operatorNickname = groupUserName;
                    }
                }
                if (operatorNickname == null) {
                    UserInfo userInfo = UserInfoUtil.getUserInfoSync(operatorUserId);
                    if (userInfo != null) {
                        operatorNickname = userInfo.getName();
                        if (operatorNickname == null) {
                            operatorNickname = groupMsg.getOperatorUserId();
                        }
                    }
                }
            }
            List<String> operatedUserNames = dataEntity.getTargetUserDisplayNames();// 被操作的用户名
            List<String> operatedUserIds = dataEntity.getTargetUserIds();// 被操作用户的id
            String operatedUserName = null;//被操作用户名
            String operatedUserId = null;//被操作用户的id
            // A single operated id is kept for the self-join and invite comparisons below. With
            // several ids, operatedUserId stays null.
            if (operatedUserIds != null && operatedUserIds.size() == 1) {
                operatedUserId = operatedUserIds.get(0);
            }
            // A single name is quoted. Several names are each followed by the divider resource,
            // and then the last character is cut. That removes the trailing divider when the
            // resource is one character long, so names A and B with divider d become AdB.
            if (operatedUserNames != null) {
                if (operatedUserNames.size() == 1) {
                    operatedUserName = CommonUtil.addQuotation(operatedUserNames.get(0));
                } else if (operatedUserIds.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    for (String changeMsg : operatedUserNames) {
                        sb.append(changeMsg);
                        sb.append(context.getString(R.string.rc_item_divided_string));
                    }
                    String member = sb.toString();
                    operatedUserName = member.substring(0, member.length() - 1);
                }
            }
            if (!TextUtils.isEmpty(operation)) {
                if ("HHInvite".equals(operation)) {//邀请加入组
                    // An operator equal to the single operated user means the user joined on their
                    // own. Otherwise the text depends on whether the current user sent the invite,
                    // was invited (matched by id or by appearing in the id list), or only saw it
                    // happen.
                    if (operatorUserId.equals(operatedUserId))//操作者和和被操作者相同，表示加入群组
                        content = CommonUtil.addQuotation(operatedUserName) + "加入了讨论组";
                    else if (TextUtils.equals(operatorUserId, currentId)) {//操作者是当前用户
                        content = context.getString(R.string.rc_item_you_invitation, operatedUserName);
                    } else if (TextUtils.equals(operatedUserId, currentId) || (operatedUserIds != null && operatedUserIds.contains(currentId))) {
                        content = CommonUtil.addQuotation(operatorNickname) + "邀请你加入了讨论组";
                    } else {
                        content = context.getString(R.string.rc_item_invitation, operatorNickname, operatedUserName);
                    }
                } else if ("Kicked".equals(operation)) {//移除成员
                    if (operatedUserIds != null) {
                        for (String id : operatedUserIds) {
                            // Both branches break, so the choice is made on the first pass. The
                            // contains check still covers the current user anywhere in the list,
                            // so a removed current user gets the "you were removed" text.
                            if (TextUtils.equals(currentId, id) || operatedUserIds.contains(currentId)) {//被踢人包含了自己
                                content = context.getString(R.string.rc_item_you_remove_self,
                                        operatorNickname);
                                break;
                            } else {
                                if (!operatorUserId.equals(currentId)) {
                                    content =
                                            context.getString(R.string.rc_item_remove_group_member,
                                                    operatorNickname, operatedUserName);
                                } else {
                                    content =
                                            context.getString(R.string.rc_item_you_remove_group_member, operatedUserName);
                                }
                                break;
                            }
                        }
                    }
                    // Reached when the id list is null or empty, which leaves content unset.
                    if (content == null) {// 没有被移除的成员时显示默认摘要
                        content = context.getString(R.string.rc_item_group_notification_summary);
                    }
                } else if ("Create".equals(operation)) {//创建群组
                    if (!operatorUserId.equals(currentId)) {
                        content = context.getString(R.string.rc_item_created_group,
                                operatorNickname) + "\n";
                    } else {
                        // Writes an extra value onto the caller's UIMessage, a side effect beyond
                        // returning the summary.
                        data.setExtra("groupCreateNotificationMsg");
                        // Target ids with the "bb_group_" prefix get the longer text, which names
                        // the group from the notification data.
                        if (data.getTargetId().startsWith("bb_group_")) {
                            content = "为了方便你与家长沟通，我们为你创建了《" + targetGroupName + "》讨论组，家长加入班级后，会自动成为该讨论组成员，你可以在这里与家长进行沟通哦~为了聚焦和规范讨论内容，建议你\n" + "\n" + "设置讨论主题";
                        } else {
                            content = "讨论组创建成功，为了聚焦和规范讨论内容，建议你\n" + "\n" + "设置讨论主题";
                        }

                    }
                } else if ("Dismiss".equals(operation)) {//解散群组
                    if (!operatorUserId.equals(currentId)) {
                        content = CommonUtil.addQuotation(operatorNickname) + context
                                .getString(R.string.rc_item_dismiss_groups);
                    } else {
                        content = "你" + context.getString(R.string.rc_item_dismiss_groups);
                    }
                } else if ("Quit".equals(operation)) {//退出群组
                    if (!operatorUserId.equals(currentId)) {
                        content = CommonUtil.addQuotation(operatorNickname) + context
                                .getString(R.string.rc_item_quit_groups);
                    } else {
                        content = "你" + context.getString(R.string.rc_item_quit_groups);
                    }

                } else if ("Rename".equals(operation)) {//群名改变
                    if (!operatorUserId.equals(currentId)) {
                        String groupName = dataEntity.getTargetGroupName();
                        content =
                                context.getString(R.string.rc_item_change_group_name, operatorNickname,
                                        groupName);
                    } else {
                        String groupName = dataEntity.getTargetGroupName();
                        content = context
                                .getString(R.string.rc_item_you_change_group_name, groupName);
                    }
                } else if ("Add".equals(operation)) {//有新成员加入的通知
                    // If the current user is among the added ids, the text names the group.
                    // Otherwise it shows the added members' names.
                    if (operatedUserIds != null && operatedUserIds.contains(currentId)) {
                        content = context.getString(
                                R.string.rc_item_joined_group1, targetGroupName);
                    } else {
                        content = context.getString(
                                R.string.rc_item_joined_group, operatedUserName);
                    }
                } else if ("ForbidWords".equals(groupMsg.getOperation())) {
                    if (!operatorUserId.equals(currentId)) {
                        content = String.format("%s开启了成员禁言", operatorNickname);
                    } else {
                        content = "已开启成员禁言，仅自己可发言";
                    }
                } else {
                    // Unrecognized operations show the notification's own message text.
                    content = groupMsg.getMessage();
                }
            } else {
                content = context.getString(R.string.rc_item_group_notification_summary);
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    /**
     * 解析群通知数据   targetId 如果有的话优先使用用戶的备注
     */
    private static GroupNotificationMessageDataEx parseGroupNotificationMessageData(@Nullable String targetId, String data) {
        // Parse errors are printed and swallowed. The caller gets an entity holding whatever
        // fields were read before the failure, and absent keys leave their defaults untouched.
        GroupNotificationMessageDataEx dataEntity = new GroupNotificationMessageDataEx();
        try {
            JSONObject jsonObj = new JSONObject(data);
            if (jsonObj.has("operatorNickname")) {
                dataEntity.setOperatorNickname(jsonObj.getString("operatorNickname"));
            }
            if (jsonObj.has("targetGroupName")) {
                dataEntity.setTargetGroupName(jsonObj.getString("targetGroupName"));
            }
            if (jsonObj.has("timestamp")) {
                dataEntity.setTimestamp(jsonObj.getLong("timestamp"));
            }
            if (jsonObj.has("targetUserIds")) {
                JSONArray jsonArray = jsonObj.getJSONArray("targetUserIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    dataEntity.getTargetUserIds().add(jsonArray.getString(i));
                }
            }
            if (jsonObj.has("targetUserDisplayNames")) {
                JSONArray jsonArray = jsonObj.getJSONArray("targetUserDisplayNames");
                // Display names are matched to ids by index, which depends on targetUserIds being
                // read first. Local names are swapped in only when both arrays have the same
                // length and a group id was given. For example, ids [a, b] with names [A, B] allow
                // replacement, while ids [a] with names [A, B] keep A and B as sent.
                boolean sameDisplaySize = jsonArray.length() == dataEntity.getTargetUserIds().size();//备注和id相等
                for (int i = 0; i < jsonArray.length(); i++) {
                    String userName = jsonArray.getString(i);
                    if (sameDisplaySize && targetId != null) {//如果有目标id和备注的
                        // Each name prefers the local mark name, then the group nickname, and
                        // otherwise keeps the name sent in the data.
                        String markUserName = UserInfoUtil.getFriendMarkName(dataEntity.getTargetUserIds().get(i));//这里应该去本地的昵称
                        if (!TextUtils.isEmpty(markUserName)) {
                            userName = markUserName;
                        } else {
                            String groupUserName = UserInfoUtil.getGroupUserName(targetId, dataEntity.getTargetUserIds().get(i));//这里应该去本地的群昵称
                            if (!TextUtils.isEmpty(groupUserName)) {
                                userName = groupUserName;
                            }
                        }
                    }
                    dataEntity.getTargetUserDisplayNames().add(userName);
                }
            }
            if (jsonObj.has("oldCreatorId")) {
                dataEntity.setOldCreatorId(jsonObj.getString("oldCreatorId"));
            }
            if (jsonObj.has("oldCreatorName")) {
                dataEntity.setOldCreatorName(jsonObj.getString("oldCreatorName"));
            }
            if (jsonObj.has("newCreatorId")) {
                dataEntity.setNewCreatorId(jsonObj.getString("newCreatorId"));
            }
            if (jsonObj.has("newCreatorName")) {
                dataEntity.setNewCreatorName(jsonObj.getString("newCreatorName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataEntity;
    }

    /**
     * Names the current user as the revoker: the group nickname in groups, the current user's own
     * name otherwise, and the raw id when no profile is found. The suffix depends only on whether
     * the revoked message was the current user's own.
     */
    public static String buildRevokeMessageSummary(String conversationId, String originMsgSenderId, boolean isGroup) {
        String contentCache;
        String currentId = ServiceManager.getInstance().imUserService.getCurrentUserId();
        UserInfo currentUserInfo = RongContext.getInstance().getCurrentUserInfo();
        String currentUserName = currentId;

        if (isGroup) {
            GroupUserInfo groupUserInfo = UserInfoUtil.getGroupUserInfo(conversationId, currentId);
            if (groupUserInfo != null) {
                currentUserName = groupUserInfo.getNickname();
            }
        } else {
            if (currentUserInfo != null) {
                currentUserName = currentUserInfo.getName();
            }
        }
        if (TextUtils.equals(originMsgSenderId, currentId)) {
            contentCache = addQuotation(currentUserName) + "撤回了一条消息";
        } else {
            contentCache = addQuotation(currentUserName) + "撤回了一条成员消息";
        }

        return contentCache;
    }

    /**
     * Copies the message's conversation, target, sender and uid into a push notification marked as
     * a local message. The push content and the two names come from the caller, and the recipient
     * id is the current client user.
     */
    public static PushNotificationMessage transformMessageToPushMessage(Message message, String pushContent, String targetUserName, String senderName) {
        PushNotificationMessage pushMessage = new PushNotificationMessage();
        pushMessage.setPushContent(pushContent);
        // The conversation type is carried across from the IM enum to the push enum by its integer
        // value.
        pushMessage.setConversationType(RongPushClient.ConversationType.setValue(message.getConversationType().getValue()));
        pushMessage.setTargetId(message.getTargetId());
        pushMessage.setTargetUserName(targetUserName);
        pushMessage.setSenderId(message.getSenderUserId());
        pushMessage.setSenderName(senderName);
        // Recall notices get the fixed object name "RC:RcNtf" instead of the message's own object
        // name.
        if (message.getContent() instanceof RecallNotificationMessage) {
            pushMessage.setObjectName("RC:RcNtf");
        } else {
            pushMessage.setObjectName(message.getObjectName());
        }
        pushMessage.setPushFlag("false");
        pushMessage.setToId(RongIMClient.getInstance().getCurrentUserId());
        pushMessage.setSourceType(PushNotificationMessage.PushSourceType.LOCAL_MESSAGE);
        pushMessage.setPushId(message.getUId());
        return pushMessage;
    }

    private static String addQuotation(String userName) {
        // Wraps the name in curly double quotation marks. Per String.format, a null name becomes
        // the text "null" inside them.
        return String.format("\u201C%s\u201D", userName);
    }
}
